/*
 * Small stand-in for the old support library's FragmentActivity, which the Facebook SDK (3.x)
 * names beside Fragment. This app never makes one; the type only lets those SDK classes load on
 * the AndroidX class path.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * An activity type of the old support library; this app's screens are AndroidX activities.
 */
public class FragmentActivity extends Activity {
}

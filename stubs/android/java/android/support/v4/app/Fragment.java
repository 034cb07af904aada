/*
 * Small stand-in for the old support library's Fragment, which the Facebook SDK (3.x) names in its
 * overloads taking a fragment. This app never passes one; the type only lets those SDK classes load
 * on the AndroidX class path.
 */
package android.support.v4.app;

/**
 * A fragment type of the old support library; this app makes none.
 */
public class Fragment {
}

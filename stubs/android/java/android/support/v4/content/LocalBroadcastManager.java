/*
 * Small stand-in for the old support library's LocalBroadcastManager, which the Facebook SDK
 * (3.x) calls and which is not on the AndroidX class path: only the members the SDK calls,
 * handing each call to AndroidX's LocalBroadcastManager.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Broadcasts within the app, through androidx.localbroadcastmanager.
 */
public final class LocalBroadcastManager {

    private final androidx.localbroadcastmanager.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}

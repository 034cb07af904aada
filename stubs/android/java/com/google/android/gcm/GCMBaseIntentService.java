/*
 * Small stand-in for the unserved legacy GCM client library (com.google.android.gcm): only the
 * members this app calls, written from its callers.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's GCM service: turns registration and message intents into the callbacks
 * below, on the service's worker thread.
 */
public abstract class GCMBaseIntentService extends IntentService {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    /**
     * True lets the caller retry after a recoverable error.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra(EXTRA_REGISTRATION_ID)) {
                onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            } else if (intent.hasExtra(EXTRA_UNREGISTERED)) {
                onUnregistered(context, intent.getStringExtra(EXTRA_UNREGISTERED));
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent);
        }
    }
}

package com.app.genorocity.activities;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.app.genorocity.R;
import com.app.genorocity.WakeLocker;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.android.gcm.GCMRegistrar;

/**
 * Splash screen: starts GCM registration, then after one second opens SignInActivity and closes
 * itself.
 */
public class SplashActivity extends BaseActivity {
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * Receiving push messages
     */
    // Wakes the device briefly when a message broadcast arrives
    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The wake lock is released right after it is taken. The receiver does nothing
                    // else with the message.
                    WakeLocker.acquire(getApplicationContext());// Waking up
                    // mobile if it is sleeping
                    WakeLocker.release();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkNotNull(SENDER_ID, "SENDER_ID");

        // Any failure during GCM setup is logged and not rethrown, so the splash still moves on to sign-in.
        try {

            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            registerReceiver(mHandleMessageReceiver, new IntentFilter(
                    "com.example.generocity.DISPLAY_MESSAGE"));
            // Get GCM registration id
            final String regId = GCMRegistrar.getRegistrationId(this);
            // Check if regid already presents
            if (regId.equals("0") || regId.equalsIgnoreCase("")) {
                // Both "0" and an empty id count as unregistered. The device is unregistered
                // before a fresh register call.
                GCMRegistrar.unregister(this);
                // Register with GCM
                GCMRegistrar.register(this, SENDER_ID);

            } else {
                // Device is already registered on GCM Server
                if (GCMRegistrar.isRegisteredOnServer(this)) {
                    // Skips registration.
                } else {
                    // Store the registration id, but not in the UI thread.
                    // It's also necessary to cancel the thread onDestroy(),
                    // hence the use of AsyncTask instead of a raw thread.

                    mRegisterTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // The id is only written to preferences here. Nothing in this class
                            // marks it as registered on the server.
                            GenerocityPreferences.setRegisterationId(SplashActivity.this, regId);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            mRegisterTask = null;
                        }

                    };
                    mRegisterTask.execute(null, null, null);

                }
            }
        } catch (Exception e) {
            Log.e("GCM Setup Err", "GCM setup failed", e);
        }

        // Navigation runs after 1000 ms whatever the outcome of registration.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchActivity(SplashActivity.this,
                        SignInActivity.class, null);
                finish();
            }
        }, 1000);

    }

    /**
     * Starts a C2DM registration. The "app" extra is a broadcast PendingIntent that identifies
     * this app to the service.
     */
    public void register(View view) {
        Log.i("C2DM", "start registration process");
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.putExtra("app", PendingIntent.getBroadcast(this, 0,
                new Intent().setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", SENDER_ID);
        startService(intent);
    }

    // Convenience method to check that a reference is not null.
    private void checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(getString(R.string.app_name, name));
        }

    }

    @Override
    protected void onDestroy() {
        // Cancel AsyncTask
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // If setup threw before registerReceiver, unregistering throws. The catch logs that case
        // so super.onDestroy() still runs.
        try {

            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.d("UnRegister Receiver Err", "> " + e.getMessage());
        }
        super.onDestroy();
    }
}

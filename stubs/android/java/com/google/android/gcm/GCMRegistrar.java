/*
 * Small stand-in for the unserved legacy GCM client library (com.google.android.gcm): only the
 * members this app calls, written from its callers. There is no GCM server: the registration id
 * is made on the device and kept in SharedPreferences.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Registration helper. Results reach the app's GCMIntentService (in the app's package) as the
 * intents GCMBaseIntentService handles.
 */
public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Every device can use this stand-in, so there is nothing to refuse.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * Throws IllegalStateException when the manifest does not declare the app's GCMIntentService.
     */
    public static void checkManifest(Context context) {
        try {
            context.getPackageManager().getServiceInfo(serviceComponent(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No service " + serviceComponent(context).getClassName() + " in the manifest");
        }
    }

    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Makes and stores a new registration id and hands it to the service's onRegistered.
     */
    public static void register(Context context, String... senderIds) {
        String regId = UUID.randomUUID().toString();
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
        startService(context, intent);
    }

    /**
     * Forgets the registration id and hands the old one to the service's onUnregistered.
     */
    public static void unregister(Context context) {
        String regId = getRegistrationId(context);
        getPreferences(context).edit().remove(PROPERTY_REG_ID).apply();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, regId);
        startService(context, intent);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    /**
     * Nothing is held for the calling context, so there is nothing to release.
     */
    public static void onDestroy(Context context) {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static ComponentName serviceComponent(Context context) {
        return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }

    private static void startService(Context context, Intent intent) {
        intent.setComponent(serviceComponent(context));
        context.startService(intent);
    }
}

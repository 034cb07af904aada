/*
 * Java side of the native GARMEVELCore library. The native methods handle tone sending and
 * receiving, profiles and sampling rates. The Java methods turn core events into local broadcasts,
 * using action and extra names from GARMEVELAndroidService. Through the stored Context they also
 * give access to connectivity, permissions, device identity, shared preferences and a cache
 * directory. The library is loaded once in a static block, so it is present before any instance
 * exists.
 */
package com.garmevel.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garmevel.sdk.SDKState;

import java.io.File;
import java.util.UUID;

public class CoreAPI {
    /**
     * Status codes passed to updateBackgroundStatus by BackgroundHeuristicsManager.
     */
    static final int BG_STATUS_BACKGROUND = 1;
    static final int BG_STATUS_FOREGROUND = 2;
    LocalBroadcastManager lbm;
    Context ctx;

    /**
     * The native methods have no Java body; their behaviour lives in the GARMEVELCore library
     * loaded below.
     */
    public native int transmitPcm(float[] pcm, int size);

    public native String getVersion();
    public native String[] getProfiles();
    public native float getToneDurationInSeconds(GarmevelTone tone);

    public native void queueTone(GarmevelTone data);
    public native int getTxQueueSize();
    public native void clearPendingTx();

    public native void enableSmartListening(boolean enable);
    public native boolean isSmartListeningEnabled();

    public native void setCustomToneProfile(String token);

    public native void enablePortalContent(boolean autoRetrieve, boolean autoPreloadContent);

    public native void immediatelySyncSmartRulesFromPortal();

    public native void immediatelySyncPreloadedContent();

    public native void setRxSamplingRate(int sampleRate);

    public native int getRxSamplingRate();

    public native void setTxSamplingRate(int sampleRate);

    public native int getTxSamplingRate();

    /**
     * The listening and playing managers are passed as untyped Objects. GARMEVELAndroidService
     * passes its AudioListeningManager and AudioPlayingManager here and treats a false result as
     * an invalid token.
     */
    public native boolean initCore(String jwtToken, Object listeningManager, Object playingManager);

    public native boolean isInitialized();

    public native boolean txPending();

    /**
     * Static, so it needs no instance, but it still depends on the library that class
     * initialization loads.
     */
    public static native int getMaxPayloadSizeBytes(String profiles);

    public native void receivePcm(short[] pcm, int count);

    public native void locationUpdated(double latitude, double longitude, float accuracy);

    /**
     * Package-private, so only classes in this package, such as BackgroundHeuristicsManager, can
     * report status; it expects BG_STATUS_BACKGROUND or BG_STATUS_FOREGROUND.
     */
    native void updateBackgroundStatus(int status);

    // callback events, forwarded as local broadcasts

    public void eventSDKStateChanged(int state) {
        // state is an ordinal index into SDKState.values(), so the numbering the caller uses must
        // follow the enum's declaration order. GARMEVELAndroidService sends
        // getCurrentSDKState().ordinal() here, which maps back to the same constant.
        Intent i = new Intent(GARMEVELAndroidService.ACTION_SDK_STATE_CHANGED);
        i.putExtra(GARMEVELAndroidService.EXTRA_SDK_STATE, SDKState.values()[state]);
        lbm.sendBroadcast(i);
    }

    public void eventTXQueueSizeChanged(int queueSize) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_TX_QUEUE_SIZE_CHANGED);
        // Receivers read the count under EXTRA_QUEUE_SIZE. The service also calls this after
        // queueing or stopping, to publish the new size.
        i.putExtra(GARMEVELAndroidService.EXTRA_QUEUE_SIZE, queueSize);
        lbm.sendBroadcast(i);
    }

    public void eventToneHeard(GarmevelTone tone) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_TONE_HEARD);
        i.putExtra(GARMEVELAndroidService.EXTRA_TONE_OBJECT, tone);
        lbm.sendBroadcast(i);
    }

    public void eventToneAppeared(GarmevelTone tone) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_ID_TONE_APPEARED);
        i.putExtra(GARMEVELAndroidService.EXTRA_TONE_OBJECT, tone);
        lbm.sendBroadcast(i);
    }

    public void eventToneDisappeared(GarmevelTone tone) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_ID_TONE_DISAPPEARED);
        i.putExtra(GARMEVELAndroidService.EXTRA_TONE_OBJECT, tone);
        lbm.sendBroadcast(i);
    }

    public void eventContentReceived(GarmevelContent content) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_CONTENT_RETRIEVED);
        i.putExtra(GARMEVELAndroidService.EXTRA_CONTENT_OBJECT, content);
        lbm.sendBroadcast(i);
    }

    public void eventRxCompleted(GarmevelTone tone) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_RX_COMPLETED);
        i.putExtra(GARMEVELAndroidService.EXTRA_TONE_OBJECT, tone);
        lbm.sendBroadcast(i);
    }

    public void eventTxCompleted(GarmevelTone tone) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_TX_COMPLETED);
        i.putExtra(GARMEVELAndroidService.EXTRA_TONE_OBJECT, tone);
        lbm.sendBroadcast(i);
    }

    public void eventTxFailed(GarmevelTone tone, int reason) {
        Intent i = new Intent(GARMEVELAndroidService.ACTION_TX_FAILED);
        i.putExtra(GARMEVELAndroidService.EXTRA_TONE_OBJECT, tone);
        // The reason code is passed on as a raw int alongside the tone.
        i.putExtra(GARMEVELAndroidService.EXTRA_FAIL_REASON, reason);
        lbm.sendBroadcast(i);
    }

    /* implementation-specific controller logic */
    public boolean isMobileConnection() {
        // Returns false when there is no active network, and for any non-mobile type such as
        // Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean hasMicrophonePermission() {
        // Checks the permission for the calling process or this one, so it reflects the app's own
        // grant.
        return ctx.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public String getUniqueDeviceID() {
        // Hashes the ANDROID_ID string into a name-based UUID, so the same ID always yields the
        // same UUID string and the raw ID itself is not returned.
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = UUID.nameUUIDFromBytes(id.getBytes());
        return uuid.toString();
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    public void putStringIntoSharedPrefs(String key, String value) {
        // All four preference helpers share the private file "GARMEVEL-Core-data". Writes use
        // apply, which commits asynchronously, and missing keys read back as "" or false.
        ctx.getSharedPreferences("GARMEVEL-Core-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getStringFromSharedPrefs(String key) {
        return ctx.getSharedPreferences("GARMEVEL-Core-data", Context.MODE_PRIVATE).getString(key, "");
    }

    public void putBoolIntoSharedPrefs(String key, boolean value) {
        ctx.getSharedPreferences("GARMEVEL-Core-data", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolFromSharedPrefs(String key) {
        return ctx.getSharedPreferences("GARMEVEL-Core-data", Context.MODE_PRIVATE).getBoolean(key,false);
    }


    public String getPreloadCacheDir() {
        // The cache folder sits under the app's external files directory and is created on first
        // request; its absolute path is returned either way.
        File cacheDir = new File(ctx.getExternalFilesDir(null),"GARMEVEL-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir.getAbsolutePath();
    }

    // android interface glue

    static {
        // Runs once, when the class is initialized, so the library is loaded before any native
        // method can be called on an instance.
        System.loadLibrary("GARMEVELCore");
    }

    /**
     * Protected, so instances are made inside this package; GARMEVELAndroidService.onCreate passes
     * the application context.
     */
    protected CoreAPI(Context ctx) {
        this.lbm = LocalBroadcastManager.getInstance(ctx);
        this.ctx = ctx;
    }

    public void startStopLocationUpdates(boolean doStart) {
        // Asks for location updates to start or stop through a local broadcast that carries the
        // boolean under "start".
        Intent locationIntent = new Intent("change_location_updates");
        locationIntent.putExtra("start",doStart);
        lbm.sendBroadcast(locationIntent);
    }

    /**
     * Broadcasts ListeningForTone when audio input started and Idle otherwise. It then passes the
     * actual sample rate and the buffer size in frames to the native side.
     */
    public void audioListeningStateChanged(boolean didStart, int paramRate, int paramBufferSizeFrames) {
        SDKState state = didStart ? SDKState.ListeningForTone : SDKState.Idle;
        Intent i = new Intent(GARMEVELAndroidService.ACTION_SDK_STATE_CHANGED);
        i.putExtra(GARMEVELAndroidService.EXTRA_SDK_STATE, state);
        lbm.sendBroadcast(i);
        androidAudioStateChanged(paramRate,paramBufferSizeFrames);
    }

    public native void androidAudioStateChanged(int rate, int bufferSizeFrames);

    public void audioBroadcastingStateChanged(boolean didStart, int paramBufferSizeFrames) {
        // Same state broadcast as for listening, with BroadcastingTone on a start; nothing is
        // passed on to native code.
        SDKState state = didStart ? SDKState.BroadcastingTone : SDKState.Idle;
        Intent i = new Intent(GARMEVELAndroidService.ACTION_SDK_STATE_CHANGED);
        i.putExtra(GARMEVELAndroidService.EXTRA_SDK_STATE, state);
        lbm.sendBroadcast(i);
    }


}

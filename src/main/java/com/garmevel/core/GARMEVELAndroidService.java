/*
 * Android Service that owns one CoreAPI and the audio, location and background managers built
 * around it, and drives them from intents. onCreate builds the core first, then the state manager,
 * then the managers that need both. onStartCommand initializes the core again when the app token
 * changes, publishes the current SDK state, then runs the command named by the intent action. It
 * reports failures as local fatal or non-fatal error broadcasts. Bound clients get a
 * GARMEVELServiceBinder that reads state and settings from the same objects, and onDestroy stops
 * whatever is active and detaches the background tracking.
 */
package com.garmevel.core;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garmevel.sdk.AudioErrorState;
import com.garmevel.sdk.SDKState;
import com.garmevel.sdk.SDKStateMessage;
import com.garmevel.sdk.service.AudioListeningManager;
import com.garmevel.sdk.service.AudioPlayingManager;
import com.garmevel.sdk.service.AudioStateManager;
import com.garmevel.sdk.service.JavaLocationManager;

public class GARMEVELAndroidService extends Service {

    private CoreAPI core;
    /**
     * Token that initCore last accepted. It stays null until the first successful initialization
     * and a failed one leaves it unchanged.
     */
    private String lastToken;

    private AudioStateManager audioStateManager;
    private AudioListeningManager listeningManager;
    private AudioPlayingManager playingManager;

    private BackgroundHeuristicsManager backgroundHeuristicsManager;

    private JavaLocationManager locationManager;

    /**
     * One binder instance is handed to every client in onBind.
     */
    private final IBinder binder = new GARMEVELServiceBinder();

    /**
     * Fixed ID used with startForeground, so each new foreground notification replaces the earlier
     * one.
     */
    private int serviceNotificationId = 563499;

    /**
     * Intent extra keys, shared by incoming commands and outgoing broadcasts; CoreAPI uses them
     * too when it broadcasts.
     */
    public static final String EXTRA_JWT_APP_TOKEN = "EXTRA_JWT_APP_TOKEN";
    public static final String EXTRA_FOREGROUND_NOTIFICATION = "EXTRA_FOREGROUND_NOTIFICATION";
    public static final String EXTRA_SDK_STATE = "EXTRA_SDK_STATE";
    public static final String EXTRA_SDK_MESSAGE = "EXTRA_SDK_MESSAGE";
    public static final String EXTRA_CUSTOM_PROFILE = "EXTRA_CUSTOM_PROFILE";
    public static final String EXTRA_RETRIEVE_CONTENT = "EXTRA_RETRIEVE_CONTENT";
    public static final String EXTRA_RETRIEVE_PRELOAD_CONTENT = "EXTRA_RETRIEVE_PRELOAD_CONTENT";
    public static final String EXTRA_TONE_OBJECT = "EXTRA_TONE_OBJECT";
    public static final String EXTRA_FAIL_REASON = "EXTRA_FAIL_REASON";
    public static final String EXTRA_IGNORE_LOCATION_PERMISSIONS = "EXTRA_IGNORE_LOCATION_PERMISSIONS";
    public static final String EXTRA_QUEUE_SIZE = "EXTRA_QUEUE_SIZE";
    public static final String EXTRA_CONTENT_OBJECT = "EXTRA_CONTENT_OBJECT";
    /**
     * Actions this service handles in onStartCommand.
     */
    public static final String ACTION_START_LISTENING = "ACTION_START_LISTENING";
    public static final String ACTION_STOP_LISTENING = "ACTION_STOP_LISTENING";
    public static final String ACTION_CLEAR_TX_QUEUE = "ACTION_CLEAR_TX_QUEUE";
    public static final String ACTION_QUEUE_TONE = "ACTION_QUEUE_TONE";
    public static final String ACTION_START_BROADCASTING = "ACTION_START_BROADCASTING";
    public static final String ACTION_STOP_BROADCASTING = "ACTION_STOP_BROADCASTING";
    public static final String ACTION_START_SMART_LISTENING = "ACTION_START_SMART_LISTENING";
    public static final String ACTION_STOP_SMART_LISTENING = "ACTION_STOP_SMART_LISTENING";
    public static final String ACTION_GET_TX_QUEUE_SIZE = "ACTION_GET_TX_QUEUE_SIZE";
    /**
     * Outgoing broadcast actions sent by CoreAPI's event methods.
     */
    public static final String ACTION_TX_QUEUE_SIZE_CHANGED = "ACTION_TX_QUEUE_SIZE_CHANGED";
    public static final String ACTION_CONTENT_RETRIEVED = "ACTION_CONTENT_RETRIEVED";

    /**
     * Further outgoing actions. The two error actions are sent from onStartCommand with
     * EXTRA_SDK_MESSAGE, and the fatal one always also carries EXTRA_SDK_STATE.
     */
    public static final String ACTION_SDK_STATE_CHANGED = "ACTION_SDK_STATE_CHANGED";
    public static final String ACTION_NONFATAL_ERROR = "ACTION_NONFATAL_ERROR";
    public static final String ACTION_FATAL_ERROR = "ACTION_FATAL_ERROR";
    public static final String ACTION_TONE_HEARD = "ACTION_TONE_HEARD";
    public static final String ACTION_ID_TONE_APPEARED = "ACTION_ID_TONE_APPEARED";
    public static final String ACTION_ID_TONE_DISAPPEARED = "ACTION_ID_TONE_DISAPPEARED";
    public static final String ACTION_RX_COMPLETED = "ACTION_RX_COMPLETED";
    public static final String ACTION_TX_COMPLETED = "ACTION_TX_COMPLETED";
    public static final String ACTION_TX_FAILED = "ACTION_TX_FAILED";


    @Override
    public void onCreate() {
        super.onCreate();

        core = new CoreAPI(getApplicationContext()); // this must occur before manager creation
        audioStateManager = new AudioStateManager(); // this must occur before manager initialization
        playingManager = new AudioPlayingManager(getApplication(), core, audioStateManager);
        listeningManager = new AudioListeningManager(getApplication(), core, audioStateManager);
        // Location tracking needs only the core; onDestroy stops it.
        locationManager = new JavaLocationManager(getApplication(), core);

        backgroundHeuristicsManager = new BackgroundHeuristicsManager(getApplication());
        // attach reports the current background guess to the core at once, which is why the core
        // must already exist.
        backgroundHeuristicsManager.attach(core);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Smart listening, broadcasting and listening are each shut down only if active, while
        // location tracking is stopped unconditionally.
        if(core.isSmartListeningEnabled()) {
            core.enableSmartListening(false);
        }
        if(playingManager.isBroadcasting()){
            playingManager.stopBroadcasting();
        }
        if(listeningManager.isListening()){
            listeningManager.stopListening();
        }
        locationManager.stopLocationTracking();

        // Unregisters the lifecycle callbacks so they stop calling into the core after the service
        // is gone.
        backgroundHeuristicsManager.detach();
        backgroundHeuristicsManager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Initializes when the core is not yet initialized or the token differs from lastToken;
        // because of the short-circuit, lastToken is only read once the core reports itself
        // initialized. Example: a first start with token A initializes and stores A. A later start
        // with A skips this, and one with B initializes again.
        if(!core.isInitialized() || !lastToken.equals(intent.getStringExtra(GARMEVELAndroidService.EXTRA_JWT_APP_TOKEN))) {
            boolean success = core.initCore(intent.getStringExtra(GARMEVELAndroidService.EXTRA_JWT_APP_TOKEN), listeningManager, playingManager);
            // A rejected token ends the command here with a fatal Disabled / InvalidJWTToken
            // broadcast, so neither the state broadcast nor the action below runs.
            if(!success){
                Intent errorIntent = new Intent(ACTION_FATAL_ERROR);
                errorIntent.putExtra(EXTRA_SDK_STATE, SDKState.Disabled);
                errorIntent.putExtra(EXTRA_SDK_MESSAGE, SDKStateMessage.InvalidJWTToken);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(errorIntent);
                return START_NOT_STICKY;
            } else {
                lastToken = intent.getStringExtra(GARMEVELAndroidService.EXTRA_JWT_APP_TOKEN);
            }
        }

        // Every command that gets past initialization publishes the current state, even when no
        // action follows; CoreAPI maps the ordinal back to the enum.
        core.eventSDKStateChanged(audioStateManager.getCurrentSDKState().ordinal());

        // An intent without an action only initializes and reports state.
        if(null != intent.getAction()){

            // The notification extra decides foreground mode on each command. If present, the
            // service goes to the foreground; if absent, it leaves the foreground and removes the
            // notification, so every command meant to keep it there must repeat the extra.
            if (intent.hasExtra(EXTRA_FOREGROUND_NOTIFICATION)){
                Notification notif = intent.getParcelableExtra(EXTRA_FOREGROUND_NOTIFICATION);
                startForeground(serviceNotificationId, notif);
            } else {
                stopForeground(true);
            }

            // A profile extra that is present but null reaches the core as an empty string. These
            // two settings are applied before the action is checked, so they take effect even when
            // the action then fails its permission check.
            if (intent.hasExtra(EXTRA_CUSTOM_PROFILE)){
                String config = intent.getStringExtra(EXTRA_CUSTOM_PROFILE);
                if(config == null){
                    config = "";
                }
                core.setCustomToneProfile(config);
            }

            if(intent.getAction().equals(ACTION_START_LISTENING)) {
                // Without microphone permission, listening is not started and the command ends
                // with a fatal Idle / PermissionMissing broadcast.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    Intent errorIntent = new Intent(ACTION_FATAL_ERROR);
                    errorIntent.putExtra(EXTRA_SDK_STATE, SDKState.Idle);
                    errorIntent.putExtra(EXTRA_SDK_MESSAGE, SDKStateMessage.PermissionMissing);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(errorIntent);
                    return START_NOT_STICKY;
                }

                // Portal content settings change only when EXTRA_RETRIEVE_CONTENT is present; a
                // missing EXTRA_RETRIEVE_PRELOAD_CONTENT then counts as false.
                if (intent.hasExtra(EXTRA_RETRIEVE_CONTENT)) {
                    core.enablePortalContent(intent.getBooleanExtra(EXTRA_RETRIEVE_CONTENT,false), intent.getBooleanExtra(EXTRA_RETRIEVE_PRELOAD_CONTENT, false));
                }
                listeningManager.startListening();

            } else if (intent.getAction().equals(ACTION_STOP_LISTENING)) {
                if (intent.hasExtra(EXTRA_RETRIEVE_CONTENT)) {
                    core.enablePortalContent(intent.getBooleanExtra(EXTRA_RETRIEVE_CONTENT,false), intent.getBooleanExtra(EXTRA_RETRIEVE_PRELOAD_CONTENT, false));
                }
                listeningManager.stopListening();

            } else if (intent.getAction().equals(ACTION_QUEUE_TONE)) {
                // Only GarmevelTextTone and GarmevelDataTone objects are queued; any other or
                // missing tone is ignored and nothing is broadcast. After queueing, the new queue
                // size is broadcast.
                if(intent.getParcelableExtra(EXTRA_TONE_OBJECT) instanceof GarmevelTextTone){
                    GarmevelTextTone tone = intent.getParcelableExtra(EXTRA_TONE_OBJECT);
                    core.queueTone(tone);
                    core.eventTXQueueSizeChanged(core.getTxQueueSize());
                } else if (intent.getParcelableExtra(EXTRA_TONE_OBJECT) instanceof GarmevelDataTone){
                    GarmevelDataTone tone = intent.getParcelableExtra(EXTRA_TONE_OBJECT);
                    core.queueTone(tone);
                    core.eventTXQueueSizeChanged(core.getTxQueueSize());
                }

            } else if (intent.getAction().equals(ACTION_START_BROADCASTING)) {
                // The tone is optional here; without one, broadcasting starts on whatever is
                // already queued.
                if(intent.hasExtra(EXTRA_TONE_OBJECT)) {
                    if(intent.getParcelableExtra(EXTRA_TONE_OBJECT) instanceof GarmevelTextTone){
                        GarmevelTextTone tone = intent.getParcelableExtra(EXTRA_TONE_OBJECT);
                        core.queueTone(tone);
                        core.eventTXQueueSizeChanged(core.getTxQueueSize());
                    } else if (intent.getParcelableExtra(EXTRA_TONE_OBJECT) instanceof GarmevelDataTone){
                        GarmevelDataTone tone = intent.getParcelableExtra(EXTRA_TONE_OBJECT);
                        core.queueTone(tone);
                        core.eventTXQueueSizeChanged(core.getTxQueueSize());
                    }
                }
                // Skips the restart when already broadcasting; otherwise listening is stopped
                // before playback starts, so listening ends before broadcasting begins.
                if(SDKState.BroadcastingTone != audioStateManager.getCurrentSDKState()) {
                    listeningManager.stopListening();
                    playingManager.startBroadcasting();
                }

            } else if (intent.getAction().equals(ACTION_STOP_BROADCASTING)) {
                playingManager.stopBroadcasting();
                // The size published after stopping shows what stays queued.
                core.eventTXQueueSizeChanged(core.getTxQueueSize());

            } else if (intent.getAction().equals(ACTION_START_SMART_LISTENING)) {
                // With fine-location permission, smart listening turns on. Without it,
                // EXTRA_IGNORE_LOCATION_PERMISSIONS turns it on anyway after a non-fatal warning;
                // otherwise the command fails with a fatal Idle / PermissionMissing broadcast.
                if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    core.enableSmartListening(true);
                } else if(intent.hasExtra(EXTRA_IGNORE_LOCATION_PERMISSIONS)) {
                    // missing location permission is reported as non-fatal when the caller asked to ignore it
                    Intent errorIntent = new Intent(ACTION_NONFATAL_ERROR);
                    errorIntent.putExtra(EXTRA_SDK_MESSAGE, SDKStateMessage.PermissionMissing);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(errorIntent);
                    core.enableSmartListening(true);
                } else {
                    Intent errorIntent = new Intent(ACTION_FATAL_ERROR);
                    errorIntent.putExtra(EXTRA_SDK_STATE, SDKState.Idle);
                    errorIntent.putExtra(EXTRA_SDK_MESSAGE, SDKStateMessage.PermissionMissing);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(errorIntent);
                    return START_NOT_STICKY;
                }

            } else if (intent.getAction().equals(ACTION_STOP_SMART_LISTENING)) {
                core.enableSmartListening(false);

            } else if (intent.getAction().equals(ACTION_CLEAR_TX_QUEUE)) {
                // Clearing sends no queue-size broadcast here; a client can ask for it with
                // ACTION_GET_TX_QUEUE_SIZE.
                core.clearPendingTx();

            } else if (intent.getAction().equals(ACTION_GET_TX_QUEUE_SIZE)) {
                core.eventTXQueueSizeChanged(core.getTxQueueSize());
            }
        }
        // START_NOT_STICKY on every path, so the system does not recreate the service with a null
        // intent after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // called when a client binds to the service
        return binder;
    }

    /**
     * Binder that provides access to the methods in this class.
     */
    public class GARMEVELServiceBinder extends Binder {

        /**
         * Converts the core's seconds to milliseconds, so 1.5 s returns 1500.
         */
        public float getDurationOfGARMEVELTone(GarmevelTone tone){
            return core.getToneDurationInSeconds(tone) * 1000;
        }

        /**
         * These state getters read audioStateManager, the same object onStartCommand consults.
         */
        public SDKState getCurrentSDKState(){
            return audioStateManager.getCurrentSDKState();
        }

        public SDKStateMessage getLastSDKStateMessage(){
            return audioStateManager.getLastSDKStateMessage();
        }

        public AudioErrorState getLastAudioError(){
            return audioStateManager.getLastAudioError();
        }

        /**
         * Persistent listening is a setting of the listening manager, while smart listening is a
         * setting of the core.
         */
        public boolean isPersistentListeningEnabled(){
            return listeningManager.isPersistentListeningEnabled();
        }

        public void setPersistentListening(boolean enable){
            listeningManager.setPersistentListeningEnabled(enable);
        }

        public boolean isSmartListeningEnabled(){
            return core.isSmartListeningEnabled();
        }

        public String[] getActiveProfiles(){
            return core.getProfiles();
        }

        /**
         * Returns a fixed string rather than the native getVersion().
         */
        public String getVersion() { return "6.1.0.1";}
    }

}

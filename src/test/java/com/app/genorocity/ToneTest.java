/*
 * Tests the tone-listening service that MainActivity starts once the microphone is granted. A
 * heard tone shows as an alert dialog on the main screen while that screen is in front, and as a
 * notification when it is stopped. An empty token or a denied microphone is broadcast locally as a
 * fatal error. The main and service fields hold the controllers so the @After method can close
 * them. hear reaches the service's private core through reflection and calls eventToneHeard as the
 * native side would, then idles the main looper so the resulting UI work runs.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.genorocity.activities.MainActivity;
import com.garmevel.core.CoreAPI;
import com.garmevel.core.GARMEVELAndroidService;
import com.garmevel.core.GarmevelDataTone;
import com.garmevel.core.GarmevelIDTone;
import com.garmevel.core.GarmevelTextTone;
import com.garmevel.core.GarmevelTone;
import com.garmevel.sdk.SDKState;
import com.garmevel.sdk.SDKStateMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's tone service, the tone dialog on the screen in front and the notification. */
public class ToneTest extends AppTestBase {

    /**
     * Assigned by openMainListening, and left null by tests that never call it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Assigned only by tests that build the service, which is why cleanup checks for null.
     */
    private ServiceController<GARMEVELAndroidService> service;

    /**
     * Closing the activity and destroying the service keeps a listening service or open screen
     * from running on into later tests.
     */
    @After
    public void closeMainAndService() {
        if (main != null)
            main.close();
        if (service != null)
            service.destroy();
    }

    /** Opens the main screen with the microphone granted and returns the intent it starts the tone service with. */
    private Intent openMainListening() {
        // The permission must be granted before setup, or MainActivity does not start the service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The returned intent is reused to build the service, so the service receives exactly the
        // extras MainActivity supplied.
        Intent start = shadowOf(main.get()).getNextStartedService();
        assertEquals(GARMEVELAndroidService.class.getName(), start.getComponent().getClassName());
        assertEquals(GARMEVELAndroidService.ACTION_START_LISTENING, start.getAction());
        return start;
    }

    /** Plays the native core hearing this tone: it calls back into the service's CoreAPI. */
    private void hear(GarmevelTone tone) {
        CoreAPI core = ReflectionHelpers.getField(service.get(), "core");
        core.eventToneHeard(tone);
        // Dialogs and notifications are posted to the main thread, so they appear only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last alert dialog shown on the main screen, or null. */
    private AlertDialog dialogOnMain() {
        // Dialogs wrap their context, so the base context is compared with the activity; the last
        // shown match wins, and null means none was shown on main.
        AlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && ((ContextWrapper) dialog.getContext()).getBaseContext() == main.get())
                last = (AlertDialog) dialog;
        return last;
    }

    private String dialogText() {
        AlertDialog dialog = dialogOnMain();
        assertEquals("Garmevel", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void mainStartsListeningAndEachHeardToneTypeShowsItsTextInTheDialog() throws Exception {
        // startCommand with start id 1 delivers the listening request; the binder then reports the
        // listening state.
        service = Robolectric.buildService(GARMEVELAndroidService.class, openMainListening()).create().startCommand(0, 1);
        GARMEVELAndroidService.GARMEVELServiceBinder binder = (GARMEVELAndroidService.GARMEVELServiceBinder) service.get().onBind(null);
        assertEquals(SDKState.ListeningForTone, binder.getCurrentSDKState());

        hear(new GarmevelTextTone("Table 12", "standard"));
        assertEquals("Table 12", dialogText());
        // An ID tone shows its id, so 4711 becomes "4711".
        hear(new GarmevelIDTone(4711, 0, 3, "standard"));
        assertEquals("4711", dialogText());
        // A data tone shows its byte count, so sixteen bytes become "16".
        hear(new GarmevelDataTone(new byte[16], "standard"));
        assertEquals("16", dialogText());
    }

    @Test
    public void toneHeardWithEveryScreenClosedPostsANotification() throws Exception {
        service = Robolectric.buildService(GARMEVELAndroidService.class, openMainListening()).create().startCommand(0, 1);
        // Pausing and stopping leaves no screen in front, which is the notification path.
        main.pause().stop();

        hear(new GarmevelTextTone("Happy hour", "standard"));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("garmevel_id"));
        // The notification is looked up by its fixed id 121992 on the "garmevel_id" channel.
        Notification notification = shadowOf(manager).getNotification(121992);
        assertEquals("Garmevel", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Happy hour", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNull(dialogOnMain());
    }

    @Test
    public void anEmptyTokenOrAMissingMicrophoneIsAFatalError() {
        // Collects every fatal-error broadcast in order, so errors.get(0) and errors.get(1) match
        // the two starts below.
        List<Intent> errors = new ArrayList<>();
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent);
            }
        }, new IntentFilter(GARMEVELAndroidService.ACTION_FATAL_ERROR));
        Intent start = openMainListening();
        // The service is created but not yet started, so each startCommand below is a separate
        // start request.
        service = Robolectric.buildService(GARMEVELAndroidService.class, start).create();

        // A copy of the start intent with an empty token disables the SDK with InvalidJWTToken.
        service.withIntent(new Intent(start).putExtra(GARMEVELAndroidService.EXTRA_JWT_APP_TOKEN, "")).startCommand(0, 1);
        waitFor(() -> errors.size() == 1);
        assertEquals(SDKState.Disabled, errors.get(0).getSerializableExtra(GARMEVELAndroidService.EXTRA_SDK_STATE));
        assertEquals(SDKStateMessage.InvalidJWTToken, errors.get(0).getSerializableExtra(GARMEVELAndroidService.EXTRA_SDK_MESSAGE));

        // Denying the microphone and starting again with the original intent leaves the SDK Idle
        // with PermissionMissing, and the binder reports the same state.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        service.withIntent(start).startCommand(0, 2);
        waitFor(() -> errors.size() == 2);
        assertEquals(SDKState.Idle, errors.get(1).getSerializableExtra(GARMEVELAndroidService.EXTRA_SDK_STATE));
        assertEquals(SDKStateMessage.PermissionMissing, errors.get(1).getSerializableExtra(GARMEVELAndroidService.EXTRA_SDK_MESSAGE));
        assertEquals(SDKState.Idle, ((GARMEVELAndroidService.GARMEVELServiceBinder) service.get().onBind(null)).getCurrentSDKState());
    }
}

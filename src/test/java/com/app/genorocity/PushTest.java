/*
 * Tests push handling end to end. The splash screen registers with GCM, and the GCM intent service
 * turns received intents into notifications. The Firebase messaging service keeps new tokens for
 * the signed-in user and turns messages into notifications whose tap opens an offer, reward points
 * or PDF screen. The private helpers read the shadowed NotificationManager: posted finds a
 * notification by title, and tap fires its content intent and collects the activity start that
 * Robolectric recorded. signIn, waitFor, context and text are inherited from AppTestBase.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.activities.PDFViewerActivity;
import com.app.genorocity.activities.RewardPointsActivity;
import com.app.genorocity.activities.SplashActivity;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.Store;

/** GCM at the app's start, and push messages to notifications that open their screen. */
public class PushTest extends AppTestBase {

    /**
     * Fetches the shadow on each call, so its count and contents reflect everything posted up to
     * that moment.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The posted notification with this title. */
    private static Notification posted(String title) {
        // Returns the first match in the shadow's order; title.equals also skips notifications
        // that have no title extra.
        for (Notification n : notifications().getAllNotifications())
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE)))
                return n;
        // Failing with the missing title reads better in a test report than a null pointer from
        // the caller.
        throw new AssertionError("no notification " + title);
    }

    /** Taps the notification with this title and returns the intent it starts. */
    private static Intent tap(String title) throws Exception {
        // Sending the PendingIntent does not run the activity under Robolectric; the start is only
        // queued on the application shadow, which the next line takes from.
        posted(title).contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashRegistersWithGcmAndAMessageNotifiesWithTheOffer() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // unregister first
        // The second service start is the registration request; building GCMIntentService with it
        // and calling startCommand processes that request.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1).get();
        String regId = GCMRegistrar.getRegistrationId(context());
        // Polls until the id held by GCMRegistrar has also been written to the app's own
        // preferences.
        waitFor(() -> regId.equals(GenerocityPreferences.getRegisterationId(context())));

        // Type "1" with OfferId "1" is the offer case; the notification text comes from the
        // "alert" extra.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("Type", "1").putExtra("OfferId", "1").putExtra("alert", "New offer");
        // The start id continues from the registration's 1.
        service.onStartCommand(message, 0, 2);
        waitFor(() -> notifications().size() == 1);
        assertEquals("New offer", posted("Generocity").extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tap("Generocity");
        assertEquals(OfferActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("OfferId"));

        // a message without a type notifies on the app's channel and opens the offer screen
        service.onStartCommand(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Another offer"), 0, 3);
        // posted returns the first notification titled Generocity, so waiting for its text to
        // change shows that the untyped message was posted.
        waitFor(() -> "Another offer".equals(posted("Generocity").extras.getString(Notification.EXTRA_TEXT)));
        assertEquals("generocity_notifications", posted("Generocity").getChannelId());
        assertEquals(OfferActivity.class.getName(), tap("Generocity").getComponent().getClassName());
    }

    @Test
    public void newFirebaseTokenIsKeptForTheUser() {
        Store.User user = signIn();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The stub store's user record should receive the token, which shows the service passes it
        // on to the server.
        service.onNewToken("fcm-token-2");
        waitFor(() -> "fcm-token-2".equals(user.deviceToken));
    }

    @Test
    public void firebaseMessagesNotifyAndOpenOfferRewardPointsOrPdf() throws Exception {
        signIn();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("1", "1", "Coffee deal", "Show it at the counter"));
        assertEquals("Show it at the counter", posted("Coffee deal").extras.getString(Notification.EXTRA_TEXT));
        // The tap's intent is used to build a real OfferActivity; the headline is loaded
        // asynchronously from the stub store's offer 1.
        OfferActivity offerScreen = Robolectric.buildActivity(OfferActivity.class, tap("Coffee deal")).setup().get();
        waitFor(() -> "20% off all coffee".equals(text(offerScreen, R.id.headline)));

        // Type "0" with an empty OfferId goes to reward points.
        service.onMessageReceived(message("0", "", "Points", "You earned points"));
        assertEquals(RewardPointsActivity.class.getName(), tap("Points").getComponent().getClassName());

        // A PostData that is a PDF path gives the fixed text "Offers PDF", and the tap carries
        // that path prefixed with the server's base address.
        service.onMessageReceived(message("1", "2", "Offers", "march/offers.pdf"));
        assertEquals("Offers PDF", posted("Offers").extras.getString(Notification.EXTRA_TEXT));
        Intent pdf = tap("Offers");
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://www.rewards.example/march/offers.pdf", pdf.getStringExtra("notification_text"));
    }

    @Test
    public void anOlderOfferNotificationOpensItsOwnOffer() throws Exception {
        signIn();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("1", "1", "Coffee deal", "Show it at the counter"));
        // Spaces the two messages apart in time; the assertion then checks that the second
        // message's extras did not overwrite the first notification's intent.
        Thread.sleep(5);
        service.onMessageReceived(message("1", "3", "Shirt deal", "Two for one"));
        assertEquals("1", tap("Coffee deal").getStringExtra("OfferId"));
    }

    /**
     * Puts the values into the data bundle unchanged; an empty string stands for "no offer".
     */
    private static RemoteMessage message(String type, String offerId, String title, String postData) {
        Bundle data = new Bundle();
        data.putString("Type", type);
        data.putString("OfferId", offerId);
        data.putString("title", title);
        data.putString("PostData", postData);
        return new RemoteMessage(data);
    }
}

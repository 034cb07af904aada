/*
 * Receives GCM callbacks and turns each incoming message into one system notification.
 * onRegistered stores the registration id through GenerocityPreferences. onUnregistered only
 * clears GCMRegistrar's local server flag and logs. onMessage copies the Type and OfferId extras
 * into static fields and then calls generateNotificationNew, which reads those fields to choose
 * the screen the notification opens, so the two steps must run in that order.
 */
package com.app.genorocity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.app.genorocity.activities.NotificationActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.activities.RewardPointsActivity;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService implements NetworkConstants {

    private static final String TAG = "===GCMIntentService===";

    /**
     * These are static and shared by every instance; they keep the last message's values until the
     * next onMessage overwrites them.
     */
    private static String type;
    private static String offerId;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");

    }

    @Override
    protected void onRegistered(Context context, String regId) {
        System.out.println("Device registered: regId = " + regId);
        // The id is only persisted locally here; nothing in this method sends it to a server.
        GenerocityPreferences.setRegisterationId(context, regId);
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.e(TAG, "unregistered = " + regId);
        Log.e(TAG, "unregistering device (regId = " + regId + ")");

        // Only GCMRegistrar's local flag changes; the success line printed below is not preceded
        // by any server call in this method.
        GCMRegistrar.setRegisteredOnServer(context, false);

        System.out.println("From Demo Server: successfully removed device!");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "new message= ");

        // A missing Type or OfferId extra yields null; because "0".equals(null) is false, such a
        // message opens the offer screen with a null OfferId.
        type = intent.getExtras().getString("Type");
        offerId = intent.getExtras().getString("OfferId");

        String message = intent.getExtras().getString("alert");
        // The alert text becomes the notification body, while the title is always the fixed string
        // passed here.
        generateNotificationNew(context, message, "Generocity");

    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    public void generateNotificationNew(Context context, String message,
                                        String title) {
        String channelId = "generocity_notifications";
        // Channels exist only from Android O; creating a channel whose id already exists does not
        // add a second one, so doing this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            channelManager.createNotificationChannel(new NotificationChannel(channelId,
                    "Generocity", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this, channelId).setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_generocity);

        Intent resultIntent;
        // Type "0" routes to the reward points screen, and any other value routes to OfferActivity
        // carrying the offer id.
        if ("0".equals(type))
            resultIntent = new Intent(context, RewardPointsActivity.class);
        else {
            resultIntent = new Intent(context, OfferActivity.class);
            resultIntent.putExtra("OfferId", offerId);
        }
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
        // SINGLE_TOP reuses an existing instance of the target instead of stacking a copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("fragment", "fragment");
        resultIntent.putExtra("data", bundle);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addParentStack(NotificationActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by the latest OfferId each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder.setContentText(message).setNumber(1);
        // Builds the notification and issues it.
        mBuilder.setAutoCancel(true);
        Notification n = mBuilder.build();
        // Auto-cancel dismisses the notification on tap; the default sound, vibration and lights
        // added below apply on pre-O devices, where no channel governs them.
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        // The fixed id 1 makes each new message replace the notification already shown instead of
        // adding another.
        notificationManager.notify(1, n);
    }

}

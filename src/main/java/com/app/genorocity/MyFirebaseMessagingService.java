/*
 * Handles Firebase Cloud Messaging events. A new token is sent to the server through
 * UserRequestApi.updateDeviceToken with this service as the callback, and onRequestCompleted only
 * logs whether that upload succeeded. Each data message copies its Type, OfferId, title and
 * PostData into instance fields, and then sendNotificationEvent reads them to build a notification
 * that opens the PDF viewer, the reward points screen or an offer. Because of that shared state,
 * the fields must be filled before the notification is built.
 */
package com.app.genorocity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.app.genorocity.activities.NotificationActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.activities.PDFViewerActivity;
import com.app.genorocity.activities.RewardPointsActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements AppRequest {

    private final static String TAG = "NotificationManagerHelp";
    /**
     * Defaults are empty strings, so the contains and equals checks in sendNotificationEvent never
     * see null.
     */
    String offerId = "", type = "", title = "", postData = "";
    /**
     * The class hash code serves, as text, as the fixed channel id, and as a number it is the base
     * for each notification's id.
     */
    private static int mNotificationId = MyFirebaseMessagingService.class.hashCode();

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Passing this as the AppRequest callback routes the server reply to onRequestCompleted
        // below.
        UserRequestApi.getInstance(MyFirebaseMessagingService.this).updateDeviceToken(s, this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Any missing key becomes an empty string rather than null.
        type = message.getData().get("Type") == null ? "" : message.getData().get("Type");
        offerId = message.getData().get("OfferId") == null ? "" : message.getData().get("OfferId");
        title = message.getData().get("title") == null ? "" : message.getData().get("title");
        postData = message.getData().get("PostData") == null ? "" : message.getData().get("PostData");

        System.out.println("MyFirebaseMessagingService.onMessageReceived 1: " + title);
        System.out.println("MyFirebaseMessagingService.onMessageReceived 2: " + postData);

        sendNotificationEvent(MyFirebaseMessagingService.this);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotificationEvent(Context context) {
        String CHANNEL_ID = String.valueOf(mNotificationId);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent;
        // The PDF case is checked first, so PostData containing "pdf" opens the viewer whatever
        // the Type. The link is the base address followed by PostData; for example, PostData
        // "offers/list.pdf" yields the base address ending in offers/list.pdf.
        if (postData.contains("pdf")) {
            resultIntent = new Intent(context, PDFViewerActivity.class);
            resultIntent.putExtra("notification_text", "https://www.rewards.example/" + postData);
        } else if (type.equals("0")) {
            resultIntent = new Intent(context, RewardPointsActivity.class);
        } else {
            resultIntent = new Intent(context, OfferActivity.class);
            resultIntent.putExtra("OfferId", offerId);
        }
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "fragment");
        resultIntent.putExtra("data", bundle);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(NotificationActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // The current epoch milliseconds are added to the hash and the long sum is cast to int,
        // keeping its low 32 bits. Two messages posted one millisecond apart therefore get ids one
        // apart, and each stays on screen separately.
        int notificationId = (int) (mNotificationId + Calendar.getInstance().getTime().getTime());
        // The id is also the request code, so each notification keeps its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaltSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // For PDF links the body shows "Offers PDF" instead of the raw path.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_new)
                .setColor(R.color.colorNotification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large))
                .setContentTitle(title)
                .setContentText(postData.contains("pdf") ? "Offers PDF" : postData)
                .setContentIntent(contentIntent)
                .setGroup("groupId")
                .setContentText(postData.contains("pdf") ? "Offers PDF" : postData);

        // On O and later the channel controls sound, vibration and lights. Since the channel id
        // never changes, the importance and vibration fixed at first creation persist, because the
        // platform does not apply later changes to those settings on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(postData.contains("pdf") ? "Offers PDF" : postData);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            // Before O there are no channels, so priority, vibration, sound and lights are set on
            // the builder itself.
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[]{100, 250})
                    .setSound(defaltSoundUri)
                    .setLights(Color.YELLOW, 500, 5000)
                    .setAutoCancel(true);
        }

        // The colour resolved through ContextCompat replaces the value set earlier. BigTextStyle
        // lets long PostData expand beyond one line.
        mBuilder.setChannelId(CHANNEL_ID)
                .setColor(ContextCompat.getColor(context, R.color.colorNotification))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(postData.contains("pdf") ? "Offers PDF" : postData));
        Notification mNotification = mBuilder.build();
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotification.defaults |= Notification.DEFAULT_LIGHTS;

        // The per-message id from above keeps earlier notifications from being replaced.
        notificationManager.notify(notificationId, mNotification);
    }


    /**
     * This callback and onRequestFailed are empty, so a failed token upload is neither logged nor
     * retried.
     */
    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject jsonObject = task.getJsonResponse();
        // Only the token-update reply is handled. ParseUserResponse decides success from the JSON
        // body, and either outcome is only printed.
        if (task.getTag().equals("tag_update_token")) {
            if (ParseUserResponse.isResponseSuccessful(jsonObject, this)) {
                System.out.println("Success in update token");
            } else {
                System.out.println("Error in update token: " + jsonObject);
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {

    }
}

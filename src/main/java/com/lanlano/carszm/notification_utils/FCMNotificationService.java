/*
 * Receives Firebase data messages and turns each one into a system notification that opens
 * MainActivity. onMessageReceived copies the title, message and image fields from the data map
 * into instance fields, then calls one of two showNotification overloads. The text-only overload
 * posts at once. The image overload first loads the bitmap through Universal Image Loader and
 * posts only when a bitmap arrives. Both overloads register the same channel and post under
 * notification id 1, so each new notification replaces the one before it.
 */
package com.lanlano.carszm.notification_utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.RingtoneManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanlano.carszm.MainActivity;
import com.lanlano.carszm.R;

import java.util.Map;

public class FCMNotificationService extends FirebaseMessagingService {

    /**
     * Both overloads create the channel with this id. Creating it again with an existing id does
     * not reset importance or other settings the user has changed.
     */
    private final String CHANNEL_ID = "carszm";
    private final String CHANNEL_NAME = "Cars-ZM";
    private final String CHANNEL_DES = "Receives server notifications about Cars-ZM";
    private final String NOTIFICATION_TYPE_STATUS = "status";
    private final String NOTIFICATION_TYPE_CHAT = "chat";

    private static final String LOG_TAG = "Notification Utils";
    private long timeReceived;
    private String title, details, status;
    /**
     * Set from each message's "has_image". A message without that key has no image.
     */
    private boolean hasImage = false;

    /**
     * Overwritten by every data message; it is null for messages without "has_image".
     */
    public String imageUrl;

    public FCMNotificationService() {
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // The refreshed token is only logged and is not stored or sent anywhere here.
        Log.e(LOG_TAG, "Refreshed token received");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e("FCM", "Received");
        Log.e("FCM", new Gson().toJson(remoteMessage.getData()));
        // Messages whose data map is empty, such as notification-only payloads, produce nothing
        // from this method.
        if(remoteMessage.getData().size() > 0) {
            Map<String, String> receivedData = remoteMessage.getData();
            String notificationType = receivedData.get("notification_type");
            title = receivedData.get("title");
            details = receivedData.get("message");

            if(receivedData.containsKey("has_image")) {
                // parseBoolean gives true only for "true" in any letter case, so values such as
                // "1" or "yes" give a text-only notification.
                hasImage = Boolean.parseBoolean(receivedData.get("has_image"));
                imageUrl = receivedData.get("imageUrl");
            } else {
                hasImage = false;
                imageUrl = null;
            }
            // The device's arrival time, not a server time, becomes the notification's shown time
            // through setWhen.
            timeReceived = System.currentTimeMillis();

            Log.e("FCM Message", "Title: "+title + " | Message: "+details);

            if(hasImage) {
                showNotification(title, details, timeReceived, imageUrl);
            } else {
                showNotification(title, details, timeReceived);
            }
        }
    }

    private void showNotification(String title, String details, long timeStamp) {
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = CHANNEL_ID;
        String channelName = CHANNEL_NAME;
        String description = CHANNEL_DES;
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setDescription(description);
        // On Android 8 and later the channel's lights, vibration and importance apply. The
        // builder's setLights, setVibrate and setSound below take effect only on older versions.
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.WHITE);
        mChannel.enableVibration(true);
        mChannel.setVibrationPattern(new long[]{ 500 });
        mNotificationManager.createNotificationChannel(mChannel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(details)
                .setColorized(true)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.appBlue))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(details))
                .setWhen(timeStamp)
                .setAutoCancel(true)
                .setVibrate(new long[]{ 500 })
                .setLights(Color.YELLOW, 3000, 3000)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // ACTION_MAIN with CATEGORY_LAUNCHER matches a launcher start, so a tap opens the app the
        // way its icon does.
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(),
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(intent);
        if (mNotificationManager != null) {
            // The fixed id 1 means a new notification replaces any earlier one from this service
            // rather than stacking with it.
            mNotificationManager.notify(1, builder.build());
        }
    }

    private void showNotification(String title, String details, long timeStamp, String imageUri) {
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = CHANNEL_ID;
        String channelName = CHANNEL_NAME;
        String description = CHANNEL_DES;
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.WHITE);
        mChannel.enableVibration(true);
        mChannel.setVibrationPattern(new long[]{ 500 });
        mNotificationManager.createNotificationChannel(mChannel);

        // The loader is a process-wide singleton that must be initialised before loadImage. It is
        // set up with the default configuration the first time an image message arrives.
        if(!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getApplicationContext());
            ImageLoader.getInstance().init(configuration);
        }

        // Post the notification only once the image has been loaded
        ImageLoader.getInstance().loadImage(imageUri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The cause can be null, so the log then falls back to the failure type. No
                // notification is posted for this message.
                Throwable cause = failReason.getCause();
                Log.e(LOG_TAG, "Failed to load notification image: "
                        + (cause != null ? cause.getMessage() : String.valueOf(failReason.getType())));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The builder uses this method's parameters rather than the instance fields, so a
                // message that arrives while the image is loading cannot change this
                // notification's text.
                if(loadedImage != null) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(title)
                            .setContentText(details)
                            .setColorized(true)
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.appBlue))
                            .setLargeIcon(loadedImage)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(loadedImage)
                                    .bigLargeIcon((Icon) null))
                            .setWhen(timeStamp)
                            .setAutoCancel(true)
                            .setVibrate(new long[]{ 500 })
                            .setLights(Color.YELLOW, 3000, 3000)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                    Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                    notificationIntent.setAction(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    PendingIntent intent = PendingIntent.getActivity(getApplicationContext(),
                            0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(intent);
                    if (mNotificationManager != null) {
                        mNotificationManager.notify(1, builder.build());
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // As with a failed load, a cancelled load posts nothing, so the message produces
                // no notification at all.
                Log.e(LOG_TAG, "Notification image loading cancelled");
            }
        });
    }
}

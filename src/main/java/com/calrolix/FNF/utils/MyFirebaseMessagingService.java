/*
 * Shows incoming Firebase Cloud Messaging notifications as local system notifications.
 * onMessageReceived passes the title and body to showNotification, which builds the notification
 * and posts it on the "MyNotification" channel. Data-only messages post nothing, and onNewToken
 * only defers to the base class.
 */
package com.calrolix.FNF.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calrolix.FNF.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages carry no notification payload
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            showNotification(notification.getTitle(), notification.getBody());
        }
    }

    private void showNotification(String title, String message) {
        // On Android 8 and later this only appears on an existing channel, created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MyNotification")
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentText(message);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on each post; registering an id that already exists does not
            // add a second channel.
            notificationManagerCompat.createNotificationChannel(new NotificationChannel("MyNotification", "MyNotification", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every message is posted under the fixed id 999, so a new notification replaces the one
        // still showing.
        notificationManagerCompat.notify(999, builder.build());
    }

    @Override
    public void onNewToken(String s) {
        // The new token is only handed to the base class and is not stored or sent anywhere here.
        super.onNewToken(s);
    }
}

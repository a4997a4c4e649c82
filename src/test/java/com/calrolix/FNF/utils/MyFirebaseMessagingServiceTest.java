/*
 * Feeds the messaging service two incoming messages through handleIntent and counts what the
 * notification manager posts. A message with only data extras posts nothing. One with a title and
 * body posts a single notification on the MyNotification channel, which the service also creates.
 */
package com.calrolix.FNF.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static Intent message(Bundle extras) {
        // Wraps extras in an intent with the receive action, the form in which handleIntent takes
        // an incoming message.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras);
    }

    @Test
    public void showsTitleAndBodyOnItsChannelAndNothingForDataOnly() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle data = new Bundle();
        data.putString("song", "1");
        service.handleIntent(message(data));
        assertEquals(0, shadowOf(manager).size());

        Bundle notification = new Bundle();
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.n.title", "New remix");
        notification.putString("gcm.n.body", "Listen now");
        service.handleIntent(message(notification));
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("MyNotification", shown.getChannelId());
        // The channel must exist in the manager as well as be named on the notification, since
        // from Android 8.0 a notification on an unknown channel is not shown.
        assertEquals("MyNotification", manager.getNotificationChannel("MyNotification").getId());
        assertEquals("New remix", shadowOf(shown).getContentTitle());
        assertEquals("Listen now", shadowOf(shown).getContentText());
    }
}

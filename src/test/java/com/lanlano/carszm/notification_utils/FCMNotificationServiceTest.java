/*
 * Checks what FCMNotificationService posts when a Firebase data message reaches it under
 * Robolectric. Each test builds the service, passes it a RemoteMessage made from key/value
 * strings, and reads the posted notifications back through the shadow of the system
 * NotificationManager. The text case checks the title, text and channel, and checks that tapping
 * opens MainActivity. The image case waits for the posted notification, checks that it has a
 * picture, then sends a text-only message to the same service instance.
 */
package com.lanlano.carszm.notification_utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lanlano.carszm.MainActivity;
import com.lanlano.carszm.R;
import com.lanlano.carszm.TestServer;
import com.lanlano.carszm.api.ServerConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FCMNotificationServiceTest {

    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        TestServer.start();
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow records every notification posted through this manager, so the tests can read
        // what the service posted without any UI.
        notifications = shadowOf(manager);
    }

    /**
     * Builds and creates a new service through Robolectric and sends it one message. The service
     * is returned so that a later message can go to the same instance.
     */
    private static FCMNotificationService deliver(String... keysAndValues) {
        FCMNotificationService service = Robolectric.buildService(FCMNotificationService.class).create().get();
        deliver(service, keysAndValues);
        return service;
    }

    /**
     * keysAndValues must hold an even number of strings, in the order key, value, key, value; for
     * example ("title", "Price drop") gives a Bundle with one entry, title. Only strings go in,
     * which matches RemoteMessage.getData keeping only string values.
     */
    private static void deliver(FCMNotificationService service, String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void aMessageWithDataPostsANotificationThatOpensTheApp() {
        // This message has no has_image entry, so the test expects the notification straight after
        // delivery, with no wait.
        deliver("notification_type", "status", "title", "New offer", "message", "You have a new offer on your Toyota Hilux");

        // Exactly one notification must come from one message.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You have a new offer on your Toyota Hilux", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_channel_id), notification.getChannelId());
        // The channel must also exist on the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // contentIntent is a PendingIntent; its shadow returns the Intent it wraps, and that
        // Intent's component is the activity a tap opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aMessageWithAnImageIsPostedWithThePictureOnceItHasLoadedAndTheNextOneWithoutIt() {
        FCMNotificationService service = deliver("title", "Deals this week", "message", "See the new deals", "has_image", "true",
                "imageUrl", ServerConstants.CAROUSEL_IMAGES_FOLDER_URL + "1.png");

        // The picture is fetched from a URL, so the test waits, through TestServer.waitFor, until
        // one notification has been posted before reading it.
        TestServer.waitFor(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Deals this week", notification.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_PICTURE is not null only when a bitmap was attached to the notification.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A text message that follows on the same service shows no picture
        deliver(service, "title", "Price drop", "message", "A car you viewed is cheaper");
        // The title check shows that the notification read at index 0 belongs to the second
        // message. Its missing picture shows that the first message's image does not carry over on
        // the same service.
        notification = notifications.getAllNotifications().get(0);
        assertEquals("Price drop", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }
}

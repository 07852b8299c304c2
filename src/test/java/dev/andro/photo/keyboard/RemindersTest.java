/*
 * Sends each reminder receiver an explicit broadcast and checks the notification it posts. There
 * must be one notification per broadcast, on a channel that exists, with the morning or evening
 * title and text from resources, and a tap action that starts StartActivity.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dev.andro.photo.keyboard.firebase.EveningReceiver;
import dev.andro.photo.keyboard.firebase.MorningReceiver;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void morningAndEveningBroadcastsPostRemindersThatOpenTheApp() {
        // Broadcasts are delivered on the main looper, so it is idled before counting.
        app.sendBroadcast(new Intent(app, MorningReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());
        app.sendBroadcast(new Intent(app, EveningReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(manager).size());

        // Notifications are looked up by id, so the morning one must be posted as 1 and the
        // evening one as 2.
        assertReminder(shadowOf(manager).getNotification(1), R.string.morning_title, R.string.morning_text);
        assertReminder(shadowOf(manager).getNotification(2), R.string.evening_title, R.string.evening_text);
    }

    private void assertReminder(Notification notification, int title, int text) {
        // getNotificationChannel returns null unless the channel was created, so this proves the
        // receiver created it.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(app.getString(title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent must start an activity, not a service or broadcast, and must point at
        // StartActivity.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
    }
}

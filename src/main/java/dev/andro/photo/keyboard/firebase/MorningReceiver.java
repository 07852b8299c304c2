/*
 * Builds and posts the daily reminder notifications. onReceive here and in EveningReceiver both
 * call Notify with their own id and string resources. Notify creates the reminders channel on API
 * 26 and above, then posts a notification that opens StartActivity when tapped and clears itself.
 */
package dev.andro.photo.keyboard.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import dev.andro.photo.keyboard.R;
import dev.andro.photo.keyboard.StartActivity;

/**
 * Daily morning reminder, scheduled by StartActivity.MorningTask.
 */
public class MorningReceiver extends BroadcastReceiver {

    /**
     * The morning and evening reminders share this one channel.
     */
    static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        Notify(context, 1, R.string.morning_title, R.string.morning_text);
    }

    // Posts a notification that opens StartActivity; EveningReceiver uses it too.
    static void Notify(Context context, int id, int title, int text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; on older versions the channel id given to the
        // builder is ignored. Creating a channel that already exists on each call is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id doubles as the request code, so the morning and evening reminders keep separate
        // PendingIntents; FLAG_UPDATE_CURRENT reuses one with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                new Intent(context, StartActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Posting again with the same id replaces an unread reminder of the same kind instead of
        // stacking a second one.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.keyboard_bg_1)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}

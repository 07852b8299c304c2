/*
 * Posts the evening reminder through MorningReceiver.Notify with id 2. That id differs from the
 * morning id 1, so neither notification nor its pending intent replaces the other.
 */
package dev.andro.photo.keyboard.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dev.andro.photo.keyboard.R;

/**
 * Daily evening reminder, scheduled by StartActivity.EveningTask.
 */
public class EveningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MorningReceiver.Notify(context, 2, R.string.evening_title, R.string.evening_text);
    }
}

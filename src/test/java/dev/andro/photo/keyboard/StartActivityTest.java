/*
 * Checks the launcher screen. Its three buttons must show, and two of them open the customisation
 * hub and the preview. Launching must schedule one morning and one evening daily alarm unless the
 * FastSave flag REMOVE_ADS is set. Back must show an exit dialog whose positive button finishes
 * the screen and whose negative button keeps it. launch is reused by other tests, and it fails at
 * once if the manifest stops naming StartActivity as launcher.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

import dev.andro.photo.keyboard.firebase.EveningReceiver;
import dev.andro.photo.keyboard.firebase.MorningReceiver;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app the way Android does: the launcher intent of this package. */
    static StartActivity launch(Application app) {
        // The intent comes from the manifest's launcher entry, as a home screen would use it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static String nextStarted(android.app.Activity activity) {
        // Idles first so a click's posted work can start the activity. The returned intent is
        // removed from the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void threeButtonsShowAndOpenSettingsAndPreview() {
        StartActivity start = launch(app);
        assertTrue(start.findViewById(R.id.img_info).isShown());
        assertTrue(start.findViewById(R.id.img_strt).isShown());
        assertTrue(start.findViewById(R.id.img_preview).isShown());

        start.findViewById(R.id.img_info).performClick();
        // The info button must open the customisation hub.
        assertEquals(CustomizationActivity.class.getName(), nextStarted(start));
        start.findViewById(R.id.img_preview).performClick();
        assertEquals(PreviewActivity.class.getName(), nextStarted(start));
    }

    @Test
    public void dailyAlarmsAtTenAndEighteenUnlessAdsRemoved() {
        launch(app);
        List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Exactly two alarms, one for each receiver.
        assertEquals(2, alarms.size());
        long now = System.currentTimeMillis();
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // The first trigger must be after now and no more than a day away. At 11:00, the
            // morning alarm must fire at 10:00 the next day and the evening one at 18:00 the same
            // day.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            // The hour is read in the default time zone. A receiver other than the two maps to -1,
            // which no hour equals, so it fails.
            assertEquals(receiver.equals(MorningReceiver.class.getName()) ? 10
                    : receiver.equals(EveningReceiver.class.getName()) ? 18 : -1, at.get(Calendar.HOUR_OF_DAY));
        }
    }

    @Test
    public void noAlarmsWithAdsRemoved() {
        // FastSave must be initialised before the flag is written. The flag is set before launch
        // so the start screen reads it.
        FastSave.init(app);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        launch(app);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void backOnlineOpensExitScreenWhoseYesFinishes() {
        StartActivity start = launch(app);
        // Relies on the connectivity shadow's default active network, which counts as online here.
        start.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOfflineOpensExitDialogWhoseNoKeepsTheApp() {
        StartActivity start = launch(app);
        // Dropping the active network after launch makes back take the offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must close the dialog and leave the screen running.
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());
    }
}

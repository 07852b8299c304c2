/*
 * Robolectric tests of the ad rules on the six banner screens and StartActivity. Ad requests are
 * seen only through the first log line under the tag AdStandIn, and the switches are set directly
 * in FastSave. show builds a screen after clearing the log and idles the main looper, so posted
 * work such as an ad load or the consent dialog happens before the assertions. The tests cover the
 * npa flag for each consent answer, the hidden ad area when ads are removed or the device is
 * offline, the consent dialog for users in the EEA, and Back finishing each screen at once.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The ad, consent and back rules that every screen with a banner repeats. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Every test loops over this list, so a screen added here is checked against all the ad rules.
     */
    private static final List<Class<? extends Activity>> BANNER_SCREENS = List.of(CustomizationActivity.class,
            HelpActivity.class, PreviewActivity.class, ThemesActivity.class, ChangeBackgroundActivity.class,
            ChangeFontColorStyle.class);

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity show(Class<? extends Activity> screen) {
        // Clearing the log first means adLoad sees only what this screen logged.
        ShadowLog.clear();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first ad load logged since the log was cleared. */
    private String adLoad() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdStandIn");
        // null is what the tests expect whenever no ad should be requested.
        return logs.isEmpty() ? null : logs.get(0).msg;
    }

    @Test
    public void onlineEveryScreenRequestsItsAdNonPersonalisedOnceChosen() {
        // "null" and "1" are the npa values the log shows for personalised and non-personalised
        // ads.
        for (String npa : new String[]{"null", "1"}) {
            FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", npa.equals("1"));
            for (Class<? extends Activity> screen : BANNER_SCREENS) {
                show(screen);
                assertEquals(screen.getName(), "banner request npa=" + npa, adLoad());
            }
            ShadowLog.clear();
            // StartActivity shows a native ad area, and its request is logged as "native request".
            assertEquals(View.VISIBLE, StartActivityTest.launch(app).findViewById(R.id.ad_layout).getVisibility());
            assertEquals("native request npa=" + npa, adLoad());
        }
    }

    @Test
    public void withAdsRemovedOrOfflineNoAdAreaShows() {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // Round 0 runs with ads removed. The end of round 0 turns ads back on and removes the
        // network, so round 1 runs offline.
        for (int round = 0; round < 2; round++) {
            for (Class<? extends Activity> screen : BANNER_SCREENS) {
                assertEquals(screen.getName(), View.GONE, show(screen).findViewById(R.id.ad_layout).getVisibility());
                assertEquals(null, adLoad());
            }
            ShadowLog.clear();
            StartActivity start = StartActivityTest.launch(app);
            assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());
            assertEquals(View.GONE, start.findViewById(R.id.rel_staticad).getVisibility());
            assertEquals(null, adLoad());
            // Second round: ads not removed, but offline.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
            // With no active network, eu_consent_Class.isOnline reports offline.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void eeaUserWithoutConsentIsAskedAndTheAnswerIsStored() {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        // The answer alternates from screen to screen, so both buttons are tried across the list,
        // starting with personalised.
        boolean personalised = true;
        for (Class<? extends Activity> screen : BANNER_SCREENS) {
            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", false);
            show(screen);
            // No ad is requested while the consent question is unanswered.
            assertEquals(null, adLoad());
            AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(screen.getName(), consent.isShowing());
            // The positive button means personalised, matching eu_consent_Class.DoConsentProcess.
            consent.getButton(personalised ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
            assertEquals(!personalised, FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
            // A fresh build of the same screen now requests its ad with the stored answer.
            show(screen);
            assertEquals("banner request npa=" + (personalised ? "null" : "1"), adLoad());
            personalised = !personalised;
        }
    }

    @Test
    public void backLeavesEveryScreenSinceNoInterstitialLoads() {
        for (Class<? extends Activity> screen : BANNER_SCREENS) {
            Activity activity = show(screen);
            activity.onBackPressed();
            // isFinishing after one Back shows that the screen did not wait for an interstitial.
            assertTrue(screen.getName(), activity.isFinishing());
        }
        // The same holds with ads removed.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        Activity activity = show(HelpActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

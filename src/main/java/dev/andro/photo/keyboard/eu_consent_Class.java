/*
 * Provides static helpers for screens: a network check, a two-button ad consent dialog and an exit
 * confirmation. The consent dialog writes its answer to FastSave under ADS_CONSENT_SET and
 * SHOW_NON_PERSONALIZE_ADS, the same keys AdsTest reads back. Both dialogs return at show(), and
 * their work happens later in the button listeners.
 */
package dev.andro.photo.keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Connectivity check, the ad consent question and the exit question.
 */
public class eu_consent_Class {

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline; AdsTest uses this by setting it to null.
        return info != null && info.isConnected();
    }

    /**
     * Asks whether ads may be personalised and stores the answer; the next resume loads the ad.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_personalised, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveConsent(true);
                    }
                })
                .setNegativeButton(R.string.consent_non_personalised, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SaveConsent(false);
                    }
                })
                .show();
    }

    /**
     * Consent is marked as given, and the flag stored is the inverse of the answer. Choosing
     * personalised stores SHOW_NON_PERSONALIZE_ADS=false, which AdsTest expects to log as
     * npa=null; choosing non-personalised stores true and logs npa=1.
     */
    private static void SaveConsent(boolean personalised) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", !personalised);
    }

    public static void ExitDialog(Context context, final Activity activity) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This finishes the activity that was passed in, which need not be the
                        // context the dialog was built on.
                        activity.finish();
                    }
                })
                // A button with no listener just dismisses the dialog.
                .setNegativeButton(R.string.exit_no, null)
                .show();
    }
}

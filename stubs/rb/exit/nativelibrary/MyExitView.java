// Stand-in for an exit-ad library (not served by any registry): asks whether to exit; no ad.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;

public class MyExitView {

    public static Activity activity;

    public static void init(Activity a) {
        activity = a;
    }

    // The ad flags and ad unit id are unused: no ad is shown.
    public static void OpenExitScreen(boolean remove_ads, boolean eea_user, boolean consent_set, boolean non_personalized, String ad_unit_id) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}

/*
 * Shows six image buttons that open the keyboard's customization screens, plus a banner ad area.
 * onCreate binds the buttons and gives them one press-down animation and one click listener, which
 * works out the button by comparing the clicked view with each field. Five buttons start screens
 * inside the app. The language button looks up this package's input method and opens the system
 * subtype settings for it. On each resume the activity stores itself in a static field and runs
 * the consent flow, which loads a banner or hides the ad layout based on saved FastSave flags and
 * network state.
 */
package dev.andro.photo.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.thekhaeng.pushdownanim.PushDownAnim;

import dev.andro.photo.keyboard.latin.settings.AdvancedSettingsActivity;
import dev.andro.photo.keyboard.latin.settings.PrefrenceSettingsActivity;

public class CustomizationActivity extends AppCompatActivity {

    /**
     * Set to the current instance on every resume and handed to the consent process.
     */
    public static Activity activity;
    
    ImageView img_chng_background, img_font_customization, img_themes, img_chng_language, img_general_Settings, img_other_settings;
    /**
     * Filled in findID and read by the language button, which searches its input method list.
     */
    private InputMethodManager mImm;
    RelativeLayout rel_ad_layout;
    AdView admob_banner_view;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization);
        findID();
    }

    private void findID() {

        img_chng_background = findViewById(R.id.img_chng_background);
        img_font_customization = findViewById(R.id.img_font_customization);
        img_themes = findViewById(R.id.img_themes);
        img_chng_language = findViewById(R.id.img_chng_language);
        img_general_Settings = findViewById(R.id.img_general_Settings);
        img_other_settings = findViewById(R.id.img_other_settings);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // All six views share one animation setup and one listener, so onClick tells them apart by
        // reference against the fields bound just above.
        PushDownAnim.setPushDownAnimTo(img_chng_background, img_font_customization, img_themes, img_chng_language, img_general_Settings, img_other_settings)
                .setScale(1, 10f).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == img_chng_background) {
                            ChangeBackgroundscreen();
                        } else if (v == img_font_customization) {
                            FontScreen();
                        } else if (v == img_themes) {
                            ThemesScreen();
                        } else if (v == img_chng_language) {
                            ChangeLanguageScreen();
                        } else if (v == img_general_Settings) {
                            GeneralSettingScreen();
                        } else if (v == img_other_settings) {
                            OtherSettingScreen();
                        }
                    }
                });


    }

    private void ChangeBackgroundscreen() {
        startActivity(new Intent(this, ChangeBackgroundActivity.class));
    }

    private void ThemesScreen() {
        startActivity(new Intent(this, ThemesActivity.class));
    }

    private void FontScreen() {
        startActivity(new Intent(this, ChangeFontColorStyle.class));
    }

    // Opens the system subtype (language) settings for this keyboard
    private void ChangeLanguageScreen() {
        // Null when no listed input method belongs to this package, and then the tap does nothing.
        final InputMethodInfo imi = getInputMethodInfoOf(getPackageName(), mImm);
        if (imi == null) return;
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The input method id limits the system screen to this keyboard's subtypes.
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, imi.getId());
        startActivity(intent);
    }

    /**
     * Scans the manager's input method list and returns the first entry whose package name matches
     * exactly, or null if none does. If one package has several input methods, only the first
     * listed is returned.
     */
    static InputMethodInfo getInputMethodInfoOf(final String rImePackageName, final InputMethodManager rImm) {

        for (final InputMethodInfo imi : rImm.getInputMethodList()) {
            if (rImePackageName.equals(imi.getPackageName()))
                return imi;
        }
        return null;
    }

    protected void GeneralSettingScreen() {
        startActivity(new Intent(this, PrefrenceSettingsActivity.class));
    }

    private void OtherSettingScreen() {
        startActivity(new Intent(this, AdvancedSettingsActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is treated as Back, but the call still falls through to the superclass, whose result
        // is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // super.onResume sits inside the try, and the catch only builds the exception's string and
        // drops it, so a failure here leaves the screen without an ad.
        try {
            super.onResume();
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Checks run in order. REMOVE_ADS hides the ad area, and being offline hides it too. An EEA
     * user without ADS_CONSENT_SET goes to the consent process instead of loading. Every other
     * online case loads the banner.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // Both arguments refer to this instance, because onResume assigns activity
                        // just before this call.
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra is AdMob's request for non-personalized ads, and it is
            // attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            // If the layout has no banner_ad view, loadAd is called on null, and the catch below
            // prints the error.
            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Shows a fixed block of usage instructions and a banner ad area. onCreate records the instance in
 * a static field and puts the text in place. The up button and Back both lead to finish. On each
 * resume it runs the same consent flow as the customization screen: saved FastSave flags and
 * network state decide between loading a banner, starting the consent process, or hiding the ad
 * layout.
 */
package dev.andro.photo.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class HelpActivity extends AppCompatActivity {

    TextView txt_help;
    String help_string;
    String TAG = "HelpActivity ::";

    /**
     * help_activity is set once in onCreate, while activity is set on every resume and passed to
     * the consent process.
     */
    public static Activity help_activity, activity;
    RelativeLayout rel_ad_layout;
    AdView admob_banner_view;
    AdRequest banner_adRequest;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        help_activity = this;

        help_string = "My Photo Keyboard General Instruction :\n" +
                "\n" +
                "1. Enable My Photo Keyboard by clicking on 'Enable Keyboard' and choose 'My Photo Keyboard'.\n" +
                "\n" +
                "2. Switch to My Photo Keyboard 'Set Input Methods' as a 'My Photo Keyboard'.\n" +
                "\n" +
                "3. To use Multiple Language, go to 'Choose Language' & disable 'Use System language' then select languages you want to use.\n" +
                "\n" +
                "4. To switch one language to another, Long press spacebar or Long press on language key & select language to use from pop-up menu.";

        txt_help = (TextView) findViewById(R.id.help_txt_description);
        // trim only strips the string's two ends, so the blank lines between the numbered steps
        // stay.
        txt_help.setText(help_string.trim());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up goes through onBackPressed, so it ends in the same BackScreen call as the Back
            // key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default Back handling and calls finish on this screen.
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    @Override
    public void onResume() {
        try{
            super.onResume();
            activity = this;
            // The catch builds the exception's string and drops it, so a failure in resume or the
            // ad flow goes unreported.
            AdMobConsent();
        }catch (Exception e){e.toString();}
    }

    private void AdMobConsent() {
        // REMOVE_ADS or no network hides the ad layout. An EEA user whose consent is not yet set
        // goes through the consent process. All other cases load the banner.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // "npa" = "1" asks AdMob for non-personalized ads, and it is sent only when
            // SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else{
                banner_adRequest = new AdRequest.Builder().build();
            }

            // A missing banner_ad view makes the next line throw, and the catch only prints the
            // trace.
            admob_banner_view = (AdView)findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

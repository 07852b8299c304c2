/*
 * Launch screen that sends taps on three images to the customization screen, to a permission
 * request followed by the home screen, or to the preview screen, and shows a native AdMob ad.
 * onCreate wires the views through findID, which also schedules two daily alarms unless the
 * REMOVE_ADS flag in FastSave is set. Each onResume runs AdMobConsent, which hides the ad
 * containers when ads are removed or the device is offline, starts the consent flow for EEA users
 * without recorded consent, and otherwise loads an ad through LoadAd, LoadUnifiedNativeAd and
 * PopulateUnifiedNativeAdView. The back button opens an exit screen or an exit dialog, chosen by
 * the same flags and connectivity.
 */
package dev.andro.photo.keyboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.thekhaeng.pushdownanim.PushDownAnim;

import dev.andro.photo.keyboard.firebase.EveningReceiver;
import dev.andro.photo.keyboard.firebase.MorningReceiver;

import java.util.Calendar;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends AppCompatActivity {
    
    ImageView img_info,img_strt,img_preview;
    /**
     * Set to this activity in findID and passed as the activity argument to the consent and exit
     * dialog helpers.
     */
    Activity home_activity = null;
    RelativeLayout rel_native_ad;
    RelativeLayout rel_static_ad_layout;
    /**
     * Rebuilt on every ad load, so it always reflects the current non-personalized-ads flag.
     */
    AdRequest native_ad_request;
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Must run after setContentView, because every lookup in findID needs the inflated layout.
        findID();
    }
    
    private void findID(){
        img_info = (ImageView) findViewById(R.id.img_info);
        img_strt = (ImageView) findViewById(R.id.img_strt);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        home_activity = this;
        
        // Initializes the exit library before onBackPressed can call OpenExitScreen.
        MyExitView.init(this);
        
        // Alarms are scheduled on every creation while ads are on; an equal PendingIntent makes
        // AlarmManager replace the earlier alarm instead of adding another.
        if((!FastSave.getInstance().getBoolean("REMOVE_ADS"))) {
            MorningTask();
            EveningTask();
        }
        
        // One listener serves all three images, and the clicked view is matched by identity to
        // pick the screen to open.
        PushDownAnim.setPushDownAnimTo(img_info,img_strt ,img_preview )
            .setScale(1, 10.0F)
            .setDurationPush(50L)
            .setDurationRelease(125L)
            .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view == img_info){
                        SettingScreen();
                    }else if(view == img_strt){
                        // Start goes through the permission request instead of opening the home
                        // screen directly.
                        PermissionDialog();
                    }else if(view == img_preview){
                        PreviewScreen();
                    }
                }
            });
    }
    
    private void PermissionDialog(){
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.VIBRATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Runs once the check completes, without reading the report, so the home screen
                // opens whether or not the permissions were granted.
                HomeScreen();
            }
            
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the request shows the system permission dialog without a custom
                // rationale.
                token.continuePermissionRequest();
            }
        })
            .check();
    }
    
    private void SettingScreen(){
        startActivity(new Intent(this,CustomizationActivity.class));
    }
    private void HomeScreen(){
        startActivity(new Intent(this,HomeActivity.class));
    }
    private void PreviewScreen(){
        startActivity(new Intent(this,PreviewActivity.class));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the consent flow or regaining network is picked
        // up without recreating the activity.
        AdMobConsent();
    }
    
    /*
    load admob adds following google Consent
    */
    private void AdMobConsent(){
        // With ads removed, both ad containers are hidden and no consent or network check happens.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
            rel_static_ad_layout.setVisibility(View.GONE);
            return;
        }
        
        if (eu_consent_Class.isOnline(this)) {
            if (FastSave.getInstance().getBoolean("EEA_USER")) {
                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                    LoadAd();
                } else {
                    // No ad loads on this pass; once the helper records ADS_CONSENT_SET, a later
                    // resume takes the LoadAd branch.
                    eu_consent_Class.DoConsentProcess(this, home_activity);
                }
            } else {
                LoadAd();
            }
        } else {
            rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            rel_static_ad_layout = (RelativeLayout) findViewById(R.id.rel_staticad);
            rel_static_ad_layout.setVisibility(View.GONE);
        }
    }
    
    private void LoadAd(){
        try {
            // Any exception from the lookup or from starting the load is caught and printed, so
            // the screen stays usable without an ad.
            rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadUnifiedNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }
    
    
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Runs asynchronously when the ad arrives; clearing the frame first keeps a single
                // ad shown after repeated resumes.
                FrameLayout frameLayout = (FrameLayout) StartActivity.this.findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) StartActivity.this.getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                StartActivity.this.PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Native video ads start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            // A failed load is only logged, and the ad_layout made visible by LoadAd is left as it
            // is.
            public void onAdFailedToLoad(int i) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();
        
        Bundle extras = new Bundle();
        // The "npa" extra set to "1" is the AdMob adapter's request for non-personalized ads; the
        // bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
            native_ad_request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }
    
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // The end-of-video callback only calls the base implementation.
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyview = adView.findViewById(R.id.ad_body);
        View starsview = adView.findViewById(R.id.ad_stars);
        View priceview = adView.findViewById(R.id.ad_price);
        View storeview = adView.findViewById(R.id.ad_store);
        View advertisterview = adView.findViewById(R.id.ad_advertiser);
        View ctaview = adView.findViewById(R.id.ad_call_to_action);
        
        // Registering each asset view lets the ad view treat it as part of the ad; setNativeAd at
        // the end binds the ad to these views.
        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyview);
        adView.setStarRatingView(starsview);
        adView.setPriceView(priceview);
        adView.setStoreView(storeview);
        adView.setAdvertiserView(advertisterview);
        adView.setCallToActionView(ctaview);
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // The static image view is hidden because the media view shows the main content.
        adView.findViewById(R.id.ad_image).setVisibility(View.GONE);
        
        ((TextView) headlineView).setText(unifiedNativeAd.getHeadline());
        ((TextView) bodyview).setText(unifiedNativeAd.getBody());
        ((Button) ctaview).setText(unifiedNativeAd.getCallToAction());
        
        // Each optional asset may be null, so its view is hidden instead of being filled or cast
        // with missing data.
        if (unifiedNativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            priceview.setVisibility(View.INVISIBLE);
        } else {
            priceview.setVisibility(View.VISIBLE);
            ((TextView) priceview).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            storeview.setVisibility(View.INVISIBLE);
        } else {
            storeview.setVisibility(View.VISIBLE);
            ((TextView) storeview).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            starsview.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starsview).setRating(unifiedNativeAd.getStarRating().floatValue());
            starsview.setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            advertisterview.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertisterview).setText(unifiedNativeAd.getAdvertiser());
            advertisterview.setVisibility(View.VISIBLE);
        }
        // These fixed settings run after the per-asset checks and decide the final state: body,
        // store and price end hidden, while stars and advertiser end shown.
        bodyview.setVisibility(View.GONE);
        starsview.setVisibility(View.VISIBLE);
        advertisterview.setVisibility(View.VISIBLE);
        storeview.setVisibility(View.GONE);
        priceview.setVisibility(View.GONE);
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(unifiedNativeAd);
    }
    
    @Override 
    public void onBackPressed() {
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS");
        //if ads not removed
        if (!remove_ads) {
            //there is internet
            if (eu_consent_Class.isOnline(this)) {
                // remove_ads is always false in this branch, because the enclosing check requires
                // it.
                MyExitView.OpenExitScreen(
                    remove_ads,
                    FastSave.getInstance().getBoolean("EEA_USER"),
                    FastSave.getInstance().getBoolean("ADS_CONSENT_SET"),
                    FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"),
                    eu_consent_Helper.ad_mob_native_ad_id
                );
            } else {
                // Offline, the exit dialog from the consent helper is used instead of the exit
                // screen.
                eu_consent_Class.ExitDialog(this, home_activity);
            }
        } else {
            //ads removed
            eu_consent_Class.ExitDialog(this, home_activity);
        }
    }
    
    public void MorningTask(){
        Calendar calendar = Calendar.getInstance();
        // Targets 10:00:00.000 today; at 11:30 now is after that, so the date moves one day
        // forward to tomorrow at 10:00, while at 09:00 the alarm stays at today's 10:00.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 000);
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, MorningReceiver.class);
        // Request code 10000 is shared with EveningTask, but the different receiver class keeps
        // the two PendingIntents distinct; FLAG_UPDATE_CURRENT reuses an existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, repeating every INTERVAL_DAY from
        // the first trigger time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
    
    public void EveningTask(){
        Calendar calendar = Calendar.getInstance();
        // Same scheme at 18:00; at 19:00 the first trigger moves to tomorrow's 18:00, and at 17:00
        // it stays today.
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 000);
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // Fires EveningReceiver daily, separate from the morning alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}

// Stand-in for the ad service's native-ad container; the asset setters do nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These setters ignore their argument, unlike the ad SDK, which registers each asset view.
     */
    public void setIconView(View v) {}
    public void setHeadlineView(View v) {}
    public void setBodyView(View v) {}
    public void setStarRatingView(View v) {}
    public void setPriceView(View v) {}
    public void setStoreView(View v) {}
    public void setAdvertiserView(View v) {}
    public void setCallToActionView(View v) {}
    public void setMediaView(MediaView v) {}
    public void setNativeAd(UnifiedNativeAd ad) {}
}

package dev.andro.photo.keyboard;

/**
 * Ad unit ids; placeholders, since the ad stand-in contacts nothing.
 */
public class eu_consent_Helper {

    public static String ad_mob_native_ad_id = "native-ad-unit";
    public static String admob_interstial_ad_id = "interstitial-ad-unit";
}

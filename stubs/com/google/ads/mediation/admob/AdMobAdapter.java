// Stand-in for the ad service's adapter class: only used as the key of request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

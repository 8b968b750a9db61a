package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's MobileAds: no ad is served, so the configuration is not kept.
 */
public class MobileAds {

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}

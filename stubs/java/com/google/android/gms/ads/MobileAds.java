package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' MobileAds: it takes the settings that the app hands it. */
public final class MobileAds {
    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void setAppMuted(boolean muted) {
    }
}

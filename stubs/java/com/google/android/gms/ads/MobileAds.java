package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' MobileAds: it keeps the settings that the app hands it. */
public final class MobileAds {
    private static RequestConfiguration requestConfiguration;
    private static boolean appMuted;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}

package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize reports. */
public interface InitializationStatus {
}

package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener: the banner callbacks that AdView calls. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}

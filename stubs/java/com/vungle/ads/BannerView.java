package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Vungle SDK's banner view (shrunk as com.vungle.ads.v1_2): a plain FrameLayout
 * whose load succeeds for a non-empty placement id and fails for an empty one, reported to the
 * banner listener on the main looper.
 */
public final class BannerView extends FrameLayout {
    private final BaseAd ad;

    public BannerView(Context context, String placementId, BannerAdSize size) {
        super(context);
        ad = new BaseAd(context, placementId, new AdConfig());
    }

    public void setAdListener(BannerAdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        ad.loaded = false;
    }
}

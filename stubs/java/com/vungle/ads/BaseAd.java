package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Vungle SDK's BaseAd (shrunk as com.vungle.ads.w_2), which no registry serves
 * here. A load with a non-empty placement id succeeds and one with an empty id fails; the listener
 * hears either on the main looper. A loaded ad can play once.
 */
public class BaseAd {
    final String placementId;
    BaseAdListener adListener;
    boolean loaded;

    BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean canPlayAd() {
        return loaded;
    }

    public void load(String adMarkup) {
        final boolean filled = placementId != null && placementId.length() != 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            BaseAdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailedToLoad(this, new VungleError("Invalid placement id: the id is empty."));
            }
        });
    }
}

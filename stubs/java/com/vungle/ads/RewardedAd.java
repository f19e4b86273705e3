package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Vungle SDK's rewarded ad (shrunk as com.vungle.ads.l1_2). play() runs the
 * callbacks of a watched ad on the main looper: start, impression, reward, end; an ad that is not
 * loaded fails to play.
 */
public final class RewardedAd extends BaseAd {
    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void play(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener listener = adListener;
            if (!loaded) {
                if (listener != null) {
                    listener.onAdFailedToPlay(this, new VungleError("The ad is not loaded."));
                }
                return;
            }
            loaded = false;
            if (listener == null) {
                return;
            }
            listener.onAdStart(this);
            listener.onAdImpression(this);
            if (listener instanceof RewardedAdListener) {
                ((RewardedAdListener) listener).onAdRewarded(this);
            }
            listener.onAdEnd(this);
        });
    }
}

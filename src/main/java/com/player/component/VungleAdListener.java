package com.player.component;

import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;

/** Rewarded ad callbacks; events of ads other than the current one are ignored. */
public final class VungleAdListener implements com.vungle.ads.RewardedAdListener {
    public final HostActivity activity;

    public VungleAdListener(HostActivity activity) {

        this.activity = activity;
    }

    /**
     * Clears loading and reports event 5 with argument 1. If showWhenLoaded was set while loading,
     * the ad plays at once. showWhenLoaded is cleared either way.
     */
    @Override
    public void onAdLoaded(BaseAd ad) {

        HostActivity host = activity;
        // When vungleAd is null the equals check fails, so the callback returns.
        if (!ad.equals(host.vungleAd)) return;
        host.rewardedLoading = false;
        NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 5, 1, 0, null);
        if (host.showWhenLoaded) {
            host.vungleAd.play(host);
        }
        host.showWhenLoaded = false;
    }

    @Override
    public void onAdStart(BaseAd baseAd) {

    }

    @Override
    public void onAdEnd(BaseAd ad) {

        // Same sequence as FullScreenAdCallback's dismiss: event 9 only after a reward, then 8 and
        // 5.
        HostActivity host = activity;
        if (!ad.equals(host.vungleAd)) return;
        host.rewardedLoading = false;
        // Once this is nulled, later callbacks for this ad fail the equals check and are dropped.
        host.vungleAd = null;
        host.showWhenLoaded = false;
        if (host.rewardEarned) {
            host.rewardEarned = false;
            NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 9, 0, 0, null);
        }
        NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 8, 0, 0, null);
        NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 5, 0, 0, null);
    }

    @Override
    public void onAdImpression(BaseAd baseAd) {

    }

    @Override
    public void onAdRewarded(BaseAd rewarded) {
        // Not filtered by the current ad, unlike load, end and failure.
        activity.rewardEarned = true;
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {

    }

    @Override
    public void onAdLeftApplication(BaseAd baseAd) {

    }

    @Override
    public void onAdFailedToLoad(BaseAd ad, VungleError vungleError) {

        // vungleAd is kept here; only onAdEnd clears it.
        HostActivity host = activity;
        if (!ad.equals(host.vungleAd)) return;
        host.rewardedLoading = false;
        host.showWhenLoaded = false;
        NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 6, 0, 0, null);
    }

    @Override
    public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {

    }
}

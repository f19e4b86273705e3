/*
 * Sends three of the Vungle banner-ad events (loaded, left application, failed to load) to native
 * code as event 73 with subcodes 1, 3 and 4. It also records a Google Mobile Ads reward in the
 * host.
 */
package com.player.component;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;

/**
 * All events here are addressed by activity.adHandle, not by componentHandle as in the other
 * ad callbacks.
 */
public final class RewardedAdListener implements com.vungle.ads.BannerAdListener, OnUserEarnedRewardListener {
    public final HostActivity activity;

    public RewardedAdListener(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(BaseAd baseAd) {
        NdkTool.Ndk_SendEvent(activity.adHandle, 0, 0, 73, 1, 0, 0, null);
    }

    /**
     * Start, impression, end, click and play-failure events are not reported from this listener.
     */
    @Override
    public void onAdStart(BaseAd baseAd) {
    }

    @Override
    public void onAdImpression(BaseAd baseAd) {
    }

    @Override
    public void onAdEnd(BaseAd baseAd) {
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
    }

    @Override
    public void onAdLeftApplication(BaseAd baseAd) {
        // Only this event carries an argument, 1, after its subcode.
        NdkTool.Ndk_SendEvent(activity.adHandle, 0, 0, 73, 3, 1, 0, null);
    }

    @Override
    public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError) {
        NdkTool.Ndk_SendEvent(activity.adHandle, 0, 0, 73, 4, 0, 0, null);
    }

    @Override
    public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError) {
    }

    /**
     * Setting rewardEarned makes the next dismiss in FullScreenAdCallback send event 9 and clear
     * it.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.rewardEarned = true;
    }
}

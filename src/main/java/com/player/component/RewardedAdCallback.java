package com.player.component;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.wordinterpret.dictionary.BillingDataSource;

public final class RewardedAdCallback extends RewardedAdLoadCallback {
    public final HostActivity activity;

    public RewardedAdCallback(HostActivity activity) {
        this.activity = activity;
    }

    /**
     * Lets go of the billing data source on destroy: it no longer observes the launcher's
     * lifecycle, to which xdk_TestRoutine's create added it. The data source itself stays.
     */
    public static void releaseBilling(BillingDataSource dataSource) {
        if (HostActivity.xccActivity != null) {
            HostActivity.xccActivity.getLifecycle().removeObserver(dataSource);
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        HostActivity activity = this.activity;
        // A failure clears both flags and reports event 73 with code 5 and a final argument of 1.
        activity.rewardedLoading = false;
        activity.showWhenLoaded = false;
        NdkTool.Ndk_SendEvent(activity.componentHandle,
                0L,
                0L, 73, 5L, 0L, 1L, null);
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        HostActivity activity = this.activity;
        activity.rewardedLoading = false;
        activity.rewardedAd = rewardedAd;

        NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, 73,
                5L, 1L, 0L, null);

        // A show asked for before the ad loaded happens now. rewardedLoading is set again while
        // the ad is on screen.
        if (this.activity.showWhenLoaded) {
            rewardedAd = this.activity.rewardedAd;

            if (rewardedAd != null) {
                this.activity.rewardedLoading = true;

                rewardedAd.setFullScreenContentCallback(
                        new FullScreenAdCallback(this.activity));

                this.activity.rewardedAd.show(this.activity,
                        new RewardedAdListener(this.activity));
            }
        }
        // The flag is cleared on every path, so a later load does not show the ad automatically.
        this.activity.showWhenLoaded = false;
    }
}

package com.player.component;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callbacks of the rewarded ad; reports dismiss, failure and
 * show events to native code.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final HostActivity owner;

    public FullScreenAdCallback(HostActivity owner) {
        this.owner = owner;
    }

    /**
     * Clears loading state and the ad reference, so another ad can be requested. Event 9 is sent,
     * and rewardEarned cleared, only after onUserEarnedReward set the flag. 8 and 5 always follow.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        HostActivity host = owner;
        host.rewardedLoading = false;
        host.rewardedAd = null;
        host.showWhenLoaded = false;
        if (host.rewardEarned) {
            host.rewardEarned = false;
            NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 9, 0, 0, null);
        }
        NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 8, 0, 0, null);
        NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 5, 0, 0, null);
    }

    /**
     * Sends only event 6. rewardEarned is left as it is here.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        HostActivity host = owner;
        host.rewardedLoading = false;
        host.rewardedAd = null;
        host.showWhenLoaded = false;
        NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 6, 0, 0, null);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        NdkTool.Ndk_SendEvent(owner.componentHandle, 0, 0, 73, 7, 0, 0, null);
    }
}

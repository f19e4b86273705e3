/*
 * Turns full-screen ad callbacks into native event 73, sent with the activity's componentHandle.
 * It also resets the activity's ad fields when the ad closes or fails to show.
 */
package com.rensalix.component;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
  public final NdkActivity activity;

  public FullScreenAdCallback(NdkActivity host) {
    this.activity = host;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    NdkActivity host = activity;
    // Dismissal clears the loading flag, the rewarded ad and the show-on-load flag.
    host.adLoading = false; host.rewardedAd = null; host.showWhenLoaded = false;
    // A reward earned during the ad goes out as code 9, ahead of codes 8 and 5. Clearing the flag
    // makes it report once.
    if (host.rewardEarned) {
      host.rewardEarned = false;
      NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 9, 0, 0, null);
    }
    NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 8, 0, 0, null);
    NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 5, 0, 0, null);
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError error) {
    NdkActivity host = activity;
    host.adLoading = false; host.rewardedAd = null; host.showWhenLoaded = false;
    // A failed show sends only code 6, with no reward report even if rewardEarned is set.
    NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 6, 0, 0, null);
  }

  @Override
  public void onAdShowedFullScreenContent() {
    // Only this code is sent here, and no activity fields change.
    NdkTool.Ndk_SendEvent(activity.componentHandle, 0, 0, 73, 7, 0, 0, null);
  }
}

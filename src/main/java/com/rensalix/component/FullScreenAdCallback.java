package com.rensalix.component;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
  public final NdkActivity activity;

  public FullScreenAdCallback(NdkActivity a) {
    this.activity = a;
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    NdkActivity a = activity;
    // Ad state is reset before any event is sent, so native handlers run after the ad is already
    // cleared.
    a.adLoading = false; a.rewardedAd = null; a.rewardGranted = false;
    // The pending reward is reported once, before the dismissal events, and the flag is cleared so
    // it is not sent again.
    if (a.rewardFailed) {
      a.rewardFailed = false;
      NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 9, 0, 0, null);
    }
    NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 8, 0, 0, null);
    NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 5, 0, 0, null);
  }

  @Override
  public void onAdFailedToShowFullScreenContent(AdError error) {
    NdkActivity a = activity;
    a.adLoading = false; a.rewardedAd = null; a.rewardGranted = false;
    NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 6, 0, 0, null);
  }

  @Override
  public void onAdShowedFullScreenContent() {
    NdkTool.Ndk_SendEvent(activity.componentHandle, 0, 0, 73, 7, 0, 0, null);
  }
}

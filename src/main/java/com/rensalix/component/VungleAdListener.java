package com.rensalix.component;

public final class VungleAdListener implements com.vungle.ads.m1_2 {

  public final NdkActivity activity;

  public VungleAdListener(NdkActivity a) {
    this.activity = a;
  }

  @Override
  public void onAdClicked(com.vungle.ads.w_2 ad) {}

  @Override
  public void onAdEnd(com.vungle.ads.w_2 ad) {
    NdkActivity a = activity;
    // Callbacks for any ad other than the current vungleAd are ignored.
    if (!ad.equals(a.vungleAd)) return;
    a.adLoading = false; a.vungleAd = null; a.rewardGranted = false;
    if (a.rewardFailed) {
      a.rewardFailed = false;
      NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 9, 0, 0, null);
    }
    NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 8, 0, 0, null);
    NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 5, 0, 0, null);
  }

  @Override
  public void onAdFailedToLoad(com.vungle.ads.w_2 ad,
                               com.vungle.ads.w1_2 err) {
    NdkActivity a = activity;
    if (!ad.equals(a.vungleAd)) return;
    // Unlike the end callback, a failed load leaves vungleAd set.
    a.adLoading = false; a.rewardGranted = false;
    NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 6, 0, 0, null);
  }

  @Override
  public void onAdFailedToPlay(com.vungle.ads.w_2 ad,
                               com.vungle.ads.w1_2 err) {}

  @Override
  public void onAdImpression(com.vungle.ads.w_2 ad) {}

  @Override
  public void onAdLeftApplication(com.vungle.ads.w_2 ad) {}

  @Override
  public void onAdLoaded(com.vungle.ads.w_2 ad) {
    NdkActivity a = activity;
    if (!ad.equals(a.vungleAd)) return;
    a.adLoading = false;
    // Event 5 with 1 signals a finished load. Event 5 with 0 follows the end of an ad.
    NdkTool.Ndk_SendEvent(a.componentHandle, 0, 0, 73, 5, 1, 0, null);
    // If rewardGranted is set, the ad plays as soon as it loads. The flag is cleared either way.
    if (a.rewardGranted) a.vungleAd.play(a);
    a.rewardGranted = false;
  }

  @Override
  public void onAdRewarded(com.vungle.ads.w_2 ad) {
    // The flag is reported as event 9 and cleared when the ad ends.
    activity.rewardFailed = true;
  }

  @Override
  public void onAdStart(com.vungle.ads.w_2 ad) {}
}

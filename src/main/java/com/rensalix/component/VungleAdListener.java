package com.rensalix.component;

public final class VungleAdListener implements com.vungle.ads.m1_2 {

  public final NdkActivity activity;

  public VungleAdListener(NdkActivity host) {
    this.activity = host;
  }

  @Override
  public void onAdClicked(com.vungle.ads.w_2 ad) {}

  @Override
  public void onAdEnd(com.vungle.ads.w_2 ad) {
    NdkActivity host = activity;
    // Callbacks for any ad other than the current vungleAd are ignored.
    if (!ad.equals(host.vungleAd)) return;
    host.adLoading = false; host.vungleAd = null; host.showWhenLoaded = false;
    if (host.rewardEarned) {
      host.rewardEarned = false;
      NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 9, 0, 0, null);
    }
    NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 8, 0, 0, null);
    NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 5, 0, 0, null);
  }

  @Override
  public void onAdFailedToLoad(com.vungle.ads.w_2 ad,
                               com.vungle.ads.w1_2 err) {
    NdkActivity host = activity;
    if (!ad.equals(host.vungleAd)) return;
    // Unlike the end callback, failed loads leave vungleAd set.
    host.adLoading = false; host.showWhenLoaded = false;
    NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 6, 0, 0, null);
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
    NdkActivity host = activity;
    if (!ad.equals(host.vungleAd)) return;
    host.adLoading = false;
    // Event 5 with 1 signals the finished load. Event 5 with 0 follows the end of an ad.
    NdkTool.Ndk_SendEvent(host.componentHandle, 0, 0, 73, 5, 1, 0, null);
    // If showWhenLoaded is set, the ad plays as soon as it loads. The flag is cleared either way.
    if (host.showWhenLoaded) host.vungleAd.play(host);
    host.showWhenLoaded = false;
  }

  @Override
  public void onAdRewarded(com.vungle.ads.w_2 ad) {
    // The flag is reported as event 9 and cleared when the ad ends.
    activity.rewardEarned = true;
  }

  @Override
  public void onAdStart(com.vungle.ads.w_2 ad) {}
}

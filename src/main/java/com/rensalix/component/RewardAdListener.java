/*
 * Listens for the reward from the full-screen ad and for events from the other ad SDK. Load,
 * failed load and left-application send event 73 with codes 1, 4 and 3 to the activity's adHandle.
 * A reward only sets rewardEarned, which the dismissal callbacks later report.
 */
package com.rensalix.component;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardAdListener implements OnUserEarnedRewardListener, com.vungle.ads.v_2 {

  public final NdkActivity activity;

  public RewardAdListener(NdkActivity host) {
    this.activity = host;
  }

  @Override
  public void onAdClicked(com.vungle.ads.w_2 ad) {}

  @Override
  public void onAdEnd(com.vungle.ads.w_2 ad) {}

  @Override
  public void onAdFailedToLoad(com.vungle.ads.w_2 ad,
                               com.vungle.ads.w1_2 error) {
    // These events take adHandle as the first argument, not componentHandle as the other ad
    // listeners do.
    NdkTool.Ndk_SendEvent(activity.adHandle, 0, 0, 73, 4, 0, 0, null);
  }

  @Override
  public void onAdFailedToPlay(com.vungle.ads.w_2 ad,
                               com.vungle.ads.w1_2 error) {}

  @Override
  public void onAdImpression(com.vungle.ads.w_2 ad) {}

  @Override
  public void onAdLeftApplication(com.vungle.ads.w_2 ad) {
    // The only code here sent with a second value of 1.
    NdkTool.Ndk_SendEvent(activity.adHandle, 0, 0, 73, 3, 1, 0, null);
  }

  @Override
  public void onAdLoaded(com.vungle.ads.w_2 ad) {
    NdkTool.Ndk_SendEvent(activity.adHandle, 0, 0, 73, 1, 0, 0, null);
  }

  @Override
  public void onAdStart(com.vungle.ads.w_2 ad) {}

  @Override
  public void onUserEarnedReward(RewardItem item) {
    // Code 9 is sent later, on dismissal, not here.
    activity.rewardEarned = true;
  }
}

package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads' RewardItem: the reward a shown rewarded ad grants. */
public interface RewardItem {
}

/*
 * Receives the result of a rewarded ad load for one ComponentContext, stores the ad or clears the
 * loading state, and reports the outcome to native with the same event values except the last two
 * numbers. A successful load also shows the ad at once when the context asked for that.
 */
package com.rensalix.component;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class AdLoadCallback extends RewardedAdLoadCallback {
	public final ComponentContext activity;

	@Override public final void onAdLoaded(RewardedAd rewardedAd) {
		ComponentContext con = activity;
		con.adLoading = false;
		con.rewardedAd=rewardedAd;
		// Success sends the pair 1, 0; failure below sends 0, 1 with all other arguments the same.
		NdkTool.Ndk_SendEvent(con.componentHandle, 0, 0, 73, 5, 1, 0, null);

		// When showWhenLoaded is set, the ad is shown at once, and the loading flag is set again
		// while it is on screen.
		if (con.showWhenLoaded) {
			if (con.rewardedAd!= null) {
				con.adLoading = true;
				con.rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback(con));
				con.rewardedAd.show(con, new RewardAdListener(con));
			}
		}
		// This is cleared whether or not the ad was shown, so a later load shows only if the flag
		// is set again.
		con.showWhenLoaded= false;
	}

	@Override public final void onAdFailedToLoad(LoadAdError error) {
		ComponentContext con = activity;
		con.adLoading = false;
		con.showWhenLoaded= false;
		NdkTool.Ndk_SendEvent(con.componentHandle, 0, 0, 73, 5, 0, 1, null);
	}

	public AdLoadCallback(ComponentContext con) { super(); activity=con; }
}

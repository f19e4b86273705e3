package com.wordinterpret.dictionary;

import android.os.Bundle;

import app.billing.AdsInitListener;

import com.google.android.gms.ads.MobileAds;

import com.player.component.HostActivity;
import com.player.component.NdkTool;

/**
 * The launcher activity. It sets the engine up before HostActivity.onCreate creates the form,
 * and is the activity that the engine's services find as xccActivity.
 */
public class XccAndroid extends HostActivity {
	/** AdMob banners and rewarded ads are shown only while this is set. */
	public static boolean googleAdsEnabled = true;
	/** Set once Mobile Ads has started. */
	public static boolean adsInitialized;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		xccActivity = this;
		NdkTool.Initial(this);
		MobileAds.initialize(this, new AdsInitListener());
		super.onCreate(savedInstanceState);
	}
}

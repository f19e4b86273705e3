/*
 * Static helpers for ads and for the native bridge that components share. initLibrary creates the
 * xvmLibInterface that CanvasTextView, XvmSeekBar and clearAd send their events through, so it
 * must succeed before those calls run. loadAd sizes and requests an ad into the context's
 * adContainer. configureTestDevice registers this device as an ad test device when a marker file
 * exists. clearAd detaches and destroys that container and tells native to destroy the matching
 * handle.
 */
package com.rensalix.component;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmLib;
import com.rensalix.lib.xvmLibInterface;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/** Ads helpers and the native library interface. */
public abstract class AdManager {
	/**
	 * initLibrary assigns this field. Views and clearAd call through it directly.
	 */
	public static xvmLibInterface libInterface;

	@SuppressWarnings("JavaReflectionMemberAccess")
	public static boolean initLibrary() {
		// If construction throws, the assignment never happens and any earlier instance stays. The
		// result is then true as long as one existed before the call.
		boolean cached = (libInterface != null);
		try { libInterface = (xvmLibInterface)xvmLib.class.getConstructor().newInstance(); }
		catch (Exception ignored) { }
		return cached || (libInterface != null);
	}

	public static void loadAd(Context context) {

		ComponentContext con=(ComponentContext)context;
		if (con!=null) {
			ViewGroup wrapper=con.adContainer;
			if (wrapper instanceof AdView) {

				AdView adView = (AdView)wrapper;
				// A width of -1 matches the SDK's full-width constant, giving an anchored adaptive
				// banner for the current orientation.
				AdSize sz = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(con, -1);
				adView.setAdSize(sz);
				// Test device setup runs before each request so the configuration is in place for
				// it. Any exception is only logged, and no request is made.
				try { configureTestDevice(context); adView.loadAd(new AdRequest.Builder().build()); }
				catch (Exception e) { Log.d("error", "adView.loadAd"); }
			}
		}

		if (context instanceof ComponentContext) {
			ViewGroup adView=((ComponentContext)context).adContainer;
			// Only this second container type gets its own load call. Any other container type
			// gets no request at all.
			if (adView instanceof com.vungle.ads.v1_2) { ((com.vungle.ads.v1_2)adView).load(null); }
		}
	}

	public static void configureTestDevice(Context context) {
		String myDeviceId="";
		// The value set here only signals that a marker was found at either path. When no marker
		// exists, the method returns without touching the configuration.
		File markerFile=new File("/sdcard/debug_AdView_TestDevice.txt");
		if (markerFile.exists()) myDeviceId="0";
		else { markerFile=new File(NdkTool.getCacheDir()+"debug_AdView_TestDevice.txt"); if (markerFile.exists()) myDeviceId="0"; }
		if (myDeviceId.isEmpty()) return;

		ArrayList<String> testDeviceIds=new ArrayList<>();
		// The test ID is the MD5 of ANDROID_ID as 32 uppercase hex digits. Each byte is padded to
		// two digits, for example 0x0a becomes "0a" and then "0A".
		String deviceId= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			MessageDigest md5=MessageDigest.getInstance("MD5");
			byte[] digest;
			md5.update(deviceId.getBytes());
			digest=md5.digest();
			StringBuilder hexString= new StringBuilder();
			for (byte b:digest) {
				String hex=Integer.toHexString(b&0xff);
				while (hex.length() < 2) hex = "0" + hex;
				hexString.append(hex);
			}
			myDeviceId=hexString.toString();
		} catch (NoSuchAlgorithmException e) { myDeviceId=""; }
		testDeviceIds.add(myDeviceId.toUpperCase());

		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
	}

	/**
	 * Nothing changes when the container is null, is of another type, or has no ViewGroup parent.
	 * Only after a successful detach are the field and handle reset and XM_DESTROY sent.
	 */
	public static void clearAd(ComponentContext con) {
		if (con==null) return;

		ViewGroup wrapper=con.adContainer;
		if (wrapper instanceof AdView) {

			AdView ad=(AdView)wrapper;
			ViewParent parent=ad.getParent();
			if (parent instanceof ViewGroup) {

				ad.setAdListener(null);
				((ViewGroup)parent).removeView(ad);
				ad.destroy();
			} else return;
		} else if (wrapper instanceof com.vungle.ads.v1_2) {

			com.vungle.ads.v1_2 ad=(com.vungle.ads.v1_2)wrapper;
			ViewParent parent=ad.getParent();
			if (parent instanceof ViewGroup) {

				((ViewGroup)parent).removeView(ad);
				ad.finishAd();
				ad.setAdListener(null);
			} else return;
		} else return;

		con.adContainer=null;
		// adHandle is zeroed in the context before the destroy event, which carries the old value.
		long handle=con.adHandle;
		con.adHandle=0;
		libInterface.Ndk_SendEvent(handle, 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
	}
}

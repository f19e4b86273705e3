/*
 * Static helpers for the banner held in a HostActivity's adContainer, which may be a Google Mobile
 * Ads AdView or a Vungle BannerView; each method checks the type and takes the matching path.
 * initAdsLibrary creates the shared library instance that destroyAd and the native view classes
 * send events through, so it has to run before any of them. loadAd sizes and requests the banner,
 * first registering this device as a test device when a marker file exists. destroyAd unhooks and
 * frees the banner, then sends XM_DESTROY for its native handle.
 */
package com.player.component;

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
import java.util.List;

public abstract class AdHelper {
    public static xvmLibInterface library;
    /**
     * Every call builds a fresh instance by reflection, replaces the old one and returns true; if
     * construction throws, the previous instance stays and the result tells whether one existed.
     */
    public static boolean initAdsLibrary() {
        boolean rv = library != null;
        try {
            library = xvmLib.class.getConstructor().newInstance();
            return true;
        } catch (Exception e) {
            return rv;
        }
    }
    public static void setTestDevice(Context context) {
        // Test-device setup is opt-in: the marker file is looked for in external storage, then in
        // the cache directory, and without it the request configuration is left as it was.
        File check = new File("/sdcard/debug_AdView_TestDevice.txt");
        if (!check.exists()) {
            check = new File(NdkTool.getCacheDir() + "debug_AdView_TestDevice.txt");
            if (!check.exists()) {
                return;
            }
        }
        List<String> testDeviceIds = new ArrayList<>();
        String deviceID = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String hashedId = "";
        try {
            // Each digest byte becomes two hex digits, with a leading zero added where needed:
            // byte 0x0A gives "a", padded to "0a". The 16 MD5 bytes give 32 characters, which are
            // uppercased before being registered.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(deviceID.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (byte digestByte : digest) {
                String hex = Integer.toHexString(digestByte & 0xFF);
                while (hex.length() < 2)
                    hex = "0" + hex;
                sb.append(hex);
            }
            hashedId = sb.toString();
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
        }
        testDeviceIds.add(hashedId.toUpperCase());
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }
    public static void loadAd(Context context) {
        HostActivity activity = (HostActivity) context;
        if (activity != null) {
            if (activity.adContainer instanceof AdView) {
                AdView adView = (AdView) activity.adContainer;
                adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AdSize.FULL_WIDTH));
                try {
                    setTestDevice(context);
                    adView.loadAd(new AdRequest.Builder().build());
                    // Returning here keeps the Vungle branch from running for an AdView; a failing
                    // load is only logged.
                    return;
                } catch (Exception unused) {
                    Log.d("error", "adView.loadAd");
                    return;
                }
            }
        }
        if (context instanceof HostActivity) {
            if (activity.adContainer instanceof com.vungle.ads.BannerView) {
                com.vungle.ads.BannerView bannerAd = (com.vungle.ads.BannerView) activity.adContainer;
                bannerAd.load(null);
            }
        }
    }
    public static void destroyAd(HostActivity activity) {
        if (activity != null) {
            if (activity.adContainer instanceof AdView) {
                AdView adView = (AdView) activity.adContainer;
                // Teardown happens only while the banner sits in a ViewGroup; a detached banner is
                // left alone and adHandle keeps its value.
                ViewParent viewParent = adView.getParent();
                if (viewParent instanceof ViewGroup) {
                    adView.setAdListener(null);
                    ViewGroup viewGroup = (ViewGroup) viewParent;
                    viewGroup.removeView(adView);
                    adView.destroy();
                    activity.adContainer = null;
                    // adHandle holds the ad's native handle. It is zeroed before release
                    // event 2, so the release is sent once.
                    long handle = activity.adHandle;
                    activity.adHandle = 0L;
                    library.Ndk_SendEvent(handle, 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
                    return;
                }
                return;
            }
            if (!(activity.adContainer instanceof com.vungle.ads.BannerView)) {
                return;
            }
            com.vungle.ads.BannerView bannerView = (com.vungle.ads.BannerView) activity.adContainer;
            ViewParent viewParent = bannerView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(bannerView);
                // The Vungle banner is finished before its listener is cleared, the reverse of the
                // AdView path's order.
                bannerView.finishAd();
                bannerView.setAdListener(null);
                activity.adContainer = null;
                // adHandle is zeroed before the release here too, as in the AdView branch.
                long handle = activity.adHandle;
                activity.adHandle = 0L;
                library.Ndk_SendEvent(handle, 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
            }
        }
    }
}

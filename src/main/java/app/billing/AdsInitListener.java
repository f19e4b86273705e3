/*
 * Once the Mobile Ads SDK reports initialization complete, mutes app ad audio and sets a shared
 * static flag saying ads are ready; the status argument is not inspected.
 */
package app.billing;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.wordinterpret.dictionary.XccAndroid;

public final class AdsInitListener implements OnInitializationCompleteListener {
  @Override
  public final void onInitializationComplete(InitializationStatus initStatus) {
    MobileAds.setAppMuted(true);
    XccAndroid.adsInitialized = true;
  }
}

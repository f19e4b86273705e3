/*
 * Relays banner ad callbacks to native code as message 73 on the owner's ad handle. The first
 * argument is 1 after a load and 3 after the ad closes; a load failure sends 4 with a second
 * argument of 1.
 */
package com.rensalix.component;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public
final class BannerAdListener extends AdListener {
    public final ComponentContext owner;

    public BannerAdListener(ComponentContext componentContext) {
        this.owner = componentContext;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        NdkTool.Ndk_SendEvent(this.owner.adHandle, 0L, 0L, 73, 3L, 0L, 0L, null);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        NdkTool.Ndk_SendEvent(this.owner.adHandle, 0L, 0L, 73, 4L, 1L, 0L, null);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        NdkTool.Ndk_SendEvent(this.owner.adHandle, 0L, 0L, 73, 1L, 0L, 0L, null);
    }
}

package com.player.component;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Reports ad events to native code as event 73, keyed by owner.adHandle. Codes are 1 for
 * loaded, 3 for closed and 4 for failed.
 */
public final class AdEventListener extends AdListener {

    public final HostActivity owner;

    public AdEventListener(HostActivity _owner) {
        owner = _owner;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        NdkTool.Ndk_SendEvent(owner.adHandle, 0, 0, 73, 3, 0, 0, null);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // The failure path also passes 1 in the next argument.
        NdkTool.Ndk_SendEvent(owner.adHandle, 0, 0, 73, 4, 1, 0, null);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        NdkTool.Ndk_SendEvent(owner.adHandle, 0, 0, 73, 1, 0, 0, null);
    }
}

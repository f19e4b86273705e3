package com.vungle.ads;

/** Stand-in for the Vungle SDK's banner listener (shrunk as com.vungle.ads.v_2). */
public interface BannerAdListener extends BaseAdListener {
}

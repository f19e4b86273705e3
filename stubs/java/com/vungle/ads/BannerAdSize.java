package com.vungle.ads;

/** Stand-in for the Vungle SDK's banner size (shrunk as com.vungle.ads.t1). */
public enum BannerAdSize {
    BANNER
}

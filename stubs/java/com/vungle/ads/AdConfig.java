package com.vungle.ads;

/** Stand-in for the Vungle SDK's ad configuration (shrunk as com.vungle.ads.d_2): default settings. */
public final class AdConfig {
    public AdConfig() {
    }
}

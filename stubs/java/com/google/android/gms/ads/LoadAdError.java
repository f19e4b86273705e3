package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError: the error a failed load reports. */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdError (com.google.android.gms.ads), which no registry serves
 * here: a failure, made with its code, message and domain.
 */
public class AdError {
    public AdError(int code, String message, String domain) {
    }
}

package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: an empty request, built as the real one is. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the ad SDK's AdRequest, so that the app's ad loop runs without the real SDK.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

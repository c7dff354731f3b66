// Stand-in for the ad SDK's AdListener, so that the app's ad loop runs without the real SDK.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}

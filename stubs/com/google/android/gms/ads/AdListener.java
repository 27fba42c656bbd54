// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the SDK.
package com.google.android.gms.ads;

/**
 * Interstitial callbacks, all empty; callers override the ones they need.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}

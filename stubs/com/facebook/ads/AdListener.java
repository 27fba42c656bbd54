// Stand-in for the Facebook Audience Network ad SDK (audience-network-sdk), not the SDK.
package com.facebook.ads;

/**
 * Callbacks of a native or interstitial ad.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

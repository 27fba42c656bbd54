// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the SDK.
package com.google.android.gms.ads.reward;

/**
 * The reward passed to onRewarded; carries nothing.
 */
public class RewardItem {
}

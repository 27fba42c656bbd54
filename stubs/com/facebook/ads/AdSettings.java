// Stand-in for the Facebook Audience Network ad SDK (audience-network-sdk), not the SDK.
package com.facebook.ads;

/**
 * Ad settings; test devices change nothing, since every stand-in ad is a test ad.
 */
public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}

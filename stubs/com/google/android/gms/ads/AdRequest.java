// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the SDK.
package com.google.android.gms.ads;

/**
 * An ad request; the stand-in ads ignore it and always fill.
 */
public class AdRequest {
    private AdRequest() {
    }

    /**
     * Builds an empty request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

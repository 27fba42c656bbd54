// Stand-in for the Facebook Audience Network ad SDK (audience-network-sdk), not the SDK.
package com.facebook.ads;

/**
 * A load error; the stand-in ads never fail, so nothing creates one here.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

// Stand-in for the Facebook Audience Network ad SDK (audience-network-sdk), not the SDK.
package com.facebook.ads;

/**
 * Any ad; passed to the listener callbacks.
 */
public interface Ad {
}

// Stand-in for the Facebook Audience Network ad SDK (audience-network-sdk), not the SDK.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The AdChoices mark next to a native ad; the stand-in is a small text label.
 */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}

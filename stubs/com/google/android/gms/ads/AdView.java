// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Banner view type; a plain empty view.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}

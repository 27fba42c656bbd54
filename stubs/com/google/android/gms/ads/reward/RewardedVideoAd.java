// Stand-in for the Google Mobile Ads SDK (play-services-ads), not the SDK.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Rewarded video that fills at once like a test ad, with no network, and always rewards.
 * Callbacks are posted on the main looper and read the listener when they run.
 */
public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Posts opened, started, rewarded, then closed; the ad is spent until the next loadAd.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoStarted();
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewarded(new RewardItem());
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    /**
     * Drops the listener, so callbacks still queued after the activity is gone do nothing.
     */
    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}

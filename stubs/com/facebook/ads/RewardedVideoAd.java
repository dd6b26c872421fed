// Stand-in for the Facebook Audience Network SDK's rewarded video: loads when asked, shows when loaded, reports on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Fetches nothing, unlike the real SDK: loaded whenever the placement id is non-empty.
     */
    public void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        loaded = false;
        final boolean hasPlacementId = !TextUtils.isEmpty(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = hasPlacementId;
                if (listener == null) {
                    return;
                }
                if (hasPlacementId) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this,
                            new AdError(AdError.NO_PLACEMENT_ID, AdError.NO_PLACEMENT_ID_MESSAGE));
                }
            }
        });
    }

    /**
     * Plays no video, unlike the real SDK: impression, completed and closed are posted straight
     * away, with no wait for the user.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(RewardedVideoAd.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoClosed();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

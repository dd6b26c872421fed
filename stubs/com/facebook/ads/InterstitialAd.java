// Stand-in for the Facebook Audience Network SDK's interstitial: loads when asked, shows when loaded, reports on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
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
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this,
                            new AdError(AdError.NO_PLACEMENT_ID, AdError.NO_PLACEMENT_ID_MESSAGE));
                }
            }
        });
    }

    /**
     * Shows nothing, unlike the real SDK's full-screen ad: displayed, impression and dismissed are
     * posted straight away, not when the user closes it.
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
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

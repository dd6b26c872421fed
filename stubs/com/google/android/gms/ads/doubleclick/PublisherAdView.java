// Stand-in for the AdMob SDK's publisher (DFP) banner view: a real View holding an AdView that does the loading.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PublisherAdView extends FrameLayout {

    private final AdView adView;

    public PublisherAdView(Context context) {
        super(context);
        adView = new AdView(context);
        addView(adView);
    }

    /**
     * Only the first size is used, unlike AdMob, which can serve any of the sizes given.
     */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes.length > 0) {
            adView.setAdSize(adSizes[0]);
        }
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(PublisherAdRequest request) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        adView.destroy();
    }
}

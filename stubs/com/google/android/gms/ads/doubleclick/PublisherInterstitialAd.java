// Stand-in for the AdMob SDK's publisher (DFP) interstitial: an InterstitialAd under another request type.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd {

    private final InterstitialAd interstitialAd;

    public PublisherInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public void setAdUnitId(String adUnitId) {
        interstitialAd.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        interstitialAd.setAdListener(adListener);
    }

    public boolean isLoading() {
        return interstitialAd.isLoading();
    }

    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    /**
     * The publisher request is ignored; loading goes through a plain InterstitialAd with an empty
     * AdRequest.
     */
    public void loadAd(PublisherAdRequest request) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        interstitialAd.show();
    }
}

// Stand-in for the mediation SDK's interstitial listener.
package listeners;

import errors.AdError2;

public interface InterstitialListener {

    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(AdError2 error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(AdError2 error);

    void onInterstitialAdClicked();
}

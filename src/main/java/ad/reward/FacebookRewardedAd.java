package ad.reward;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import prilemex.AdConfigLoader;
import decoder.StringDecoder;
import logging.Logger;
import adbase.AdEvent;

public class FacebookRewardedAd extends AdEvent {

    private final boolean legacyMode = false;

    @Override
    public String getAdUnitId() {
        return AdConfigLoader.rewardedProviders.providerIds.get(providerId);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private RewardedVideoAd rewardedAd;

    public FacebookRewardedAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);

        setPlacement(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void showAd() {
        if (rewardedAd != null  && rewardedAd.isAdLoaded()) {
            rewardedAd.show();
        } else {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public boolean isAdReady() {
        return rewardedAd != null && adLoaded;
    }

    @Override
    public void requestAd() {
        if(!canRequest() || loading)
            return;
        if (rewardedAd == null || !rewardedAd.isAdLoaded()) {
            super.requestAd();
            if(rewardedAd == null) {
                rewardedAd = new RewardedVideoAd(activity, adUnitId);
                rewardedAd.setAdListener(adListener);
            }

            try {
                rewardedAd.loadAd();
            } catch (Exception e) {
                // load failures are ignored
            }
            notifyLoadStarted();
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        else {
            Logger.v(getName(), getName() + StringDecoder.decode(new byte[]{}, ""));
            notifyLoaded();
        }
    }

    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            notifyRewarded();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            notifyImpression();
        }

        @Override
        public void onRewardedVideoClosed() {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            notifyClosed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + adError.getErrorCode() + adError.getErrorMessage());

            notifyError(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            notifyLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            notifyClicked();
        }
    };
}

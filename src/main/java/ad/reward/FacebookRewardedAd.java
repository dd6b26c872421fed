/*
 * Wraps the SDK's RewardedVideoAd as an AdEvent, with getAdUnitId reading its id from channel2Ids
 * under the config key. requestAd creates the SDK object on first use and starts a load. The inner
 * listener turns SDK callbacks into the base class's loaded, opened, rewarded, closed, clicked and
 * failed notifications. showAd and isAdReady both need that SDK object, so nothing can show before
 * requestAd has run.
 */
package ad.reward;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import prilemex.AdConfigLoader;
import codec.StringDecoder;
import logging.Logger;
import rewardad.AdEvent;

public class FacebookRewardedAd extends AdEvent {

    private final boolean legacyMode = false;

    @Override
    public String getAdUnitId() {
        return AdConfigLoader.rewardedProviders.channel2Ids.get(configKey);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private RewardedVideoAd rewardedAd;

    public FacebookRewardedAd(Activity activity, String key) {
        super(activity, key);

        setNetworkId(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void showAd() {
        // Relies on the SDK's own loaded flag rather than the inherited adLoaded, so show is
        // called only once the SDK confirms a loaded ad; otherwise it just logs.
        if (rewardedAd != null  && rewardedAd.isAdLoaded()) {
            rewardedAd.show();
        } else {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public boolean isAdReady() {
        // Unlike showAd, readiness uses the inherited adLoaded flag, so the two can disagree with
        // the SDK's isAdLoaded.
        return rewardedAd != null && adLoaded;
    }

    @Override
    public void requestAd() {
        // The guard returns early while a load is in flight, so repeated calls never start a
        // second concurrent load.
        if(!isEnabled() || loading)
            return;
        // When the SDK already holds a loaded ad, no new load starts and the else branch reports
        // it as loaded at once.
        if (rewardedAd == null || !rewardedAd.isAdLoaded()) {
            super.requestAd();
            // The SDK object and its listener are created once, then reused for every later load.
            if(rewardedAd == null) {
                rewardedAd = new RewardedVideoAd(activity, placementId);
                rewardedAd.setAdListener(adListener);
            }

            try {
                rewardedAd.loadAd();
            } catch (Exception e) {
                // load failures are ignored
            }
            // onLoadStarted runs even if loadAd threw, because the exception is caught above.
            onLoadStarted();
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        else {
            Logger.v(getName(), getName() + StringDecoder.decode(new byte[]{}, ""));
            onAdLoaded();
        }
    }

    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            onAdRewarded();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            onAdOpened();
        }

        @Override
        public void onRewardedVideoClosed() {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            onAdClosed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + adError.getErrorCode() + adError.getErrorMessage());

            // The SDK's numeric code and message go to the base failure handler unchanged.
            onAdFailed(adError.getErrorCode(), adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            // The outer instance must be named, because the listener's own onAdLoaded(Ad) would
            // otherwise hide the no-argument base method.
            FacebookRewardedAd.this.onAdLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            FacebookRewardedAd.this.onAdClicked();
        }
    };
}

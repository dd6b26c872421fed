/*
 * Adapts a rewarded-video SDK, reached through static AdSdkInitializer calls, to the AdEvent
 * contract, with its ad unit id read from RewardInitializer.extraParams by config key. Readiness
 * is not stored per instance: isAdReady and showAd ask AdSdkInitializer directly. The constructor
 * registers a listener that posts SDK callbacks onto mainHandler, so base-class notifications run
 * on that handler's thread. Load results come only from availability changes: true reports loaded,
 * and false reports a failure unless one was already reported.
 */
package ad.reward;

import android.app.Activity;

import sdk.AdSdkInitializer;

import videomodel.RewardItem;

import videolistener.RewardedVideoListener;

import app.bootstrap.RewardInitializer;

import errors.AdError2;

import codec.StringDecoder;

import logging.Logger;

import rewardad.AdEvent;

public class RewardedVideoAdapter extends AdEvent {


    @Override
    public String getAdUnitId() {
        return RewardInitializer.extraParams.get(configKey);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    private final String TAG = StringDecoder.decode(new byte[]{}, "")
;

    @Override
    public void showAd() {

        if (AdSdkInitializer.isAvailable()) {
            // The ad is shown by placementId, and only while the SDK reports one available.
            AdSdkInitializer.show(placementId);
        } else {
            //show called when not-available
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public boolean isAdReady() {
        return AdSdkInitializer.isAvailable();
    }

    @Override
    public void requestAd() {

        // Availability is checked before the enabled and loading guards, so an available ad is
        // reported loaded even when the adapter is disabled or mid-load.
        if (AdSdkInitializer.isAvailable()) {
            Logger.v(getName(), getName() + StringDecoder.decode(new byte[]{}, ""));
            onAdLoaded();
            return;
        }
        if(!isEnabled() || loading)
            return;

        // No explicit load call follows, so the loading state ends only through
        // onRewardedVideoAvailabilityChanged below.
        super.requestAd();

        AdSdkInitializer.isAvailable();
        onLoadStarted();
    }

    public RewardedVideoAdapter(Activity activity, String key) {
        super(activity, key);
        setNetworkId(StringDecoder.decode(new byte[]{}, "")
);
        // The listener is registered at construction, so callbacks can arrive before any requestAd
        // call.
        AdSdkInitializer.register(rewardListener);
    }

    private RewardedVideoListener rewardListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened() {
            Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
);
            // Posting moves base-class callbacks off whatever thread the SDK calls from and onto
            // the handler's thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAdOpened();
                }
            });
        }

        @Override
        public void onRewardedVideoAdClosed() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    onAdClosed();
                    // After closing, the adapter goes straight back into the loading state and
                    // waits for the next availability callback to report a new ad.
                    onLoadStarted();
                }
            });
        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdStarted() {

        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (available) {
                        Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))
;
                        onAdLoaded();
                    }else {
                        Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))
;
                        // errorReported stops a repeated false availability from reporting a
                        // second failure; code 0 and an empty message are passed because no SDK
                        // error comes with this callback.
                        if (!errorReported)
                            onAdFailed(0, "");
                    }
                }
            });
        }

        @Override
        public void onRewardedVideoAdShowFailed(AdError2 adError) {
        }

        @Override
        public void onRewardedVideoAdRewarded(RewardItem reward) {
            Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reward is forwarded through the handler like the other events, so it
                    // keeps its order relative to the open and close notifications posted there.
                    onAdRewarded();
                }
            });
        }

        @Override
        public void onRewardedVideoAdClicked(RewardItem reward) {
            Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAdClicked();
                }
            });
        }
    };

}

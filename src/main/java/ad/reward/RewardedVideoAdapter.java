package ad.reward;

import android.app.Activity;

import videosdk.AdSdkInitializer;

import videomodel.RewardItem;

import videolistener.RewardedVideoListener;

import app.bootstrap.RewardInitializer;

import videoerror.AdError2;

import decoder.StringDecoder;

import logging.Logger;

import adbase.AdEvent;

public class RewardedVideoAdapter extends AdEvent {


    @Override
    public String getAdUnitId() {
        return RewardInitializer.extraParams.get(providerId);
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
            AdSdkInitializer.show(adUnitId);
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

        if (AdSdkInitializer.isAvailable()) {
            Logger.v(getName(), getName() + StringDecoder.decode(new byte[]{}, ""));
            notifyLoaded();
            return;
        }
        if(!canRequest() || loading)
            return;

        super.requestAd();

        AdSdkInitializer.isAvailable();
        notifyLoadStarted();
    }

    public RewardedVideoAdapter(Activity activity, String adUnitId) {
        super(activity, adUnitId);
        setPlacement(StringDecoder.decode(new byte[]{}, "")
);
        AdSdkInitializer.register(rewardListener);
    }

    private RewardedVideoListener rewardListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdOpened() {
            Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyImpression();
                }
            });
        }

        @Override
        public void onRewardedVideoAdClosed() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    notifyClosed();
                    notifyLoadStarted();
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
                        notifyLoaded();
                    }else {
                        Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))
;
                        if (!errorReported)
                            notifyError(0, "");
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
                    notifyRewarded();
                }
            });
        }

        @Override
        public void onRewardedVideoAdClicked(RewardItem reward) {
            Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyClicked();
                }
            });
        }
    };

}

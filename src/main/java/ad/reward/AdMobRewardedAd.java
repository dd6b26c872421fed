/*
 * Bridges the Google Mobile Ads rewarded video API to AdEvent, sending each load as a standard
 * AdRequest. The flow is the same as for the publisher variant. requestAd lazily gets the
 * activity's rewarded video instance, registers one shared listener and calls loadAd. The
 * listener's callbacks then drive the AdEvent hooks, and showAd plays the ad only when isAdReady
 * holds. The ad unit id comes from the channel3Ids of the rewarded provider config, keyed by
 * configKey.
 */
package ad.reward;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import prilemex.AdConfigLoader;
import rewardad.AdEvent;
import logging.Logger;
import codec.StringDecoder;

public class AdMobRewardedAd extends AdEvent {

    private final String TAG = StringDecoder.decode(new byte[] {}, "");
    /**
     * Null until the first requestAd that passes the enabled and suspended checks; after that, one
     * instance serves every load.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Created in the constructor and attached only when the instance is first created.
     */
    private RewardedVideoAdListener rewardListener;

    public AdMobRewardedAd(Activity activity, String key) {
        super(activity, key);
        setNetworkId(StringDecoder.decode(new byte[] {}, ""));
        rewardListener = new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Logger.e(StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, ""));
                onAdLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Logger.e(StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, ""));
                onAdOpened();
            }

            // Video start is logged but not passed on to the base class.
            @Override
            public void onRewardedVideoStarted() {
                Logger.e(StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, ""));
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Logger.e(StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, ""));
                onAdClosed();
            }

            @Override
            public void onRewarded(RewardItem item) {
                Logger.e(StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, ""));
                onAdRewarded();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Logger.e(StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, ""));
                // Leaving the app is treated as a click, since the listener offers no separate
                // click callback.
                onAdClicked();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Logger.e(StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, ""));
                // Only the numeric SDK code is available, so the message argument is empty.
                onAdFailed(errorCode, "");
            }

            // Empty, so completion alone reports nothing; onRewarded is what grants the reward.
            public void onRewardedVideoCompleted() {

            }
        };
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[] {}, "");
    }

    @Override
    public void showAd() {
        if (isAdReady()) {
            rewardedVideoAd.show();
        } else {
            Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
        }
    }

    @Override
    public boolean isAdReady() {
        // Readiness needs both an instance and the inherited adLoaded flag set by the load path.
        return rewardedVideoAd != null && adLoaded;
    }

    @Override
    public void requestAd() {
        // Returns without any callback when disabled or suspended.
        if (!isEnabled() || suspended) {
            return;
        }

        // An ad that is still loaded is reported again instead of being requested anew
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            Logger.v(getName(), getName() + StringDecoder.decode(new byte[] {}, ""));
            onAdLoaded();
            return;
        }

        // Reached only when no loaded ad could be replayed, so the base class is told about real
        // loads alone.
        super.requestAd();
        if (rewardedVideoAd == null) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            // Registration happens before loadAd so that the first load's callbacks are delivered.
            rewardedVideoAd.setRewardedVideoAdListener(rewardListener);
        }
        rewardedVideoAd.loadAd(placementId, new AdRequest.Builder().build());
        // Signals the start after loadAd is issued; success or failure arrives later through the
        // listener.
        onLoadStarted();
    }

    @Override
    public String getAdUnitId() {
        // With useFallbackUnitId returning false, the lookup in channel3Ids is what runs.
        if (useFallbackUnitId()) {
            return StringDecoder.decode(new byte[] {}, "");
        }
        return AdConfigLoader.rewardedProviders.channel3Ids.get(configKey);
    }

    public boolean useFallbackUnitId() {
        return false;
    }
}

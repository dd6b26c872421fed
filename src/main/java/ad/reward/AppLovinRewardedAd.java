/*
 * Adapts an AppLovin incentivized interstitial to the AdEvent lifecycle. The constructor
 * initializes the AppLovin SDK once per process and builds a load listener. requestAd creates the
 * interstitial on first use, tags it with a user identifier and preloads it, and the load listener
 * then reports success or failure. showAd attaches reward, playback, display and click listeners
 * only at show time. Every SDK callback that reaches the base class is posted to mainHandler, so
 * the AdEvent hooks run on that handler's thread rather than on the thread the SDK calls back on.
 */
package ad.reward;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import com.tellevio.reward.gamebox.GameBoxFlags;

import java.util.Map;

import rewardad.AdEvent;
import logging.Logger;
import codec.StringDecoder;

public class AppLovinRewardedAd extends AdEvent {

    /**
     * Static, so every instance in the process shares it; it is set true even when initialization
     * throws, so a failed initialization is never retried.
     */
    private static boolean sdkInitialized = false;
    private String TAG = StringDecoder.decode(new byte[] {}, "");
    /**
     * Null until the first requestAd that passes its guards, then reused for every later preload.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd = null;
    private AppLovinAdLoadListener loadListener = null;

    public AppLovinRewardedAd(Activity activity, String key) {
        super(activity, key);
        // The SDK is initialized once per process; failures are ignored
        if (!sdkInitialized) {
            try {
                AppLovinSdk.initializeSdk(activity);
            } catch (Exception e) {
            }
            sdkInitialized = true;
        }
        setNetworkId(StringDecoder.decode(new byte[] {}, ""));
        // One listener serves every preload; each result is reposted through mainHandler before
        // onAdLoaded or onAdFailed runs.
        loadListener = new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd ad) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                        onAdLoaded();
                    }
                });
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                        // AppLovin reports only a code here, so the message is left empty.
                        onAdFailed(errorCode, "");
                    }
                });
            }
        };
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[] {}, "");
    }

    @Override
    public void showAd() {
        // Checks the SDK's own isAdReadyToDisplay rather than isAdReady; when that is false, the
        // method does nothing at all, not even log.
        if (incentivizedAd != null && incentivizedAd.isAdReadyToDisplay()) {
            incentivizedAd.show(activity, new AppLovinAdRewardListener() {

                @Override
                public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                    // Only a verified reward reaches onAdRewarded; rejected, over-quota, declined
                    // and failed-validation outcomes report nothing.
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            onAdRewarded();
                        }
                    });
                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                }

                @Override
                public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd ad) {
                }

                @Override
                public void validationRequestFailed(AppLovinAd ad, int errorCode) {
                }

            }, new AppLovinAdVideoPlaybackListener() {

                // Playback begin and end report nothing to the base class; the reward path above
                // does not depend on them.
                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percent,
                        boolean fullyWatched) {
                }

                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                }
            }, new AppLovinAdDisplayListener() {

                @Override
                public void adHidden(AppLovinAd ad) {
                    // Hiding the ad maps to onAdClosed and displaying it to onAdOpened, both run
                    // on mainHandler.
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                            onAdClosed();
                        }
                    });
                }

                @Override
                public void adDisplayed(AppLovinAd ad) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                            onAdOpened();
                        }
                    });
                }
            }, new AppLovinAdClickListener() {

                @Override
                public void adClicked(AppLovinAd ad) {
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                            onAdClicked();
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean isAdReady() {
        // Relies on the inherited adLoaded flag, not on the SDK, so it can disagree with the
        // isAdReadyToDisplay check in showAd.
        return incentivizedAd != null && adLoaded;
    }

    @Override
    public void requestAd() {
        if (!isEnabled() || suspended) {
            return;
        }

        // A loaded ad is reported again instead of being preloaded anew, and the base request is
        // skipped.
        if (isAdReady()) {
            onAdLoaded();
            return;
        }

        super.requestAd();

        // An existing interstitial is preloaded again with the same listener rather than being
        // recreated.
        if (incentivizedAd != null) {
            incentivizedAd.preload(loadListener);
            onLoadStarted();
            return;
        }

        // Created from the application context, while show later receives the activity; the user
        // identifier is set once here, before the first preload.
        incentivizedAd = AppLovinIncentivizedInterstitial.create(activity.getApplicationContext());
        incentivizedAd.setUserIdentifier(GameBoxFlags.userId);
        incentivizedAd.preload(loadListener);
        onLoadStarted();
    }

    @Override
    public String getAdUnitId() {
        // Computed from the same fixed arguments on every call, with no configKey lookup, unlike
        // the AdMob adapters.
        return StringDecoder.decode(new byte[] {}, "");
    }
}

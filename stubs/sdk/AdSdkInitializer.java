// Stand-in for the mediation SDK (channel 15): interstitial, rewarded video, banner, offerwall; no unit id needed, loads when asked, reports on the main looper.
package sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adcallback.OfferwallCallback;
import bannersdk.BannerSize;
import bannersdk.BannerView;
import errors.AdError2;
import listeners.InterstitialListener;
import videolistener.RewardedVideoListener;
import videomodel.RewardItem;

public class AdSdkInitializer {

    public enum AdType {
        INTERSTITIAL, REWARDED_VIDEO, BANNER, OFFERWALL
    }

    private static final int ERROR_NOT_AVAILABLE = 1;

    private static String userId;
    private static boolean trackingEnabled;

    // One listener per kind of ad, as the SDK keeps: the newest one set gets the callbacks.
    private static InterstitialListener interstitialListener;
    private static boolean interstitialLoading;
    private static boolean interstitialAvailable;

    private static RewardedVideoListener rewardedListener;
    private static boolean rewardedLoading;
    private static boolean rewardedAvailable;

    private static OfferwallCallback offerwallListener;
    private static boolean offerwallAvailable;

    private AdSdkInitializer() {
    }

    // Rewarded videos start loading at once (and again after each show), the offerwall becomes available;
    // interstitials and banners load when asked.
    public static void initAd(Context context, String appKey, AdType type) {
        // The app key is ignored and nothing is fetched, so loads never fail, unlike the mediation
        // SDK, which can report load failures.
        if (type == AdType.REWARDED_VIDEO) {
            loadRewardedVideo();
        } else if (type == AdType.OFFERWALL) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (offerwallAvailable) {
                        return;
                    }
                    offerwallAvailable = true;
                    if (offerwallListener != null) {
                        offerwallListener.onAvailabilityChanged(true);
                    }
                }
            });
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setTrackingEnabled(Context context, boolean enabled) {
        trackingEnabled = enabled;
    }

    // Interstitial

    public static void registerListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isAdAvailable() {
        return interstitialAvailable;
    }

    public static void reloadAd() {
        if (interstitialLoading) {
            return;
        }
        interstitialLoading = true;
        post(new Runnable() {
            @Override
            public void run() {
                interstitialLoading = false;
                // Ready after one main-looper turn, so onInterstitialAdLoadFailed is never called
                // in this stub.
                interstitialAvailable = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static void showAd(String placement) {
        if (!interstitialAvailable) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAdShowFailed(notAvailable("interstitial"));
                    }
                }
            });
            return;
        }
        interstitialAvailable = false;
        // Opened, show-succeeded and closed follow at once with no ad shown, unlike the SDK, where
        // closing waits for the user.
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdOpened();
                    interstitialListener.onInterstitialAdShowSucceeded();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdClosed();
                }
            }
        });
    }

    // Rewarded video

    public static void register(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isAvailable() {
        return rewardedAvailable;
    }

    public static void show(String placement) {
        if (!rewardedAvailable) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (rewardedListener != null) {
                        rewardedListener.onRewardedVideoAdShowFailed(notAvailable("rewarded video"));
                    }
                }
            });
            return;
        }
        rewardedAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdOpened();
                    rewardedListener.onRewardedVideoAdStarted();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdEnded();
                    // The placement argument is ignored and the reward carries no data.
                    rewardedListener.onRewardedVideoAdRewarded(new RewardItem());
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAdClosed();
                }
                loadRewardedVideo();
            }
        });
    }

    private static void loadRewardedVideo() {
        if (rewardedLoading || rewardedAvailable) {
            return;
        }
        rewardedLoading = true;
        post(new Runnable() {
            @Override
            public void run() {
                rewardedLoading = false;
                rewardedAvailable = true;
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    // Banner

    public static BannerView createBanner(Context context, BannerSize size) {
        return new BannerView(context, size);
    }

    public static void loadBanner(BannerView bannerView) {
        bannerView.load();
    }

    public static void destroyBanner(BannerView bannerView) {
        bannerView.destroy();
    }

    // Offerwall

    public static void setOfferwallListener(OfferwallCallback listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall() {
        final OfferwallCallback listener = offerwallListener;
        if (listener == null) {
            return;
        }
        if (!offerwallAvailable) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onShowFailed(notAvailable("offerwall"));
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown, and the callback only gets dismissed, then closed.
                listener.onDismissed();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onClosed();
            }
        });
    }

    private static AdError2 notAvailable(String what) {
        return new AdError2(ERROR_NOT_AVAILABLE, "no " + what + " available");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

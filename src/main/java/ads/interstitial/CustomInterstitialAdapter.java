/*
 * Adapts an interstitial ad served through the static AdSdkInitializer to the AbstractAdAdapter
 * lifecycle, so the base class can ask for readiness, load and show. Ad state lives in the SDK
 * rather than in this object, so readiness is always queried from AdSdkInitializer. loadAd either
 * reports an already cached ad at once or calls the base loadAd, registers a listener and asks the
 * SDK to reload. Each listener callback logs and then posts the matching base-class callback to
 * mainHandler. After an ad closes, and whenever show finds nothing ready, a new load is started so
 * the next show has an ad queued.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import sdk.AdSdkInitializer;

import listeners.InterstitialListener;

import errors.AdError2;

import codec.StringDecoder;
import logging.Logger;
import adcache.AbstractAdAdapter;
import app.bootstrap.AnalyticsSetup;

import java.util.Map;

public class CustomInterstitialAdapter extends AbstractAdAdapter {

    /**
     * Log tag shared by every verbose message in this adapter, including those from the listener
     * callbacks.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public CustomInterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    protected boolean show() {
        // Readiness comes from the same SDK check as isAdReady; true tells the caller the ad was
        // handed to the SDK for display.
        if (AdSdkInitializer.isAdAvailable()) {
            AdSdkInitializer.showAd(adUnitId);
            return true;
        } else {
            // 未准备好时，尝试重新加载广告
            AdSdkInitializer.reloadAd();
            // onLoadStart lets the base class track the reload as a pending load; false is still
            // returned because nothing was shown in this call.
            onLoadStart();
        }
        return false;
    }

    @Override
    protected Map<String, String> getExtras() {
        // Returns the shared static map itself, so entries added to it elsewhere are visible here.
        return AnalyticsSetup.keyValueMap;
    }

    /**
     * 判断是否已缓存广告
     */
    @Override
    protected boolean isAdReady() {
        return AdSdkInitializer.isAdAvailable();
    }

    /**
     * Nothing to release, because the ad is held inside AdSdkInitializer and not in a field of
     * this adapter.
     */
    @Override
    protected void clearData() {

    }

    @Override
    public void loadAd() {
        // A cached ad short-circuits the load: onLoaded runs synchronously on the caller's thread,
        // and no listener is registered and no request is sent.
        if (isAdReady()) {
            onLoaded();
        } else {
            // The base loadAd runs before the unit id check, so it still runs when adUnitId is
            // empty, after which the method returns without a request.
            super.loadAd();

            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }

            // A new listener is registered on every load that gets this far; each callback posts
            // to mainHandler, so the base class is called from the handler's thread rather than
            // from the SDK's.
            AdSdkInitializer.registerListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoaded();
                        }
                    });
                }

                @Override
                public void onInterstitialAdLoadFailed(AdError2 error) {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFailed();
                        }
                    });
                }

                @Override
                public void onInterstitialAdOpened() {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onOpened();
                        }
                    });
                }

                @Override
                public void onInterstitialAdClosed() {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onClosed is reported first and the next ad is requested right after,
                            // so the base class sees closed and then load start in that order.
                            onClosed();
                            AdSdkInitializer.reloadAd();
                            onLoadStart();
                        }
                    });
                }

                @Override
                public void onInterstitialAdShowFailed(AdError2 error) {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed show is passed to the base class as a load failure; no
                            // separate show-failure callback exists on the base class here.
                            onLoadFailed();
                        }
                    });
                }

                @Override
                public void onInterstitialAdClicked() {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onClicked();
                        }
                    });
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                }
            });

            // The request goes out only after the listener is registered, so the ready or failure
            // callback for this load has a receiver.
            AdSdkInitializer.reloadAd();
            onLoadStart();
        }
    }

    private InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoaded();
                }
            });
        }

        @Override
        public void onInterstitialAdLoadFailed(AdError2 error) {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadFailed();
                }
            });
        }

        @Override
        public void onInterstitialAdOpened() {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onOpened();
                }
            });
        }

        @Override
        public void onInterstitialAdClosed() {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onClosed();
                    AdSdkInitializer.reloadAd();
                    onLoadStart();
                }
            });
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(AdError2 error) {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadFailed();
                }
            });
        }

        @Override
        public void onInterstitialAdClicked() {
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onClicked();
                }
            });
        }
    };
}

/*
 * Adapts AppLovin interstitials to AbstractAdAdapter. loadAd asks the shared AppLovinSdk ad
 * service for the next interstitial and keeps it in loadedAd. show renders that ad in a new dialog
 * and clears the field, and hiding the dialog starts the next load. Readiness means only that an
 * ad is held, and the first instance built initializes the SDK for all later ones.
 */
package ads.interstitial;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import adcache.AbstractAdAdapter;
import codec.StringDecoder;
import logging.Logger;

public class AppLovinInterstitial extends AbstractAdAdapter {

    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private AppLovinAd loadedAd = null;

    /**
     * Static, so SDK initialization is tried once per process however many adapters are built. It
     * is set even when init throws, so a failed init is not retried.
     */
    private static boolean sdkInitialized;

    public AppLovinInterstitial(Context context, String placement) {
        super(context, placement);

        // The unit id is replaced by a fixed value rather than taken from placement config, and
        // getExtras returns null for this adapter.
        adUnitId = StringDecoder.decode(new byte[]{}, "");

        if (!sdkInitialized) {
            try {
                AppLovinSdk.initializeSdk(context);
            } catch (Exception e) {
            }
            sdkInitialized = true;
        }
    }

    @Override
    protected boolean show() {
        if (isAdReady()) {
            AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext),
                    mContext);

            dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

                @Override
                public void adDisplayed(AppLovinAd ad) {
                    Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    onOpened();
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    onClosed();
                    loadAd();
                }
            });

            dialog.setAdClickListener(new AppLovinAdClickListener() {

                @Override
                public void adClicked(AppLovinAd ad) {
                    Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                    onClicked();
                }
            });

            dialog.showAndRender(loadedAd);
            // Clearing the held ad makes isAdReady false at once, so the same ad can't be shown
            // twice before adHidden starts the next load.
            loadedAd = null;
            return true;
        } else {
            // No ad is held, so a load starts and the caller gets false; it must call show again
            // later.
            loadAd();
            return false;
        }
    }

    @Override
    protected boolean isAdReady() {
        if (!isEnabled()) {
            return false;
        }
        return loadedAd != null;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void loadAd() {
        if (loadBlocked) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (isAdReady()) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            onLoaded();
            return;
        }
        super.loadAd();
        // This runs when no ad is held or the adapter is disabled. In the disabled case a held ad
        // is dropped before the new request.
        loadedAd = null;
        AppLovinSdk.getInstance(mContext).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,
                new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                loadedAd = ad;
                onLoaded();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                onLoadFailed();
            }
        });
        onLoadStart();
    }

    @Override
    protected Map<String, String> getExtras() {
        return null;
    }

    @Override
    protected void clearData() {
    }
}

/*
 * Wraps a DFP PublisherInterstitialAd as an AbstractAdAdapter and forwards the SDK's load, open,
 * click and close callbacks to the inherited hooks, with log lines prefixed by getName. loadAd
 * builds the SDK object once and requests an ad only when nothing is loading or loaded. show
 * displays a loaded ad, or else starts a request. Each close requests the next ad, so one stays
 * buffered.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Map;

import adcache.AbstractAdAdapter;
import prilemex.AdConfigLoader;
import codec.StringDecoder;
import logging.Logger;

/**
 * DFP interstitial ad.
 */
public class AdmobPublisherInterstitial extends AbstractAdAdapter {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Created lazily in loadAd. It stays null until loadAd runs with a non-empty unit id, so show
     * and the strict readiness check report no ad until then.
     */
    private PublisherInterstitialAd publisherInterstitial = null;

    public AdmobPublisherInterstitial(Context context, String placement) {
        super(context, placement);
        // isTestAdEnabled returns false here, so adUnitId keeps the value the base constructor set
        // unless a subclass overrides the check.
        if (isTestAdEnabled()) {
            this.adUnitId = StringDecoder.decode(new byte[]{}, "");
        }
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
        // true means the ad is on screen; the close is reported later through the listener's
        // onAdClosed.
        if (this.publisherInterstitial != null && this.publisherInterstitial.isLoaded()) {
            this.publisherInterstitial.show();
            return true;
        }

        // A load starts only when the SDK is idle, so repeated show calls during a pending request
        // add no extra requests.
        if (publisherInterstitial != null && !publisherInterstitial.isLoading()
                && !publisherInterstitial.isLoaded()) {
            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            publisherInterstitial.loadAd(builder.build());
            onLoadStart();
        }
        return false;
    }

    @Override
    protected Map<String, String> getExtras() {
        // Per-placement ids that AdConfigLoader.buildEntries recorded for sources resolving to
        // channel 18.
        return AdConfigLoader.interstitialProviders.channel18Ids;
    }

    @Override
    protected boolean isAdReady() {

        if (!isEnabled()) {
            return false;
        }
        // Strict mode asks the SDK; otherwise the inherited adLoaded flag decides.
        if (isStrictCheck()) {
            return publisherInterstitial != null && publisherInterstitial.isLoaded();
        }
        return adLoaded;
    }

    @Override
    public void loadAd() {
        if (loadBlocked) {
            return;
        }
        if (isAdReady()) {
            onLoaded();
            return;
        }
        super.loadAd();
        // super.loadAd has already run, so the base bookkeeping happens even when no unit id is
        // configured and no request is made.
        if (TextUtils.isEmpty(this.adUnitId)) return;

        if (publisherInterstitial == null) {
            publisherInterstitial = new PublisherInterstitialAd(mContext);
            publisherInterstitial.setAdUnitId(adUnitId);
        }
        // A new listener replaces the old one on every loadAd call.
        publisherInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Logger.v(TAG, getName() + StringDecoder.decode(new byte[]{}, ""));
                super.onAdLoaded();
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.v(TAG, getName() + StringDecoder.decode(new byte[]{}, ""));
                super.onAdFailedToLoad(errorCode);
                onLoadFailed();
            }

            @Override
            public void onAdOpened() {
                Logger.v(TAG, getName() + StringDecoder.decode(new byte[]{}, ""));
                super.onAdOpened();
                onOpened();
            }

            // Leaving the app counts as the click, because onAdClicked below does nothing. This
            // keeps one tap from being reported twice.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.v(TAG, getName() + StringDecoder.decode(new byte[]{}, ""));
                super.onAdClicked();
                onClicked();
            }

            @Override
            public void onAdClosed() {
                Logger.v(TAG, getName() + StringDecoder.decode(new byte[]{}, ""));
                onClosed();
                publisherInterstitial.loadAd(new PublisherAdRequest.Builder().
                        build());
                onLoadStart();
            }

            @Override
            public void onAdClicked() {
            }
        });
        if (!publisherInterstitial.isLoading()
                && !publisherInterstitial.isLoaded()) {
            publisherInterstitial.loadAd(new PublisherAdRequest.Builder().
                    build());
            onLoadStart();
        }
    }

    public boolean isTestAdEnabled() {
        return false;
    }

    @Override
    protected void clearData() {

    }
}

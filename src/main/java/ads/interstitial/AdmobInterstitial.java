/*
 * Wraps an AdMob InterstitialAd as an AbstractAdAdapter and forwards the SDK's load, open, click
 * and close callbacks to the inherited hooks. loadAd creates the SDK object once and requests an
 * ad only when nothing is loading or loaded. show displays a loaded ad, or else starts a request.
 * Each close triggers a request for the next ad, so one ad stays buffered.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Map;

import adcache.AbstractAdAdapter;
import prilemex.AdConfigLoader;
import codec.StringDecoder;
import logging.Logger;

/**
 * AdMob interstitial ad.
 */
public class AdmobInterstitial extends AbstractAdAdapter {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created lazily in loadAd. It stays null until loadAd runs with a non-empty unit id, and
     * until then show and the strict readiness check both report no ad.
     */
    private InterstitialAd admobInterstitial = null;

    public AdmobInterstitial(Context context, String placement) {
        super(context, placement);

        // isTestAdEnabled returns false in this class, so adUnitId keeps the value the base
        // constructor set unless a subclass overrides the check.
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
        if (this.admobInterstitial != null && this.admobInterstitial.isLoaded()) {
            this.admobInterstitial.show();
            return true;
        }

        // When no ad is ready, a load starts only if the SDK is idle, so repeated show calls
        // during a request don't stack requests. The caller still gets false.
        if (admobInterstitial != null && !admobInterstitial.isLoading()
                && !admobInterstitial.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            admobInterstitial.loadAd(builder.build());
            onLoadStart();
        }
        return false;
    }

    @Override
    protected Map<String, String> getExtras() {
        // Per-placement ids that AdConfigLoader.buildEntries recorded for sources resolving to
        // channel 3.
        return AdConfigLoader.interstitialProviders.channel3Ids;
    }

    @Override
    protected boolean isAdReady() {

        if (!isEnabled()) {
            return false;
        }
        // Strict mode asks the SDK directly; otherwise the inherited adLoaded flag is trusted.
        if (isStrictCheck()) {
            return admobInterstitial != null && admobInterstitial.isLoaded();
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
        // super.loadAd runs first, so the base bookkeeping happens even when no unit id is set and
        // nothing is requested.
        if (TextUtils.isEmpty(this.adUnitId)) return;

        if (admobInterstitial == null) {
            admobInterstitial = new InterstitialAd(mContext);
            admobInterstitial.setAdUnitId(adUnitId);
        }
        // The listener is replaced on every loadAd call, so only the latest one forwards
        // callbacks.
        admobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                super.onAdLoaded();
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                super.onAdFailedToLoad(errorCode);
                onLoadFailed();
            }

            @Override
            public void onAdOpened() {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                super.onAdOpened();
                onOpened();
            }

            // Leaving the app is reported as the click. onAdClicked below is overridden to do
            // nothing, so one tap is not counted twice.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                super.onAdClicked();
                onClicked();
            }

            @Override
            public void onAdClosed() {
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                onClosed();
                AdRequest.Builder builder = new AdRequest.Builder();
                admobInterstitial.loadAd(builder.build());
                onLoadStart();
            }

            @Override
            public void onAdClicked() {
            }
        });
        if (!admobInterstitial.isLoading()
                && !admobInterstitial.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            admobInterstitial.loadAd(builder.build());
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

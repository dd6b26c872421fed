/*
 * Wraps a com.facebook.ads InterstitialAd in the AbstractAdAdapter lifecycle. loadAd lazily
 * creates one InterstitialAd for adUnitId, attaches a listener that maps its events to the
 * base-class callbacks, and requests an ad unless one is already loaded. The listener calls the
 * base class straight from the SDK callbacks, without posting to a handler. show and the dismiss
 * callback both start a new load so an ad is queued again. clearData destroys the ad object and
 * drops the reference, so the next load builds a fresh one.
 */
package ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import codec.StringDecoder;
import logging.Logger;
import adcache.AbstractAdAdapter;
import prilemex.AdConfigLoader;

import java.util.Map;

public class FacebookInterstitialAdapter extends AbstractAdAdapter {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Null until the first load with a non-empty unit id, and again after clearData.
     */
    private InterstitialAd interstitialAd = null;

    public FacebookInterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * 清理广告平台的数据，主要是清理 广告对象，避免发生内存泄露
     */
    @Override
    public void recycle() {
        super.recycle();
    }


    @Override
    protected boolean show() {
        // False is returned both when no ad object exists yet and when one is still loading; only
        // the second case starts a new load.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        } else if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            // 未准备好时，尝试重新加载广告
            interstitialAd.loadAd();
            onLoadStart();
            Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
        return false;
    }

    @Override
    protected Map<String, String> getExtras() {
        return AdConfigLoader.interstitialProviders.channel2Ids;
    }

    /**
     * 判断是否已缓存广告
     */
    @Override
    protected boolean isAdReady() {
        // A disabled adapter reports not ready even if an ad is cached.
        if (!isEnabled())
            return false;

        // Strict mode asks the SDK object itself; otherwise the base class's adLoaded flag is
        // returned, which may differ from what the SDK object reports.
        if (isStrictCheck()) {
            return interstitialAd != null && interstitialAd.isAdLoaded();
        } else {
            return adLoaded;
        }
    }

    @Override
    protected void clearData() {
        if (interstitialAd != null) {
            // destroy runs before the reference is dropped so the SDK can release the ad's
            // resources.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void loadAd() {
        // loadBlocked stops the whole load, including the ready shortcut below.
        if (loadBlocked)
            return;

        if (isAdReady()) {
            onLoaded();
        } else {
            super.loadAd();

            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }

            // The ad object is reused across loads, but setAdListener below is called again on
            // every load.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(mContext, adUnitId);
            }

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    onOpened();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    onClosed();
                    // 重新请求广告
                    interstitialAd.loadAd();
                    onLoadStart();
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The SDK's error message is appended to the log line before the failure is
                    // reported.
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + adError.getErrorMessage());
                    onLoadFailed();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));

                    onLoaded();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                    onClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Skips the request when the SDK object already holds an ad, which can happen when
            // isAdReady returned false because the adapter is disabled or adLoaded is unset.
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
                onLoadStart();
                Logger.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }
}

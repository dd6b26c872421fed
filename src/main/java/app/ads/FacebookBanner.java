/*
 * Loads one banner with the com.facebook.ads AdView and attaches it to an AdViewHolder on render.
 * loadAd creates the view with the configured unit id and size, and forwards errors, loads and
 * clicks to notifyFailed, notifyLoaded and notifyClicked, logging each under TAG. placeInHolder
 * shows nothing until that view exists, and recycle destroys it.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import adcore.BaseAdHolder;
import adcore.LoadCallback;
import prilemex.AdConfigLoader;
import codec.StringDecoder;
import logging.Logger;

import java.util.Map;

public class FacebookBanner extends BaseBanner {
    private String TAG = StringDecoder.decode(new byte[] {}, "");

    @Override public void renderIntoHolder(BaseAdHolder holder) {
        onHolderBound((AdViewHolder) holder);
    }

    @Override public void renderFromHolder(BaseAdHolder holder) {
        placeInHolder((AdViewHolder) holder);
    }

    @Override protected Map<String, String> getExtras() {
        return AdConfigLoader.bannerProviders.channel2Ids;
    }

    @Override public String getName() {
        return StringDecoder.decode(new byte[] {}, "");
    }

    public void onHolderBound(AdViewHolder holder) {
    }

    /**
     * Unlike the other banners here, this one first runs BaseBanner's default rendering. Once
     * loadAd has created adView, it detaches adView from any earlier parent and adds it to the
     * container, since addView on a view that still has a parent throws IllegalStateException.
     */
    @Override public void placeInHolder(AdViewHolder holder) {
        super.placeInHolder(holder);
        if (adView != null) {
            holder.adLoaded = true;
            holder.renderReady = true;
            if (holder.loadingView != null) holder.loadingView.setVisibility(View.GONE);
            if (holder.bannerContainer != null) holder.bannerContainer.setVisibility(View.VISIBLE);
            if (holder.bannerContainer != null){ // 广告容器
                // 如果已经有广告，则先移除
                if (holder.bannerContainer.getChildCount() > 0) holder.bannerContainer.removeAllViews();
                if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                holder.bannerContainer.addView(adView);
            }
            holder.updateVisibility();
        }
    }

    private AdView adView;

    @Override public void recycle() {
        super.recycle();
        if (adView != null) adView.destroy();
    }

    public FacebookBanner(Context context, String PID) {
        super(context, PID);
    }

    /**
     * Maps the configured size name to a banner size; unknown names fall back to a 50dp banner.
     */
    private com.facebook.ads.AdSize adSizeFor(String adSize) {
        // Only an exact name match selects the 250-high rectangle or the 50-high banner. A name
        // whose hash collides fails equals, and any other name also gets the 50-high banner.
        int hashCode = adSize.hashCode();
        if (hashCode == 982445726 && adSize.equals(StringDecoder.decode(new byte[] {}, ""))) {
            return AdSize.BANNER_HEIGHT_50;
        }
        if (hashCode == 1001660616 && adSize.equals(StringDecoder.decode(new byte[] {}, ""))) {
            return AdSize.RECTANGLE_HEIGHT_250;
        }
        return AdSize.BANNER_HEIGHT_50;
    }

    /**
     * super.loadAd must come first so the callback is registered before the listener can report.
     * The AdView is built from adUnitId and a size from adSizeFor, so adSizeName must be non-null.
     */
    @Override public void loadAd(final LoadCallback callback) {
        super.loadAd(callback);
        adView = new AdView(mContext, adUnitId, adSizeFor(adSizeName));
        adView.setAdListener(new AdListener() {
            @Override public void onError(Ad ad, AdError error) {
                // 广告加载失败
                Logger.v(TAG, StringDecoder.decode(new byte[] {}, "") + error.getErrorMessage());
                // The SDK error's own message goes to notifyFailed, because this class has no
                // code-to-text table.
                notifyFailed(error.getErrorCode(), error.getErrorMessage());
            }

            @Override public void onAdLoaded(Ad ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                notifyLoaded();
            }

            @Override public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
                // Clicks are reported through notifyClicked here, not as opens as in the other
                // banners.
                notifyClicked();
            }

            @Override public void onLoggingImpression(Ad ad) {
                Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
            }
        });
        adView.loadAd();
        Logger.v(TAG, StringDecoder.decode(new byte[] {}, ""));
    }
}

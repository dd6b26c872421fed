/*
 * Loads one banner through PublisherAdView and places it in an AdViewHolder when asked to render.
 * loadAd sets a single size and the unit id, sends a PublisherAdRequest, and relays loaded, failed
 * and opened events to the base class. placeInHolder waits for that view, and recycle destroys it.
 * Flow matches AdMobBanner; it differs in view and request types and in reading channel18Ids for
 * extras.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import adcore.BaseAdHolder;
import adcore.LoadCallback;
import prilemex.AdConfigLoader;
import codec.StringDecoder;

import java.util.Map;

public class PublisherBanner extends BaseBanner {

    /**
     * Text for load error codes 0 to 3, read only through getErrorString.
     */
    private static final String[] ERROR_MESSAGES = {
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, "")};

    /**
     * Any code outside 0..3, for example 7, gets the fallback string rather than an exception.
     */
    private static String getErrorString(int error) {
        if (error < 0 || error >= ERROR_MESSAGES.length) {
            return StringDecoder.decode(new byte[] {}, "");
        }
        return ERROR_MESSAGES[error];
    }

    public PublisherBanner(Context context, String PlaceId) {
        super(context, PlaceId);
        // Runs during construction; with isTestMode returning false, adUnitId is left unchanged.
        if (isTestMode()) adUnitId = StringDecoder.decode(new byte[] {}, "");
    }

    @Override protected Map<String, String> getExtras() {
        return AdConfigLoader.bannerProviders.channel18Ids;
    }

    @Override public String getName() {
        return StringDecoder.decode(new byte[] {}, "");
    }

    public void onHolderBound(AdViewHolder holder) {
    }

    @Override public void renderIntoHolder(BaseAdHolder holder) {
        onHolderBound((AdViewHolder) holder);
    }

    @Override public void renderFromHolder(BaseAdHolder holder) {
        placeInHolder((AdViewHolder) holder);
    }

    /**
     * Guarded by publisherView, so a render before loadAd leaves the holder in its loading state.
     * Both flags are set before updateVisibility so it shows the ad once and resets them.
     */
    @Override public void placeInHolder(AdViewHolder holder) {
        if (publisherView != null) {
            holder.adLoaded = true;
            holder.renderReady = true;
            if (holder.loadingView != null) holder.loadingView.setVisibility(View.GONE);
            if (holder.bannerContainer != null) holder.bannerContainer.setVisibility(View.VISIBLE);
            if (holder.bannerContainer != null){ // 广告容器
                // 如果已经有广告，则先移除
                if (holder.bannerContainer.getChildCount() > 0) holder.bannerContainer.removeAllViews();
                // A banner already shown in another holder is pulled out of its old parent first;
                // otherwise addView would throw IllegalStateException.
                if (publisherView.getParent() != null) ((ViewGroup) publisherView.getParent()).removeView(publisherView);
                holder.bannerContainer.addView(publisherView);
            }
            holder.updateVisibility();
        }
    }

    private PublisherAdView publisherView;

    @Override public void loadAd(final LoadCallback callback) {
        // Registers the callback with the base class before any listener below can report.
        super.loadAd(callback);
        publisherView = new PublisherAdView(mContext);
        // setAdSizes gets exactly one size, chosen from adSizeName, which therefore must be
        // non-null.
        publisherView.setAdSizes(adSizeFor(adSizeName));
        publisherView.setAdUnitId(adUnitId);
        publisherView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                super.onAdLoaded();
                notifyLoaded();
            }

            @Override public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The SDK code selects the message; an unknown code gets getErrorString's
                // fallback.
                notifyFailed(errorCode, getErrorString(errorCode));
            }

            @Override public void onAdOpened() {
                super.onAdOpened();
                notifyOpened(null);
            }

            @Override public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override public void onAdImpression() {
                super.onAdImpression();
            }
        });
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        publisherView.loadAd(request);
    }

    @Override public void recycle() {
        super.recycle();
        if (publisherView != null) publisherView.destroy();
    }

    /**
     * Maps the configured size name to a banner size; unknown names fall back to 320x50.
     */
    private AdSize adSizeFor(String adSize) {
        // Example: a name whose hash equals 1001660616 but whose text differs fails equals and
        // falls through to 320x50.
        int hashCode = adSize.hashCode();
        if (hashCode == 982445726 && adSize.equals(StringDecoder.decode(new byte[] {}, ""))) {
            return new AdSize(320, 50);
        }
        if (hashCode == 1001660616 && adSize.equals(StringDecoder.decode(new byte[] {}, ""))) {
            return new AdSize(300, 250);
        }
        return new AdSize(320, 50);
    }

    public boolean isTestMode() {
        return false;
    }
}

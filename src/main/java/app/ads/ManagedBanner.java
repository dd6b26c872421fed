/*
 * Shows a banner created through AdSdkInitializer inside an AdViewHolder. loadAd asks that
 * initializer for a BANNER-sized view, registers a listener and starts the load. Listener events
 * are reposted to the main thread before they reach notifyLoaded, notifyFailed or notifyOpened.
 * placeInHolder acts only once bannerView exists, and recycle hands the view to destroyBanner and
 * clears the field.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import sdk.AdSdkInitializer;
import bannersdk.BannerSize;
import bannersdk.BannerView;

import adcore.BaseAdHolder;
import adcore.ExposureItem;
import adcore.LoadCallback;
import app.bootstrap.SdkInitializer;
import codec.StringDecoder;
import com.tellevio.reward.gamebox.gamebox_component.App;
import logging.Logger;
import errors.AdError2;
import sdklistener.BannerListener;

import java.util.Map;

public class ManagedBanner extends ExposureItem {

    @Override public void renderIntoHolder(BaseAdHolder holder) {
        onHolderBound((AdViewHolder) holder);
    }

    @Override public void renderFromHolder(BaseAdHolder holder) {
        placeInHolder((AdViewHolder) holder);
    }

    @Override protected Map<String, String> getExtras() {
        return SdkInitializer.extraParams;
    }

    @Override public String getName() {
        return StringDecoder.decode(new byte[] {}, "");
    }

    public void onHolderBound(AdViewHolder holder) {
    }

    /**
     * Same flow as the other banners: it skips until loaded, sets both flags, and detaches the
     * view from an old parent before addView so no IllegalStateException is thrown.
     */
    public void placeInHolder(AdViewHolder holder) {
        if (bannerView != null) {
            holder.adLoaded = true;
            holder.renderReady = true;
            if (holder.loadingView != null) holder.loadingView.setVisibility(View.GONE);
            if (holder.bannerContainer != null) holder.bannerContainer.setVisibility(View.VISIBLE);
            if (holder.bannerContainer != null){ // 广告容器
                // 如果已经有广告，则先移除
                if (holder.bannerContainer.getChildCount() > 0) holder.bannerContainer.removeAllViews();
                if (bannerView.getParent() != null) ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                holder.bannerContainer.addView(bannerView);
            }
            holder.updateVisibility();
        }
    }

    private BannerView bannerView;

    /**
     * A Handler from the no-argument constructor binds to the Looper of the thread that
     * initializes this class, and throws on a thread with no Looper. So the class must first be
     * touched on the main thread for these posts to land there.
     */
    public static final Handler mainHandler = new Handler();

    @Override public void loadAd(final LoadCallback callback) {
        super.loadAd(callback);
        // The view is created from the application object, not mContext, and with the fixed BANNER
        // size, so adSizeName is not consulted here.
        bannerView = AdSdkInitializer.createBanner(App.application, BannerSize.BANNER);
        // SDK callbacks are forwarded to the main thread
        bannerView.setBannerListener(new BannerListener() {
            @Override public void onBannerLoaded() {
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        notifyLoaded();
                    }
                });
            }

            // The error is logged right away on the calling thread, while the failure notice is
            // posted to the main thread. Its text comes from this class's own table, keyed by the
            // error code.
            @Override public void onBannerFailed(AdError2 error) {
                Logger.e(
                        StringDecoder.decode(new byte[] {}, ""),
                        StringDecoder.decode(new byte[] {}, "") + error.getErrorMessage()
                );
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        notifyFailed(error.getErrorCode(), getErrorString(error.getErrorCode()));
                    }
                });
            }

            @Override public void onBannerClicked() {
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        // A click is reported through notifyOpened with a null argument.
                        notifyOpened(null);
                    }
                });
            }

            @Override public void onBannerShown() {
            }

            @Override public void onBannerClosed() {
            }

            @Override public void onBannerLeftApplication() {
            }
        });
        AdSdkInitializer.loadBanner(bannerView);
    }

    @Override public void recycle() {
        super.recycle();
        // Nulling the field after destroyBanner keeps a later placeInHolder from adding a
        // destroyed view, and makes a second recycle a no-op.
        if (bannerView != null) {
            AdSdkInitializer.destroyBanner(bannerView);
            bannerView = null;
        }
    }

    public ManagedBanner(Context context, String PID) {
        super(context, PID);
    }

    /**
     * Four messages, for error codes 0 through 3.
     */
    static final String[] ERROR_MESSAGES = {
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, "")
    };

    /**
     * Example: code 1 returns ERROR_MESSAGES[1], while a negative code, or 4 and above, returns
     * the fallback text. Unlike the private copies in the other banners, this one is visible
     * across the package.
     */
    static String getErrorString(int error) {
        if (error < 0 || error >= ERROR_MESSAGES.length) {
            return StringDecoder.decode(new byte[] {}, "");
        }
        return ERROR_MESSAGES[error];
    }
}

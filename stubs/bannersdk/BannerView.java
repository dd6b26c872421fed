// Stand-in for the mediation SDK's banner view: a real View that loads when the SDK is asked to, reports on the main looper.
package bannersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import sdklistener.BannerListener;

public class BannerView extends FrameLayout {

    private BannerListener bannerListener;
    private boolean destroyed;

    // Made by AdSdkInitializer.createBanner.
    public BannerView(Context context, BannerSize size) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    // Called by AdSdkInitializer.loadBanner.
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && bannerListener != null) {
                    bannerListener.onBannerLoaded();
                }
            }
        });
    }

    // Called by AdSdkInitializer.destroyBanner.
    public void destroy() {
        destroyed = true;
        bannerListener = null;
        removeAllViews();
    }
}

/*
 * Places an inflated banner container in a RelativeLayout, centered or at the bottom, and fills it
 * with a loaded banner when resumed. The constructor attaches the view. onResume re-attaches it if
 * needed, loads an ad and sets the resumed flag that AdManager checks. onDestroy detaches the view
 * and clears that flag.
 */
package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellevio.reward.gamebox.R;

import codec.StringDecoder;
import adcore.BannerLoader;

public class BottomBannerAd {
    public static String BOTTOM_TYPE = "";
    public static String CENTER_TYPE = "";

    private RelativeLayout mRootLayout;
    private String position = StringDecoder.decode(new byte[]{}, "");
    private BannerLoader bannerLoader;
    private View bannerView;
    private boolean resumed = false;

    static {
        // Both position names are decoded once when the class loads, before any constructor
        // compares against them.
        BOTTOM_TYPE = StringDecoder.decode(new byte[]{},
                "");
        CENTER_TYPE = StringDecoder.decode(new byte[]{},
                "");
    }

    public BottomBannerAd(Activity activity, RelativeLayout rootLayout, String position) {
        this.mRootLayout = rootLayout;
        this.position = position;
        bannerView = LayoutInflater.from(activity).inflate(R.layout.ad_bottom_layout, null);
        addBannerToLayout();
        initView();
    }

    private void addBannerToLayout() {
        // Prevents a second add, which ViewGroup.addView rejects for a view that already has a
        // parent.
        if (bannerView == null || bannerView.getParent() != null) {
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (position.equals(CENTER_TYPE)) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (position.equals(BOTTOM_TYPE)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        mRootLayout.addView(bannerView, params);
    }

    private void initView() {
        bannerLoader = new BannerLoader();
    }

    public void onResume() {
        addBannerToLayout();
        // A position matching neither name gets no ad load but is still marked as resumed.
        if (position.equals(CENTER_TYPE)) {
            bannerLoader.load(StringDecoder.decode(new byte[]{},
                    ""), false)
                    .showIn(bannerView);
        } else if (position.equals(BOTTOM_TYPE)) {
            bannerLoader.load(StringDecoder.decode(new byte[]{},
                    ""), false)
                    .showIn(bannerView);
        }
        resumed = true;
    }

    /**
     * The view is detached but kept, so a later onResume would attach it again.
     */
    public void onDestroy() {
        resumed = false;
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ViewGroup p = (ViewGroup) bannerView.getParent();
                p.removeView(bannerView);
            }
        }
    }

    public boolean isResumed() {
        return resumed;
    }
}

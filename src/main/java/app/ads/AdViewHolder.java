/*
 * Looks up the ad widgets inside one list item view and switches between a loading placeholder and
 * the ad. A banner sets adLoaded and renderReady and then calls updateVisibility. That call shows
 * the ad only when both flags are true, and clears them so the next bind starts from the loading
 * state.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellevio.reward.gamebox.R;

import adcore.BannerLoader;
import adcore.BaseAdHolder;

public class AdViewHolder extends BaseAdHolder {

    /**
     * Both flags start true, so an updateVisibility call before any banner has rendered takes the
     * shown branch.
     */
    public boolean adLoaded = true;
    public boolean renderReady = true;

    public View loadingView;
    /**
     * Holds whatever view carries the ad_view id; initView also uses it as unifiedView when it is
     * a UnifiedAdView.
     */
    public View mAdView; // or unified
    // Banner广告容器
    public ViewGroup bannerContainer;
    // 彩条广告的控件

    public TextView appNameView;
    public TextView descriptionView;
    public ImageView iconView;
    public ImageView advertisingView;
    public RatingBar ratingBar;
    public TextView ctaButton;
    public ViewGroup choicesContainer;
    public UnifiedAdView unifiedView;

    public AdViewHolder(BannerLoader callback, View view, boolean isWeb) {
        super(callback, view, isWeb);
    }

    @Override public void initView() {
        loadingView = findViewById(R.id.ad_loading_view);
        mAdView = findViewById(R.id.ad_view);
        bannerContainer = (ViewGroup) findViewById(R.id.ad_banner_view);
        // 彩条广告

        appNameView = (TextView) findViewById(R.id.ad_app_name_tv);
        descriptionView = (TextView) findViewById(R.id.ad_app_description_tv);
        iconView = (ImageView) findViewById(R.id.ad_icon_iv);
        advertisingView = (ImageView) findViewById(R.id.ad_advertising_iv);
        ratingBar = (RatingBar) findViewById(R.id.ad_ratingbar);
        ctaButton = (TextView) findViewById(R.id.ad_cat_btn_tv);

        // The item starts in the loading state. The ad view is kept INVISIBLE rather than GONE, so
        // it still takes its layout space until updateVisibility finds both flags set.
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        if (mAdView != null) mAdView.setVisibility(View.INVISIBLE);

        choicesContainer = (ViewGroup) findViewById(R.id.ad_choices_container);
        // Prefers ad_view itself as the unified view, and only looks up the separate unified id
        // when ad_view is some other type.
        if (mAdView instanceof UnifiedAdView) {
            unifiedView = (UnifiedAdView) mAdView;
        }else{
            unifiedView = (UnifiedAdView) findViewById(R.id.ad_admob_unified_adview);
        }
    }

    /**
     * 如果没有广告，隐藏广告容器，显示加载布局
     * 如果有广告，隐藏加载布局，显示广告容器
     */
    @Override public void updateVisibility() {
        super.updateVisibility();
        if (adLoaded && renderReady) { // 已经加载完成
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (mAdView != null) mAdView.setVisibility(View.VISIBLE);
            // 清空状态，为下次使用做准备
            adLoaded = false;
            renderReady = false;
            // onAdShown fires once per completed render because the flags were just cleared. A
            // second updateVisibility with no new render goes to the loading branch.
            if (listener != null) listener.onAdShown(view, itemData);
        } else {
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            if (mAdView != null) mAdView.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void recycle() {
        super.recycle();
    }
}

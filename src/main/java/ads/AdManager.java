/*
 * Coordinates one game-box activity's ads, login helpers, web view, loading mask and broadcast
 * receivers through a single process-wide instance. initialize must run first. It stores the
 * activity in the static INSTANCE and the listener in the static callback, which later methods and
 * the inner listeners read. It then builds views and login helpers, logs launch events, sets up
 * three ad formats and registers a package receiver. The activity forwards its lifecycle and
 * result calls here, and login, network, web view and video ad events flow back to the game
 * through callback.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import sdk.AdSdkInitializer;

import com.tellevio.reward.game.gamebox_component.GameBoxPackageReceiver;
import com.tellevio.reward.gamebox.AppState;
import com.tellevio.reward.gamebox.R;
import com.tellevio.reward.gamebox.gamebox_component.GameBoxMainActivity;
import com.umeng.analytics.MobclickAgent;

import app.bootstrap.EventNames;
import app.bootstrap.RewardInitializer;
import app.login.LoginCallback;
import app.login.PhoneListener;
import app.login.PhoneLoginHelper;
import app.login.SocialLoginManager;
import app.model.LoginToken;
import app.utils.DeviceUtil;
import app.utils.EventTracker;
import logging.Logger;
import app.utils.NetworkUtils;
import app.dorlenor.SafeWebView;
import webbridge.WebEventListener;

import codec.StringDecoder;
import adcache.AdCache;

public class AdManager {

    private RelativeLayout rootLayout = null;
    public VideoAd videoAd;
    public AdRouter adRouter = null;
    public BottomBannerAd bottomBanner = null;
    public BottomBannerAd centerBanner = null;
    public SocialLoginManager socialLoginManager;
    public PhoneLoginHelper mobileLoginHandler = null;
    public NetworkStatusReceiver networkReceiver;
    private GameBoxPackageReceiver packageReceiver;
    /**
     * Static and set by initialize; nearly every method reads it, so none of them may run before
     * initialize.
     */
    public static GameBoxMainActivity INSTANCE;
    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static AdManager instance = new AdManager();
    public View maskView;
    public long startTime = System.currentTimeMillis();
    /**
     * Static so VideoAd and the web view listener can reach the game without holding this object.
     */
    public static WebEventListener callback;
    private SafeWebView webView = null;
    /**
     * Null until isNewUser first runs; after that it caches the answer for the life of this
     * instance.
     */
    private Boolean newUser = null;


    private AdManager() {

    }

    public static AdManager getInstance() {
        return instance;
    }

    public void initialize(GameBoxMainActivity activity, WebEventListener listener) {
        INSTANCE = activity;
        // Keeps the screen on for as long as this activity's window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callback = listener;
        // initView runs first because it sets rootLayout and videoAd, which later steps and other
        // methods use.
        initView();
        reportLaunchEvents();
        initSdk();
        registerPackageReceiver();
    }

    public void onResume() {
        AppState.isForeground = true;
        MobclickAgent.onResume(INSTANCE);
        // Only a banner that has already had onResume called is resumed again; a new banner waits
        // for its first onResume.
        if (bottomBanner != null && bottomBanner.isResumed()) {
            bottomBanner.onResume();
        }
        if (centerBanner != null && centerBanner.isResumed()) {
            centerBanner.onResume();
        }
        // The listener gets both onResume and afterShare on every resume, in that order.
        callback.onResume();
        callback.afterShare();

        // one-time event, the stored flag is cleared after it is sent
        Boolean first = DeviceUtil.getBooleanPref(INSTANCE,
                StringDecoder.decode(new byte[]{},
                        ""), true);
        // The preference defaults to true when it is absent, so the event fires on the first
        // resume after the store is empty.
        if (first) {
            DeviceUtil.setBooleanPref(INSTANCE,
                    StringDecoder.decode(new byte[]{},
                            ""), false);
            EventTracker.onEvent(INSTANCE, EventNames.firstResumeEvent);
        }
    }

    public void onPause() {
        AppState.isForeground = false;
        MobclickAgent.onPause(INSTANCE);
        callback.onPause();
    }

    public void onDestroy() {
        if (networkReceiver != null) {
            INSTANCE.unregisterReceiver(networkReceiver);
        }
        if (packageReceiver != null) {
            INSTANCE.unregisterReceiver(packageReceiver);
        }
    }

    public void onBackPressed() {
        callback.onBackPressed();
    }

    /**
     * Both helpers receive every result, because nothing here filters on requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (socialLoginManager != null) {
            socialLoginManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (mobileLoginHandler != null) {
            mobileLoginHandler.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void initView() {
        rootLayout = INSTANCE.getRootView();
        startTime = System.currentTimeMillis();

        // Inflated with no parent, so addMaskView supplies its layout params.
        maskView = LayoutInflater.from(INSTANCE).inflate(R.layout.main_mask, null);
        addMaskView();

        // Runs before the next line reads RewardInitializer.sourceKey.
        RewardInitializer.init(INSTANCE);
        videoAd = new VideoAd(INSTANCE, RewardInitializer.sourceKey);
        socialLoginManager = new SocialLoginManager(INSTANCE,
                StringDecoder.decode(new byte[]{},
                        ""));

        socialLoginManager.setListener(new LoginCallback() {
            @Override
            public void onSuccess(String type, String id) {
                // A success with an empty or null type is dropped without any message; id is not
                // checked.
                if (!TextUtils.isEmpty(type)) {
                    LoginToken token = new LoginToken();
                    token.setType(type);
                    token.setId(id);
                    // The token is passed to the game as its string form.
                    callback.onLoginBindToken(token.toString());
                }
            }

            @Override
            public void onFailure(String type, String message) {
                Toast.makeText(INSTANCE, message, Toast.LENGTH_SHORT).show();
            }
        });


        mobileLoginHandler = new PhoneLoginHelper(INSTANCE);
        mobileLoginHandler.setListener(new PhoneListener() {
            @Override
            public void onPhoneReceived(String phone) {
                callback.onAccountKitMobile(phone);
            }

            // Phone errors are ignored, so the game is not told about them.
            @Override
            public void onPhoneError(String error) {

            }
        });

        // network receiver
        networkReceiver = new NetworkStatusReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(StringDecoder.decode(new byte[]{},
                ""));
        // Unregistered in onDestroy.
        INSTANCE.registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * Because the answer is cached, every call in one run returns the same value even after the
     * stored flag is cleared. For example, on a fresh install the preference is absent, so the
     * value is true and false is written; later calls in that run still return true, and the next
     * launch reads false.
     */
    public boolean isNewUser() {
        // the stored flag is read once and cleared on the first read
        if (newUser == null) {
            newUser = DeviceUtil.getBooleanPref(INSTANCE,
                    StringDecoder.decode(new byte[]{},
                            ""), true);
            if (newUser) {
                DeviceUtil.setBooleanPref(INSTANCE, StringDecoder.decode(new byte[]{},
                        ""), false);
            }
            // Logs the cached result once, on the first call.
            Logger.e(StringDecoder.decode(new byte[]{},
                    ""), String.valueOf(newUser));
        }
        return newUser;
    }

    /**
     * The filter has one action and one data scheme, so a matching intent must carry data with
     * that scheme to be delivered.
     */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{},
                ""));
        intentFilter.addDataScheme(StringDecoder.decode(new byte[]{},
                ""));
        packageReceiver = new GameBoxPackageReceiver();
        INSTANCE.registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * The new-user event is sent before the launch event; the launch event is sent on every
     * initialize.
     */
    private void reportLaunchEvents() {
        if (isNewUser()) {
            EventTracker.onEvent(INSTANCE, EventNames.newUserEvent);
        }
        EventTracker.onEvent(INSTANCE, EventNames.launchEvent);
    }


    /**
     * Each ad format is set up with its own decoded key.
     */
    private void initSdk() {
        AdSdkInitializer.initAd(INSTANCE, StringDecoder.decode(new byte[]{}, ""), AdSdkInitializer.AdType.INTERSTITIAL);
        AdSdkInitializer.initAd(INSTANCE, StringDecoder.decode(new byte[]{}, ""), AdSdkInitializer.AdType.REWARDED_VIDEO);
        AdSdkInitializer.initAd(INSTANCE, StringDecoder.decode(new byte[]{}, ""), AdSdkInitializer.AdType.BANNER);
    }

    /**
     * Covers the whole root layout; removeMaskView detaches it. rootLayout must already be set.
     */
    private void addMaskView() {
        if (maskView != null) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(
                    RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(maskView, params);
        }
    }

    public void removeMaskView() {
        if (maskView != null) {
            if (maskView.getParent() != null) {
                ViewGroup p = (ViewGroup) maskView.getParent();
                p.removeView(maskView);
            }
        }
    }

    /**
     * Does nothing until loadWebPage has created the web view. A detached view is attached with
     * the given margins. An attached view is removed and re-added only when a margin differs, so a
     * call with the current whole-number margins changes nothing.
     */
    public void setWebViewMargins(float left, float top, float right, float bottom) {
        if (webView != null) {
            if (webView.getParent() == null) {
                addWebViewWithMargins((int)left, (int)top, (int)right, (int)bottom);
            } else {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
                if (params.leftMargin != left || params.topMargin != top
                        || params.rightMargin != right || params.bottomMargin != bottom) {
                    ViewGroup p = (ViewGroup) webView.getParent();
                    p.removeView(webView);
                    addWebViewWithMargins((int)left, (int)top, (int)right, (int)bottom);
                }
            }
        }
    }

    /**
     * The casts drop fractions toward zero, so a margin of 12.9 becomes 12. The view is added to
     * the activity's current root view, not to the cached rootLayout.
     */
    private void addWebViewWithMargins(float left, float top, float right, float bottom) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins((int)left, (int)top, (int)right, (int)bottom);
        INSTANCE.getRootView().addView(webView, params);
    }

    /**
     * Detaches only; the instance is kept so loadWebPage and setWebViewMargins reuse it.
     */
    public void removeWebView() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ViewGroup p = (ViewGroup) webView.getParent();
                p.removeView(webView);
            }
        }
    }

    /**
     * Creates the web view once and reuses it afterwards. It is not attached here;
     * setWebViewMargins places it. Every listener event is forwarded unchanged to callback.
     */
    public void loadWebPage(String url) {
        if (webView == null) {
            webView = new SafeWebView(INSTANCE);
            webView.loadPage(url);
            webView.setListener(new SafeWebView.Listener() {
                @Override
                public void onWebViewTouch() {
                    AdManager.callback.onWebViewTouch();
                }

                @Override
                public void onLoadPageStart(String urlLoaded) {
                    AdManager.callback.onLoadPageStart(urlLoaded);
                }

                @Override
                public void onLoadPageEnd(String urlLoaded) {
                    AdManager.callback.onLoadPageEnd(urlLoaded);
                }

                @Override
                public void onNeedRedirectSSL() {
                    AdManager.callback.onNeedRedirectSSL();
                }

                @Override
                public void onCheat() {
                    AdManager.callback.onCheat();
                }
            });
        } else {
            webView.loadPage(url);
        }
    }

    /**
     * Destroys both banners and nulls them, so they must be created again before they show.
     * videoAd is replaced by a new instance that starts loading at once, unlike the one built in
     * initView, and then the ad cache is cleared.
     */
    public void reset() {
        if (bottomBanner != null) {
            bottomBanner.onDestroy();
            bottomBanner = null;
        }

        if (centerBanner != null) {
            centerBanner.onDestroy();
            centerBanner = null;
        }

        if (videoAd != null) {
            videoAd.recycle();
            videoAd = null;
        }


        videoAd = new VideoAd(INSTANCE, RewardInitializer.sourceKey);
        videoAd.loadAd(RewardInitializer.sourceKey);

        AdCache.clearAll();
    }

    /**
     * On each broadcast it queries connectivity again instead of reading the intent. It stores the
     * result in AppState and tells the game.
     */
    class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetworkUtils.isNetworkConnected(context);
            System.out.println(StringDecoder.decode(new byte[]{},
                    "") + connected);
            Logger.v(StringDecoder.decode(new byte[]{},
                    "") + connected);
            AppState.isNetworkConnected = connected;
            callback.networkStatusChanged(connected);
        }
    }

    /**
     * Separate from initialize, so adRouter stays null until this is called.
     */
    public void initAdRouter() {
        adRouter = new AdRouter(INSTANCE);
    }
}

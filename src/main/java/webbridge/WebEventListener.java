package webbridge;

import com.tellevio.reward.game.UnProguard;

public interface WebEventListener extends UnProguard {

    void onPause();

    void onResume();

    void onCheat();

    void onReceiveAdwords();

    void onPackageAdd(String packageName);

    void onBackPressed();

    void afterShare();

    void updatePersonInfo(String info);

    void adEvent(String param);

    void onAccountKitMobile(String phone);

    void onLoginBindToken(String token);
    
    boolean canCallCocosMethod();

    /**
     * WebView loading started
     */
    void onLoadPageStart(String url);

    /**
     * loading finished
     */
    void onLoadPageEnd(String url);

    /**
     * switch to ssl link
     */
    void onNeedRedirectSSL();

    /**
     * call back when network status changed
     */
    void networkStatusChanged(boolean networkConnected);

    /**
     * callback when user taps anything on the WebView
     */
    void onWebViewTouch();

    void onVideoAdOpen(String unitId, String channel);

    void onVideoAdRewarded(String unitId, String channel);

    void onVideoAdClose(String unitId, String channel, boolean adReward);

    void onVideoAdLoadFail(String unitId, String channel);
}

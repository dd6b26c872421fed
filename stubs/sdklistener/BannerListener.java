// Stand-in for the mediation SDK's banner listener.
package sdklistener;

import errors.AdError2;

public interface BannerListener {

    void onBannerLoaded();

    void onBannerFailed(AdError2 error);

    void onBannerClicked();

    void onBannerShown();

    void onBannerClosed();

    void onBannerLeftApplication();
}

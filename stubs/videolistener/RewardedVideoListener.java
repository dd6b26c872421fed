// Stand-in for the mediation SDK's rewarded video listener.
package videolistener;

import errors.AdError2;
import videomodel.RewardItem;

public interface RewardedVideoListener {

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(RewardItem reward);

    void onRewardedVideoAdShowFailed(AdError2 error);

    void onRewardedVideoAdClicked(RewardItem reward);
}

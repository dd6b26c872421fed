// Stand-in for the Facebook Audience Network SDK's rewarded video listener: adds completed and closed.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}

// Stand-in for the AdMob SDK's reward item: what a rewarded video hands its listener when it rewards.
package com.google.android.gms.ads.reward;

public class RewardItem {

    RewardItem() {
    }
}

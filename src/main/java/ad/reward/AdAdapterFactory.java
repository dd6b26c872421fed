package ad.reward;

import android.app.Activity;

import rewardad.AdAdapterFactoryBase;
import rewardad.AdEvent;

public class AdAdapterFactory extends AdAdapterFactoryBase {

    @Override
    public AdEvent create(Activity activity, int type, String adUnitId) {

        // type is the provider id; unknown ids yield no adapter
        switch (type) {
            case 2:
                return new FacebookRewardedAd(activity, adUnitId);
            case 3:
                return new AdMobRewardedAd(activity, adUnitId);
            case 9:
                return new AppLovinRewardedAd(activity, adUnitId);
            case 15:
                return new RewardedVideoAdapter(activity, adUnitId);
            case 18:
                return new AdMobPublisherRewardedAd(activity, adUnitId);

        }
        return null;
    }
}

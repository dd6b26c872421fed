package ad.reward;

import android.app.Activity;

import adbase.AdAdapterFactoryBase;
import adbase.AdEvent;

public class AdAdapterFactory extends AdAdapterFactoryBase {

    @Override
    public AdEvent create(Activity activity, int type, String adUnitId) {

        // type is the provider id; unknown ids yield no adapter
        switch (type) {
            case 2:
                return new FacebookRewardedAd(activity, adUnitId);
            case 3:
                return new RewardedAdType3(activity, adUnitId);
            case 9:
                return new RewardedAdType9(activity, adUnitId);
            case 15:
                return new RewardedVideoAdapter(activity, adUnitId);
            case 18:
                return new RewardedAdType18(activity, adUnitId);

        }
        return null;
    }
}

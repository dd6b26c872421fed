/*
 * Maps a numeric provider type to a new rewarded-ad adapter bound to the given activity and config
 * key, or returns null when the type matches none of the five cases.
 */
package ad.reward;

import android.app.Activity;

import rewardad.AdAdapterFactoryBase;
import rewardad.AdEvent;

public class AdAdapterFactory extends AdAdapterFactoryBase {

    @Override
    public AdEvent create(Activity activity, int type, String key) {

        // type is the provider id; unknown ids yield no adapter
        switch (type) {
            // Each call builds a fresh adapter and nothing is cached, so two calls with the same
            // type give two separate instances.
            case 2:
                return new FacebookRewardedAd(activity, key);
            case 3:
                return new AdMobRewardedAd(activity, key);
            case 9:
                return new AppLovinRewardedAd(activity, key);
            case 15:
                return new RewardedVideoAdapter(activity, key);
            case 18:
                return new AdMobPublisherRewardedAd(activity, key);

        }
        return null;
    }
}

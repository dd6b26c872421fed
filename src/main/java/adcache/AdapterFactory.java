package adcache;

import android.content.Context;

/**
 * Makes the network adapter of one channel for the interstitial layer.
 */
public abstract class AdapterFactory {

    /**
     * @param context   the context handed to {@link AdCache#configure}
     * @param channelId the channel (2 Facebook, 3 AdMob, 9 AppLovin, 15 the mediation SDK, 18 AdMob publisher)
     * @param placement the placement key the adapter loads for
     * @return the adapter, or null when this factory has none for the channel
     */
    public abstract AbstractAdAdapter createAdapter(Context context, int channelId, String placement);
}

package rewardad;

import android.app.Activity;

/**
 * Makes the adapter of one channel, added with {@link AdLoader#addFactory}.
 */
public abstract class AdAdapterFactoryBase {

    /**
     * @param type the channel id
     * @param key  the placement key
     * @return the channel's adapter, or null for an unknown channel
     */
    public abstract AdEvent create(Activity activity, int type, String key);
}

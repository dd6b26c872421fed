package adcore;

import android.content.Context;
import android.view.View;

/**
 * Gives the banner layer its network items and the holder that shows them.
 */
public abstract class BaseAdFactory {
    /** The item of channel {@code id} for a placement, or null when that channel has none. */
    public abstract ExposureItem createAd(Context ctx, int id, String placeId, boolean isWeb);

    public abstract BaseAdHolder createHolder(BannerLoader loader, View itemView, boolean isWeb);
}

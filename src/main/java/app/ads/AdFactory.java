/*
 * Turns a numeric provider id into a banner object, and wraps item views in the AdViewHolder that
 * each banner here renders into. Callers get null both for an unrecognized id and for a web
 * placement, so their null checks must cover both cases.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import adcore.BannerLoader;
import adcore.BaseAdFactory;
import adcore.BaseAdHolder;
import adcore.ExposureItem;

public class AdFactory extends BaseAdFactory {
    // Maps provider ids to their banner implementations; web placements get none.
    @Override public ExposureItem createAd(Context ctx, int id, String placeId, boolean isWeb) {
        // Example: id 3 with isWeb false yields an AdMobBanner for placeId, while id 7 matches no
        // case and falls through to the final null.
        switch (id) {
            case 15: {
                if (isWeb) return null;
                return new ManagedBanner(ctx, placeId);
            }

            case 3: {
                if (isWeb) return null;
                return new AdMobBanner(ctx, placeId);
            }

            case 18: {
                if (isWeb) return null;
                return new PublisherBanner(ctx, placeId);
            }

            case 2: {
                if (isWeb) return null;
                return new FacebookBanner(ctx, placeId);
            }

        }
        return null;
    }

    @Override public BaseAdHolder createHolder(BannerLoader loader, View itemView, boolean isWeb) {
        return new AdViewHolder(loader, itemView, isWeb);
    }
}

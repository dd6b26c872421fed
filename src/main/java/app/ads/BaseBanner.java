/*
 * Routes renderFromHolder to an overridable placeInHolder hook. A subclass that does not override
 * the hook gets the inherited ExposureItem rendering.
 */
package app.ads;

import android.content.Context;

import adcore.BaseAdHolder;
import adcore.ExposureItem;

public abstract class BaseBanner extends ExposureItem {

    @Override public void renderFromHolder(BaseAdHolder holder) {
        placeInHolder((AdViewHolder) holder);
    }

    public BaseBanner(Context context, String PID) {
        super(context, PID);
    }

    public void placeInHolder(AdViewHolder holder) {
        super.renderFromHolder(holder);
    }
}

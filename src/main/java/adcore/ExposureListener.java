package adcore;

import android.view.View;

/**
 * Hears the banner layer's events. The view is the one the banner is shown in (null before it is shown).
 */
public interface ExposureListener {
    /** The holder showed the item. */
    void onShow(View adView, ExposureItem item);

    /** The item was clicked. */
    void onClick(View adView, ExposureItem item);

    /** Every channel of the placement failed; the item is the last one that failed. */
    void onSkip(View adView, ExposureItem item);

    /** The loaded item was recycled. */
    void onClose(View adView, ExposureItem item);

    /** The item loaded. */
    void onComplete(View view, ExposureItem item);

    /** The item was opened, with what its network handed over. */
    void onData(View view, ExposureItem item, Object data, String adId);
}

/*
 * A FrameLayout subtype that AdViewHolder checks for and casts to when locating its unified ad
 * view.
 */
package app.ads;

import android.widget.FrameLayout;

public class UnifiedAdView extends FrameLayout {
    protected UnifiedAdView() {
        super(null);
    }
}

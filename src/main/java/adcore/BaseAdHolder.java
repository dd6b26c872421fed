package adcore;

import android.view.View;

/**
 * Wraps the view a banner is shown in. {@link #initView()} runs when the holder is made.
 */
public abstract class BaseAdHolder {
    /** The loader that made this holder; told when the item is shown. */
    protected BannerLoader listener;
    protected View view;
    /** The item put into this holder. */
    protected ExposureItem itemData;

    public BaseAdHolder(BannerLoader callback, View view, boolean isWeb) {
        this.listener = callback;
        this.view = view;
        initView();
    }

    protected View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    public abstract void initView();

    public void updateVisibility() {
    }

    public void recycle() {
        itemData = null;
    }
}

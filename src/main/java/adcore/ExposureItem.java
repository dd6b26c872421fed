package adcore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * One network's banner for one placement. Subclasses start their network in {@link #loadAd(LoadCallback)}
 * (after calling super) and report back with the notify methods.
 */
public abstract class ExposureItem {

    protected Context mContext;
    protected String adUnitId;
    protected String adSizeName = "";

    private final String placement;
    private LoadCallback callback;
    boolean loadStarted;
    boolean loaded;
    boolean fromCache;

    public ExposureItem(Context context, String placement) {
        this.mContext = context;
        this.placement = placement;
        Map<String, String> extras = getExtras();
        this.adUnitId = extras == null ? null : extras.get(placement);
    }

    /** The unit ids of this network, keyed by placement. */
    protected abstract Map<String, String> getExtras();

    public abstract String getName();

    public abstract void renderIntoHolder(BaseAdHolder holder);

    public void renderFromHolder(BaseAdHolder holder) {
        holder.itemData = this;
    }

    /** Subclasses call this first; an item that returns without calling it has not started. */
    public void loadAd(LoadCallback callback) {
        this.callback = callback;
        this.loadStarted = true;
    }

    public void recycle() {
        callback = null;
    }

    protected void notifyLoaded() {
        runOnMain(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.onLoaded(ExposureItem.this);
            }
        });
    }

    protected void notifyFailed(final int code, final String message) {
        runOnMain(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.onFailed(ExposureItem.this, code, message);
            }
        });
    }

    protected void notifyOpened(final Object data) {
        runOnMain(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.onOpened(ExposureItem.this, data);
            }
        });
    }

    protected void notifyClicked() {
        runOnMain(new Runnable() {
            @Override public void run() {
                if (callback != null) callback.onClicked(ExposureItem.this);
            }
        });
    }

    /** The placement this item was made for. */
    public String getSourceId() {
        return placement;
    }

    /** The network's ad unit id. */
    public String getAdId() {
        return adUnitId;
    }

    /** True when the item had loaded before it was asked to show. */
    public boolean isFromCache() {
        return fromCache;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}

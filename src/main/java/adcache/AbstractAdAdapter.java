package adcache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * One network's interstitial ad for one placement. Subclasses load and show through their SDK and report
 * back with onLoadStart / onLoaded / onLoadFailed / onOpened / onClicked / onClosed; {@link AdCache} runs the
 * waterfall on those reports and hands them on to its {@link DownloadListener}s.
 */
public abstract class AbstractAdAdapter {

    protected Context mContext;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /** the network's ad unit id, from {@link #getExtras()} by placement */
    protected String adUnitId;
    /** set when the network reported a loaded ad, cleared when it is shown or a new load starts */
    protected boolean adLoaded;
    /** set by {@link #recycle()}: the adapter loads no more */
    protected boolean loadBlocked;

    private final String placement;

    /** a load was started (onLoadStart) and has not reported back yet */
    boolean loading;
    /** handed out by {@link AdCache#show} and not opened yet */
    boolean handedOut;

    public AbstractAdAdapter(Context context, String placement) {
        this.mContext = context;
        this.placement = placement;
        Map<String, String> extras = getExtras();
        if (extras != null) {
            this.adUnitId = extras.get(placement);
        }
    }

    public abstract String getName();

    /** Shows the loaded ad; false when there is none to show. */
    protected abstract boolean show();

    /** The ad unit ids of this network, by placement (may be null). */
    protected abstract Map<String, String> getExtras();

    protected abstract boolean isAdReady();

    /** Drops the network's ad objects. */
    protected abstract void clearData();

    /** The ad unit id. */
    public String getChannelId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * Subclasses call this before they start a network load; they call {@link #onLoadStart()} once the
     * network request is out. A load that returns without that counts as failed at once.
     */
    public void loadAd() {
        adLoaded = false;
    }

    public void recycle() {
        loadBlocked = true;
        adLoaded = false;
        loading = false;
        clearData();
    }

    /** Off when the layer or this placement is switched off, or the adapter was recycled. */
    protected boolean isEnabled() {
        return !loadBlocked && AdCache.isEnabled(placement);
    }

    /**
     * True: readiness is asked of the network's ad object; false: the state the adapter reported
     * ({@link #adLoaded}) is used. The latter, since readiness is also asked off the main thread.
     */
    protected boolean isStrictCheck() {
        return false;
    }

    protected void onLoadStart() {
        loading = true;
        adLoaded = false;
    }

    protected void onLoaded() {
        loading = false;
        if (loadBlocked) {
            return;
        }
        adLoaded = true;
        AdCache.onAdapterLoaded(this);
    }

    protected void onLoadFailed() {
        loading = false;
        adLoaded = false;
        if (loadBlocked) {
            return;
        }
        AdCache.onAdapterFailed(this);
    }

    protected void onOpened() {
        adLoaded = false;
        AdCache.onAdapterOpened(this);
    }

    protected void onClicked() {
        AdCache.onAdapterClicked(this);
    }

    protected void onClosed() {
        AdCache.onAdapterClosed(this);
    }
}

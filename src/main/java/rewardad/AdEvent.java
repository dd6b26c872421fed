package rewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import video.AdStateListener;
import video.VideoAdEvent;

/**
 * Base of the rewarded video adapter of one network for one placement key.
 */
public abstract class AdEvent implements VideoAdEvent {

    public Activity activity;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /** the placement key */
    public String configKey;
    /** the network's ad unit id for the key, see {@link #getAdUnitId()} */
    public String placementId;
    /** the network's name for the reports */
    public String adSource;
    public boolean adLoaded = false;
    /** a load was started and has not answered yet */
    public boolean loading = false;
    /** the current load has failed */
    public boolean errorReported = false;
    /** set by video.VideoAdLoader#recycle: no more requests */
    public boolean suspended = false;
    private AdStateListener stateListener = null;

    public AdEvent(Activity activity, String key) {
        this.activity = activity;
        this.configKey = key;
        this.placementId = getAdUnitId();
    }

    /** The network's ad unit id for {@link #configKey}. */
    public abstract String getAdUnitId();

    public abstract String getName();

    public abstract void showAd();

    public abstract boolean isAdReady();

    /**
     * Subclasses start a load; this part takes the current unit id and clears the last result.
     */
    public void requestAd() {
        placementId = getAdUnitId();
        adLoaded = false;
        errorReported = false;
    }

    public boolean isEnabled() {
        return AdLoader.isEnabled(configKey);
    }

    public void setNetworkId(String networkId) {
        adSource = networkId;
    }

    public String getDebugInfo() {
        return getName() + " " + configKey + " " + placementId;
    }

    @Override
    public String getUnitId() {
        return placementId;
    }

    @Override
    public String getPlacementId() {
        return configKey;
    }

    /** The loader that gets this adapter's events; null detaches it. */
    public void setStateListener(AdStateListener listener) {
        stateListener = listener;
    }

    public void onLoadStarted() {
        // a load that already answered is not loading any more
        if (!adLoaded && !errorReported) {
            loading = true;
        }
    }

    public void onAdLoaded() {
        adLoaded = true;
        loading = false;
        if (stateListener != null) {
            stateListener.onAdLoaded(this);
        }
    }

    public void onAdFailed(int code, String message) {
        adLoaded = false;
        loading = false;
        errorReported = true;
        if (stateListener != null) {
            stateListener.onAdLoadFailed(this, code, message);
        }
    }

    public void onAdOpened() {
        if (stateListener != null) {
            stateListener.onAdOpened(this);
        }
    }

    public void onAdRewarded() {
        if (stateListener != null) {
            stateListener.onAdRewarded(this);
        }
    }

    public void onAdClicked() {
        if (stateListener != null) {
            stateListener.onAdClicked(this);
        }
    }

    public void onAdClosed() {
        adLoaded = false;
        if (stateListener != null) {
            stateListener.onAdClosed(this);
        }
    }
}

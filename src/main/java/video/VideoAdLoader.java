/*
 * Runs a waterfall for one placement key. It asks AdLoader for the key's adapters, requests them
 * one at a time in channel order, and keeps the first that loads as the ready ad for show. The
 * inner AdapterListener passes on events only from this loader's current adapters, or from the one
 * showing. Each event goes first to this loader's own AdStateListeners, then to AdLoader's global
 * AdListener2 list. The attempt counter and running flag make late or reentrant answers harmless.
 * ProviderSettings supplies each key's retry rounds, show limit and timeout.
 */
package video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loaders.LoaderHolder;
import logging.ProviderSettings;
import rewardad.AdEvent;
import rewardad.AdListener2;
import rewardad.AdLoader;

/**
 * Loads and shows the rewarded video of one placement key: a waterfall over the key's channels,
 * the first adapter that loads is the one shown.
 */
public class VideoAdLoader {

    // shows per placement key in this run
    private static final Map<String, Integer> showCounts = new HashMap<>();

    private final String key;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdStateListener> listeners = new ArrayList<>();
    private final AdStateListener adapterListener = new AdapterListener();
    private List<AdEvent> adapters = null;
    // a waterfall is running
    private boolean running = false;
    /**
     * Index of the adapter being requested; it starts at -1 so tryNext's first increment gives 0.
     */
    private int index = -1;
    /**
     * Extra rounds done so far, compared with Setting.retries.
     */
    private int round = 0;
    // counts the requests, so that an answer of an older one is told apart
    private int attempt = 0;
    /**
     * The adapter whose request is in flight; only its failure moves the waterfall on.
     */
    private AdEvent current = null;
    /**
     * The loaded adapter that show will use; cleared once shown, on failure, or on recycle.
     */
    private AdEvent readyAd = null;
    /**
     * The adapter on screen; only its open, reward, click and close events are passed on.
     */
    private AdEvent showingAd = null;
    private boolean rewarded = false;
    /**
     * allFailed reports lastFailed together with the last code and message set by failed. A
     * timeout, or an adapter that starts no load, sets lastFailed but leaves the code and message
     * as they were.
     */
    private AdEvent lastFailed = null;
    private int lastCode = 0;
    private String lastMessage = "";
    /**
     * The pending timeout on the main handler, kept so it can be removed.
     */
    private Runnable timeout = null;

    public VideoAdLoader(String key) {
        this.key = key;
        // Registers itself in LoaderHolder as the newest loader, replacing any earlier one.
        LoaderHolder.set(this);
    }

    public void addListener(AdStateListener listener) {
        // Null and duplicates are ignored, so each listener is told once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void load() {
        // A second call while a waterfall runs does nothing; its result arrives through the
        // running one.
        if (running) {
            return;
        }
        // An ad already loaded and under the limit is reported again as loaded and ready, with no
        // new request.
        if (isReady()) {
            AdEvent ad = readyAd;
            for (AdStateListener listener : copyListeners()) {
                // A listener removed by an earlier listener's callback, for example through
                // recycle, is skipped.
                if (listeners.contains(listener)) {
                    listener.onAdLoaded(ad);
                }
            }
            for (AdStateListener listener : copyListeners()) {
                if (listeners.contains(listener)) {
                    listener.onAdReady(ad);
                }
            }
            return;
        }
        // The last result is cleared so allFailed reports only this run's failures.
        readyAd = null;
        lastFailed = null;
        lastCode = 0;
        lastMessage = "";
        running = true;
        // At the limit no adapter is made, and allFailed reports the synthetic event because
        // lastFailed is null.
        if (limitReached()) {
            allFailed();
            return;
        }
        // new adapters for each waterfall, so that the key's current channels and unit ids are used
        dropAdapters(false);
        adapters = AdLoader.createAdapters(key);
        for (AdEvent adapter : adapters) {
            adapter.setStateListener(adapterListener);
        }
        round = 0;
        index = -1;
        // tryNext's increment moves index from -1 to 0.
        tryNext();
    }

    public boolean isReady() {
        // Also false once the key's show count reaches its limit, for example after three shows
        // with a limit of 3.
        return readyAd != null && readyAd.isAdReady() && !limitReached();
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        // Shows are counted before showing, in the static map shared by every loader of the same
        // key for the life of the process.
        Integer count = showCounts.get(key);
        showCounts.put(key, count == null ? 1 : count + 1);
        showingAd = readyAd;
        // The shown ad can't be shown twice, so the next load starts a new waterfall.
        readyAd = null;
        // Reset so closed can tell whether this show earned a reward.
        rewarded = false;
        showingAd.showAd();
    }

    /**
     * Drops the adapters and the listeners; {@link #load()} makes new adapters.
     */
    public void recycle() {
        cancelTimeout();
        // Unlike load, this also detaches the showing adapter, so its close is no longer reported.
        dropAdapters(true);
        listeners.clear();
        running = false;
        // Bumping attempt makes a pending timeout or a late answer from the old run fail its
        // attempt check.
        attempt++;
        current = null;
        readyAd = null;
        showingAd = null;
        rewarded = false;
        lastFailed = null;
    }

    /**
     * Suspends and detaches the adapters; the one showing stays attached unless all is set.
     */
    private void dropAdapters(boolean all) {
        if (adapters != null) {
            for (AdEvent adapter : adapters) {
                // The showing adapter stays attached so its open, reward and close events still
                // arrive while a new waterfall runs.
                if (all || adapter != showingAd) {
                    adapter.suspended = true;
                    adapter.setStateListener(null);
                }
            }
        }
        adapters = null;
    }

    private void tryNext() {
        // A timeout for the previous adapter must not fire into this one.
        cancelTimeout();
        index++;
        if (index >= adapters.size()) {
            ProviderSettings.Setting setting = ProviderSettings.settings.get(key);
            // Past the end, another round starts while retries remain. For example, retries 1 with
            // two adapters gives requests 0, 1, 0, 1 and then allFailed. With no adapters it fails
            // at once.
            if (setting != null && round < setting.retries && adapters.size() > 0) {
                round++;
                index = -1;
                tryNext();
            } else {
                allFailed();
            }
            return;
        }
        final AdEvent adapter = adapters.get(index);
        // Each request gets its own attempt number; everything that ends or moves the run on
        // increments attempt.
        final int thisAttempt = ++attempt;
        current = adapter;
        adapter.requestAd();
        // requestAd may answer synchronously. onAdLoaded leads to loaded, which bumps attempt and
        // clears running. onAdFailed leads to failed and tryNext, which bump attempt. Either way
        // this call must stop here.
        if (thisAttempt != attempt || !running) {
            // it answered while requesting
            return;
        }
        // While the adapter is still loading, wait for its answer, bounded by the key's timeout if
        // one is set.
        if (adapter.loading) {
            startTimeout(thisAttempt);
        } else if (adapter.isAdReady()) {
            loaded(adapter);
        } else {
            // returned without starting a load
            lastFailed = adapter;
            tryNext();
        }
    }

    private void startTimeout(final int thisAttempt) {
        ProviderSettings.Setting setting = ProviderSettings.settings.get(key);
        // No setting, or a timeout of 0 or less, means waiting for the adapter with no limit.
        if (setting == null || setting.timeoutMillis <= 0) {
            return;
        }
        timeout = new Runnable() {
            @Override
            public void run() {
                timeout = null;
                // Acts only if the same request is still current and the run is live; it then
                // counts as a failure and the next adapter is tried.
                if (thisAttempt == attempt && running) {
                    lastFailed = current;
                    tryNext();
                }
            }
        };
        handler.postDelayed(timeout, setting.timeoutMillis);
    }

    private void cancelTimeout() {
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            timeout = null;
        }
    }

    private boolean limitReached() {
        ProviderSettings.Setting setting = ProviderSettings.settings.get(key);
        // No setting, or a limit of 0 or less, means unlimited shows.
        if (setting == null || setting.limit <= 0) {
            return false;
        }
        Integer count = showCounts.get(key);
        // With limit 2, counts 0 and 1 are below it and 2 reaches it.
        return count != null && count >= setting.limit;
    }

    private List<AdStateListener> copyListeners() {
        // A snapshot, so callbacks may add or remove listeners while others are being told.
        return new ArrayList<>(listeners);
    }

    private void loaded(AdEvent adapter) {
        // A different adapter loading while the ready ad is still valid is ignored. Otherwise an
        // answer is accepted, even from an adapter that timed out earlier, and it ends the run.
        if (readyAd != null && readyAd != adapter && readyAd.isAdReady()) {
            return;
        }
        cancelTimeout();
        running = false;
        attempt++;
        current = null;
        readyAd = adapter;
        List<AdListener2> globalListeners = AdLoader.getListeners();
        for (AdStateListener listener : copyListeners()) {
            if (listeners.contains(listener)) {
                listener.onAdLoaded(adapter);
            }
        }
        for (AdStateListener listener : copyListeners()) {
            if (listeners.contains(listener)) {
                listener.onAdReady(adapter);
            }
        }
        // Order: local onAdLoaded, then local onAdReady, then global onLoaded.
        for (AdListener2 listener : globalListeners) {
            listener.onLoaded(adapter);
        }
    }

    private void failed(AdEvent adapter, int code, String message) {
        // Every adapter failure goes to the global onError, even from an adapter that is no longer
        // current.
        for (AdListener2 listener : AdLoader.getListeners()) {
            listener.onError(adapter, code, message);
        }
        // A ready ad that later fails is dropped, so isReady turns false.
        if (adapter == readyAd) {
            readyAd = null;
        }
        // Only the failure of the adapter being requested moves on; a late failure from a
        // timed-out adapter does not.
        if (running && adapter == current) {
            lastFailed = adapter;
            lastCode = code;
            lastMessage = message;
            tryNext();
        }
    }

    private void allFailed() {
        cancelTimeout();
        running = false;
        attempt++;
        current = null;
        final AdEvent adapter = lastFailed;
        VideoAdEvent event = adapter;
        if (event == null) {
            // no adapter was tried: the placement is off, has no channel or reached its limit
            event = new VideoAdEvent() {
                @Override
                public String getUnitId() {
                    return "";
                }

                @Override
                public String getPlacementId() {
                    return key;
                }
            };
        }
        List<AdListener2> globalListeners = AdLoader.getListeners();
        for (AdStateListener listener : copyListeners()) {
            if (listeners.contains(listener)) {
                listener.onAdLoadFailed(event, lastCode, lastMessage);
            }
        }
        // The global onFailed is skipped when no adapter was tried, since there is no AdEvent to
        // pass.
        if (adapter != null) {
            for (AdListener2 listener : globalListeners) {
                listener.onFailed(adapter);
            }
        }
    }

    private void opened(AdEvent adapter) {
        List<AdListener2> globalListeners = AdLoader.getListeners();
        for (AdStateListener listener : copyListeners()) {
            if (listeners.contains(listener)) {
                listener.onAdOpened(adapter);
            }
        }
        for (AdListener2 listener : globalListeners) {
            listener.onShown(adapter);
        }
    }

    private void rewarded(AdEvent adapter) {
        // Remembered so closed can tell a skip from a completed view.
        rewarded = true;
        List<AdListener2> globalListeners = AdLoader.getListeners();
        for (AdStateListener listener : copyListeners()) {
            if (listeners.contains(listener)) {
                listener.onAdRewarded(adapter);
            }
        }
        for (AdListener2 listener : globalListeners) {
            listener.onRewarded(adapter);
        }
    }

    private void clicked(AdEvent adapter) {
        for (AdStateListener listener : copyListeners()) {
            if (listeners.contains(listener)) {
                listener.onAdClicked(adapter);
            }
        }
    }

    private void closed(AdEvent adapter) {
        // Read and cleared before any listener runs.
        boolean gotReward = rewarded;
        rewarded = false;
        showingAd = null;
        // a listener may recycle this loader while it is told
        List<AdListener2> globalListeners = AdLoader.getListeners();
        for (AdStateListener listener : copyListeners()) {
            if (listeners.contains(listener)) {
                listener.onAdClosed(adapter);
            }
        }
        for (AdListener2 listener : globalListeners) {
            listener.onClosed(adapter);
            // Each global listener gets onClosed, then onSkipped when this show brought no reward.
            if (!gotReward) {
                listener.onSkipped(adapter);
            }
        }
    }

    /** Gets the events of this loader's adapters. */
    private class AdapterListener implements AdStateListener {

        @Override
        public void onAdLoaded(VideoAdEvent adEvent) {
            // The cast holds because this listener is attached only to AdEvent adapters.
            AdEvent adapter = (AdEvent) adEvent;
            // Events from dropped adapters are ignored, and so are load events from the adapter
            // now showing.
            if (adapters != null && adapters.contains(adapter) && adapter != showingAd) {
                loaded(adapter);
            }
        }

        @Override
        public void onAdReady(VideoAdEvent adEvent) {
        }

        @Override
        public void onAdLoadFailed(VideoAdEvent adEvent, int code, String message) {
            AdEvent adapter = (AdEvent) adEvent;
            // A failure counts only while its adapter is in this run's list.
            if (adapters != null && adapters.contains(adapter)) {
                failed(adapter, code, message);
            }
        }

        @Override
        public void onAdOpened(VideoAdEvent adEvent) {
            // Show events count only for the showing adapter, which may no longer be in adapters
            // after a new load.
            if (adEvent == showingAd) {
                opened(showingAd);
            }
        }

        @Override
        public void onAdRewarded(VideoAdEvent adEvent) {
            if (adEvent == showingAd) {
                rewarded(showingAd);
            }
        }

        @Override
        public void onAdClicked(VideoAdEvent adEvent) {
            if (adEvent == showingAd) {
                clicked(showingAd);
            }
        }

        @Override
        public void onAdClosed(VideoAdEvent adEvent) {
            if (adEvent == showingAd) {
                closed(showingAd);
            }
        }
    }
}

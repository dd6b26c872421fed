package adcache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;
import logging.ProviderEntry;
import logging.ProviderSettings;

/**
 * The interstitial layer. A placement's channels (its {@link ProviderEntry}, else the defaults) are loaded as a
 * waterfall: one channel at a time in their order, the next one when one fails; the first that loads is the one
 * shown. {@link ProviderSettings#settings} (by placement) gives the shows per run (limit), the extra rounds
 * after all channels failed (retries) and the time after which a channel still loading counts as failed
 * (timeoutMillis).
 *
 * Called on the main thread, except {@link #isPreloaded} and {@link #setGlobalTimeInterval}.
 */
public class AdCache {

    private static final String TAG = "AdCache";

    private static Context context;
    private static Handler handler;
    private static volatile int[] defaultChannels = new int[0];
    private static volatile boolean enabled = true;
    private static volatile Map<String, ProviderEntry> placements = new HashMap<>();
    private static final List<AdapterFactory> factories = new CopyOnWriteArrayList<>();
    private static final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Waterfall> waterfalls = new ConcurrentHashMap<>();
    private static final Map<String, Integer> showCounts = new ConcurrentHashMap<>();
    private static volatile int globalIntervalSec;
    private static volatile long lastShowAt = -1;

    /**
     * Starts the layer afresh: the context adapters are made with and the default channels; drops factories,
     * listeners, placements, adapters and the show counts of an earlier start.
     */
    public static void configure(Context ctx, int[] channels) {
        clearAll();
        context = ctx;
        handler = new Handler(Looper.getMainLooper());
        defaultChannels = channels != null ? channels : new int[0];
        enabled = true;
        placements = new HashMap<>();
        factories.clear();
        listeners.clear();
        showCounts.clear();
        globalIntervalSec = 0;
        lastShowAt = -1;
    }

    public static void registerAdapterFactory(AdapterFactory factory) {
        if (factory != null && !factories.contains(factory)) {
            factories.add(factory);
        }
    }

    public static void addDownloadListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The channels of placements the config does not name (replacing the defaults; null keeps them) and the
     * layer's on/off switch.
     */
    public static void setChannels(int[] channels, boolean on) {
        if (channels != null) {
            defaultChannels = channels;
        }
        enabled = on;
    }

    /** The channels of each placement, by placement key. */
    public static void setPlacements(Map<String, ProviderEntry> entries) {
        if (entries != null) {
            placements = new HashMap<>(entries);
        }
    }

    /** No show sooner than sec seconds after the last one (0: no wait). */
    public static void setGlobalTimeInterval(int sec) {
        globalIntervalSec = Math.max(0, sec);
    }

    /** Starts the waterfall of the placement, unless it is running or an ad of it is ready. */
    public static void preload(String placement) {
        if (placement == null) {
            Logger.e(TAG, "preload: no placement");
            return;
        }
        if (context == null || factories.isEmpty()) {
            Logger.e(TAG, "preload " + placement + ": not configured");
            return;
        }
        if (!isEnabled(placement)) {
            Logger.e(TAG, "preload " + placement + ": switched off");
            return;
        }
        if (limitReached(placement)) {
            Logger.e(TAG, "preload " + placement + ": show limit reached");
            return;
        }
        int[] channels = channelsOf(placement);
        Waterfall waterfall = waterfalls.get(placement);
        if (waterfall != null && !Arrays.equals(waterfall.channels, channels)) {
            drop(waterfall);
            waterfall = null;
        }
        if (waterfall == null) {
            waterfall = new Waterfall(placement, channels);
            waterfalls.put(placement, waterfall);
        }
        if (waterfall.running || readyAdapter(waterfall) != null) {
            return;
        }
        Logger.v(TAG, "preload " + placement + " channels " + Arrays.toString(channels));
        waterfall.running = true;
        waterfall.index = 0;
        waterfall.round = 0;
        loadNext(waterfall);
    }

    /** True when an adapter of the placement has an ad ready and the placement may show it. */
    public static boolean isPreloaded(String placement) {
        if (placement == null) {
            return false;
        }
        Waterfall waterfall = waterfalls.get(placement);
        return waterfall != null && isEnabled(placement) && !limitReached(placement)
                && readyAdapter(waterfall) != null;
    }

    /** Shows the first ready adapter of the placement (in channel order). */
    public static boolean show(String placement) {
        if (placement == null) {
            Logger.e(TAG, "show: no placement");
            return false;
        }
        if (!isEnabled(placement)) {
            Logger.e(TAG, "show " + placement + ": switched off");
            return false;
        }
        if (limitReached(placement)) {
            Logger.e(TAG, "show " + placement + ": show limit reached");
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (globalIntervalSec > 0 && lastShowAt >= 0 && now - lastShowAt < globalIntervalSec * 1000L) {
            Logger.e(TAG, "show " + placement + ": within " + globalIntervalSec + "s of the last show");
            return false;
        }
        Waterfall waterfall = waterfalls.get(placement);
        if (waterfall == null) {
            return false;
        }
        for (AbstractAdAdapter adapter : waterfall.adapters) {
            if (adapter == null || !adapter.isAdReady()) {
                continue;
            }
            adapter.handedOut = true;
            if (adapter.show()) {
                adapter.adLoaded = false;
                lastShowAt = now;
                Integer count = showCounts.get(placement);
                showCounts.put(placement, count == null ? 1 : count + 1);
                Logger.v(TAG, "show " + placement + ": " + adapter.getName());
                return true;
            }
            adapter.handedOut = false;
        }
        return false;
    }

    /** Stops all waterfalls and recycles their adapters; the next preload starts with new ones. */
    public static void clearAll() {
        for (Waterfall waterfall : waterfalls.values()) {
            drop(waterfall);
        }
        waterfalls.clear();
    }

    static boolean isEnabled(String placement) {
        if (!enabled) {
            return false;
        }
        ProviderEntry entry = placements.get(placement);
        return entry == null || entry.enabled;
    }

    static void onAdapterLoaded(AbstractAdAdapter adapter) {
        Waterfall waterfall = waterfallOf(adapter);
        if (waterfall != null && waterfall.running) {
            stop(waterfall);
        }
        for (DownloadListener listener : listeners) {
            listener.onAdReady(adapter);
        }
    }

    static void onAdapterFailed(AbstractAdAdapter adapter) {
        for (DownloadListener listener : listeners) {
            listener.onAdFailed(adapter);
        }
        Waterfall waterfall = waterfallOf(adapter);
        if (waterfall != null && waterfall.running && waterfall.index < waterfall.adapters.length
                && waterfall.adapters[waterfall.index] == adapter) {
            cancelTimeout(waterfall);
            waterfall.index++;
            loadNext(waterfall);
        }
    }

    static void onAdapterOpened(AbstractAdAdapter adapter) {
        for (DownloadListener listener : listeners) {
            listener.onAdShown(adapter);
        }
        if (adapter.handedOut) {
            adapter.handedOut = false;
            for (DownloadListener listener : listeners) {
                listener.onAdInstalled(adapter);
            }
        }
    }

    static void onAdapterClicked(AbstractAdAdapter adapter) {
        for (DownloadListener listener : listeners) {
            listener.onAdClicked(adapter);
        }
    }

    static void onAdapterClosed(AbstractAdAdapter adapter) {
        adapter.handedOut = false;
        for (DownloadListener listener : listeners) {
            listener.onAdClosed(adapter);
        }
    }

    /**
     * Asks the channel at the waterfall's index to load, moving on past channels that fail at once (no adapter,
     * or a load that returns without starting); after the last channel, starts another round while retries
     * are left.
     */
    private static void loadNext(final Waterfall waterfall) {
        while (waterfall.running) {
            if (waterfall.index >= waterfall.channels.length) {
                if (waterfall.round < settingOf(waterfall.placement).retries) {
                    waterfall.round++;
                    waterfall.index = 0;
                    Logger.v(TAG, waterfall.placement + ": all channels failed, round " + (waterfall.round + 1));
                    continue;
                }
                waterfall.running = false;
                Logger.e(TAG, waterfall.placement + ": all channels failed");
                return;
            }
            AbstractAdAdapter adapter = adapterAt(waterfall, waterfall.index);
            if (adapter == null) {
                waterfall.index++;
                continue;
            }
            final int attempt = ++waterfall.attempt;
            adapter.loadAd();
            if (!waterfall.running || waterfall.attempt != attempt) {
                // it reported back while loading: the report moved the waterfall on
                return;
            }
            if (adapter.loading) {
                int timeoutMillis = settingOf(waterfall.placement).timeoutMillis;
                if (timeoutMillis > 0) {
                    waterfall.timeout = new Runnable() {
                        @Override
                        public void run() {
                            if (waterfall.running && waterfall.attempt == attempt) {
                                Logger.e(TAG, waterfall.placement + ": channel "
                                        + waterfall.channels[waterfall.index] + " timed out");
                                waterfall.timeout = null;
                                waterfall.index++;
                                loadNext(waterfall);
                            }
                        }
                    };
                    handler.postDelayed(waterfall.timeout, timeoutMillis);
                }
                return;
            }
            Logger.e(TAG, waterfall.placement + ": channel " + waterfall.channels[waterfall.index]
                    + " did not start loading");
            waterfall.index++;
        }
    }

    private static AbstractAdAdapter adapterAt(Waterfall waterfall, int index) {
        if (waterfall.adapters[index] == null) {
            int channelId = waterfall.channels[index];
            for (AdapterFactory factory : factories) {
                AbstractAdAdapter adapter = factory.createAdapter(context, channelId, waterfall.placement);
                if (adapter != null) {
                    waterfall.adapters[index] = adapter;
                    break;
                }
            }
        }
        return waterfall.adapters[index];
    }

    private static AbstractAdAdapter readyAdapter(Waterfall waterfall) {
        for (AbstractAdAdapter adapter : waterfall.adapters) {
            if (adapter != null && adapter.isAdReady()) {
                return adapter;
            }
        }
        return null;
    }

    private static Waterfall waterfallOf(AbstractAdAdapter adapter) {
        if (adapter.getPlacement() == null) {
            return null;
        }
        Waterfall waterfall = waterfalls.get(adapter.getPlacement());
        if (waterfall != null) {
            for (AbstractAdAdapter one : waterfall.adapters) {
                if (one == adapter) {
                    return waterfall;
                }
            }
        }
        return null;
    }

    private static void stop(Waterfall waterfall) {
        waterfall.running = false;
        cancelTimeout(waterfall);
    }

    private static void drop(Waterfall waterfall) {
        stop(waterfall);
        for (AbstractAdAdapter adapter : waterfall.adapters) {
            if (adapter != null) {
                adapter.recycle();
            }
        }
    }

    private static void cancelTimeout(Waterfall waterfall) {
        if (waterfall.timeout != null) {
            if (handler != null) {
                handler.removeCallbacks(waterfall.timeout);
            }
            waterfall.timeout = null;
        }
    }

    private static int[] channelsOf(String placement) {
        ProviderEntry entry = placements.get(placement);
        if (entry != null && entry.channelIds != null && entry.channelIds.length > 0) {
            return entry.channelIds;
        }
        return defaultChannels;
    }

    private static boolean limitReached(String placement) {
        int limit = settingOf(placement).limit;
        Integer count = showCounts.get(placement);
        return limit > 0 && count != null && count >= limit;
    }

    private static ProviderSettings.Setting settingOf(String placement) {
        ProviderSettings.Setting setting = ProviderSettings.settings.get(placement);
        return setting != null ? setting : new ProviderSettings.Setting();
    }

    /** The loading state of one placement: its channels in order and the adapter of each. */
    private static class Waterfall {
        final String placement;
        final int[] channels;
        final AbstractAdAdapter[] adapters;
        boolean running;
        int index;
        int round;
        int attempt;
        Runnable timeout;

        Waterfall(String placement, int[] channels) {
            this.placement = placement;
            this.channels = channels;
            this.adapters = new AbstractAdAdapter[channels.length];
        }
    }
}

package rewardad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.ProviderEntry;

/**
 * The rewarded video layer: channels, factories and listeners shared by every video.VideoAdLoader.
 */
public class AdLoader {

    private static Activity activity = null;
    private static int[] defaultChannels = new int[0];
    private static boolean enabled = true;
    private static Map<String, ProviderEntry> placements = new HashMap<>();
    private static final List<AdAdapterFactoryBase> factories = new ArrayList<>();
    private static final List<AdListener2> listeners = new ArrayList<>();

    /**
     * @param channels the channels of a placement the config does not name
     */
    public static void load(Activity activity, int[] channels) {
        AdLoader.activity = activity;
        if (channels != null) {
            defaultChannels = channels;
        }
    }

    /**
     * A factory of a class added before replaces the earlier one (the initializer runs again with a new activity).
     */
    public static void addFactory(AdAdapterFactoryBase factory) {
        if (factory == null) {
            return;
        }
        for (int i = 0; i < factories.size(); i++) {
            if (factories.get(i).getClass() == factory.getClass()) {
                factories.set(i, factory);
                return;
            }
        }
        factories.add(factory);
    }

    /**
     * A listener of a class added before replaces the earlier one, so a second start does not report twice.
     */
    public static void addListener(AdListener2 listener) {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).getClass() == listener.getClass()) {
                listeners.set(i, listener);
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * Replaces the default channels (kept when ids is null) and switches the layer on or off.
     */
    public static void setChannels(int[] ids, boolean enabled) {
        if (ids != null) {
            defaultChannels = ids;
        }
        AdLoader.enabled = enabled;
    }

    /**
     * Replaces the channels of each placement.
     */
    public static void setPlacements(Map<String, ProviderEntry> entries) {
        placements = new HashMap<>();
        if (entries != null) {
            placements.putAll(entries);
        }
    }

    /**
     * The adapters of a placement, in channel order; empty when the placement or the layer is off.
     */
    public static List<AdEvent> createAdapters(String key) {
        List<AdEvent> adapters = new ArrayList<>();
        int[] channels = channelsFor(key);
        if (channels == null || activity == null) {
            return adapters;
        }
        for (int channel : channels) {
            for (AdAdapterFactoryBase factory : factories) {
                AdEvent adapter = factory.create(activity, channel, key);
                if (adapter != null) {
                    adapters.add(adapter);
                    break;
                }
            }
        }
        return adapters;
    }

    /** A copy of the listeners added with {@link #addListener}. */
    public static List<AdListener2> getListeners() {
        return new ArrayList<>(listeners);
    }

    static boolean isEnabled(String key) {
        return channelsFor(key) != null;
    }

    private static int[] channelsFor(String key) {
        if (!enabled) {
            return null;
        }
        ProviderEntry entry = placements.get(key);
        if (entry == null) {
            return defaultChannels;
        }
        return entry.enabled ? entry.channelIds : null;
    }
}

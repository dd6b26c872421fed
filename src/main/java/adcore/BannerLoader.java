package adcore;

import android.content.Context;
import android.view.View;

import logging.Logger;
import logging.ProviderEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner layer. Statically it keeps the factory, the default channels, the placements' channels and the
 * listeners; an instance loads one placement through its channels in order (the next is tried when one
 * fails, the first that loads is the one shown) and shows it in a view.
 */
public class BannerLoader {

    private static final String TAG = "BannerLoader";

    private static BaseAdFactory factory;
    private static Context context;
    private static int[] appChannels = new int[0];
    private static int[] webChannels = new int[0];
    private static boolean appEnabled = true;
    private static boolean webEnabled = true;
    private static Map<String, ProviderEntry> appPlacements = new HashMap<>();
    private static Map<String, ProviderEntry> webPlacements = new HashMap<>();
    private static final List<ExposureListener> listeners = new ArrayList<>();

    public static void registerFactory(BaseAdFactory adFactory) {
        factory = adFactory;
    }

    /** Keeps the context and the default channels of web and app placements. */
    public static void load(Context ctx, int[] webChannelIds, int[] channelIds) {
        context = ctx;
        if (webChannelIds != null) webChannels = webChannelIds;
        if (channelIds != null) appChannels = channelIds;
    }

    /** A listener of a class added before replaces the earlier one (the initializer runs again with a new app). */
    public static void addListener(ExposureListener listener) {
        if (listener == null) return;
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).getClass() == listener.getClass()) {
                listeners.set(i, listener);
                return;
            }
        }
        listeners.add(listener);
    }

    /** Default channels of app placements and the switch for them. */
    public static void setSplashChannels(int[] channelIds, boolean enabled) {
        if (channelIds != null) appChannels = channelIds;
        appEnabled = enabled;
    }

    public static void setSplashPlacements(Map<String, ProviderEntry> entries) {
        appPlacements = entries == null ? new HashMap<String, ProviderEntry>() : entries;
    }

    /** Default channels of web placements and the switch for them. */
    public static void setRewardChannels(int[] channelIds, boolean enabled) {
        if (channelIds != null) webChannels = channelIds;
        webEnabled = enabled;
    }

    public static void setRewardPlacements(Map<String, ProviderEntry> entries) {
        webPlacements = entries == null ? new HashMap<String, ProviderEntry>() : entries;
    }

    private static int[] channelsFor(String placement, boolean isWeb) {
        if (!(isWeb ? webEnabled : appEnabled)) return new int[0];
        ProviderEntry entry = (isWeb ? webPlacements : appPlacements).get(placement);
        if (entry != null) {
            if (!entry.enabled) return new int[0];
            if (entry.channelIds != null) return entry.channelIds;
        }
        return isWeb ? webChannels : appChannels;
    }

    private String placement;
    private boolean isWeb;
    private int[] channels = new int[0];
    private int nextChannel;
    /** The item loading or loaded in this round. */
    private ExposureItem current;
    private ExposureItem lastFailed;
    private BaseAdHolder holder;
    private View shownView;

    private final LoadCallback callback = new LoadCallback() {
        @Override public void onLoaded(ExposureItem item) {
            if (item != current || item.loaded) return;
            item.loaded = true;
            Logger.d(TAG, item.getName() + " loaded " + placement);
            for (ExposureListener l : listenersCopy()) l.onComplete(shownView, item);
            if (holder != null && item == current) render(item);
        }

        @Override public void onFailed(ExposureItem item, int code, String message) {
            if (item != current) return;
            Logger.d(TAG, item.getName() + " failed " + placement + ": " + code + " " + message);
            failCurrent();
            loadNext();
        }

        @Override public void onOpened(ExposureItem item, Object data) {
            if (item != current) return;
            for (ExposureListener l : listenersCopy()) l.onData(shownView, item, data, item.getAdId());
        }

        @Override public void onClicked(ExposureItem item) {
            if (item != current) return;
            for (ExposureListener l : listenersCopy()) l.onClick(shownView, item);
        }
    };

    /** Starts loading the placement (dropping what this loader loaded before). */
    public BannerLoader load(String placement, boolean isWeb) {
        dropCurrent();
        this.placement = placement;
        this.isWeb = isWeb;
        this.channels = channelsFor(placement, isWeb);
        this.nextChannel = 0;
        this.lastFailed = null;
        if (factory == null || context == null) {
            Logger.d(TAG, "not started: no factory or context");
            return this;
        }
        loadNext();
        return this;
    }

    /** Shows the loaded item in the view, or the one that loads later. */
    public void showIn(View view) {
        if (factory == null || view == null) return;
        if (holder != null) holder.recycle();
        shownView = view;
        holder = factory.createHolder(this, view, isWeb);
        if (holder != null && current != null && current.loaded) {
            current.fromCache = true;
            render(current);
        }
    }

    /** Called by the holder when it shows the item. */
    public void onAdShown(View view, ExposureItem item) {
        if (item == null) return;
        for (ExposureListener l : listenersCopy()) l.onShow(view, item);
    }

    private void loadNext() {
        while (nextChannel < channels.length) {
            int id = channels[nextChannel++];
            ExposureItem item = factory.createAd(context, id, placement, isWeb);
            if (item == null) continue;
            current = item;
            try {
                item.loadAd(callback);
            } catch (RuntimeException e) {
                Logger.e(TAG, item.getName() + " load error " + e);
                if (current == item) failCurrent();
                continue;
            }
            if (current != item) return; // it already failed and the rest of the round ran
            if (item.loaded) return;
            if (!item.loadStarted) {
                Logger.d(TAG, item.getName() + " did not start " + placement);
                failCurrent();
                continue;
            }
            return; // wait for its answer
        }
        current = null;
        Logger.d(TAG, "no channel loaded " + placement);
        if (lastFailed != null) {
            for (ExposureListener l : listenersCopy()) l.onSkip(shownView, lastFailed);
        }
    }

    private void failCurrent() {
        ExposureItem item = current;
        current = null;
        lastFailed = item;
        item.recycle();
    }

    private void dropCurrent() {
        ExposureItem item = current;
        current = null;
        if (item == null) return;
        item.recycle();
        if (item.loaded) {
            if (holder != null && holder.itemData == item) holder.itemData = null;
            for (ExposureListener l : listenersCopy()) l.onClose(shownView, item);
        }
    }

    private void render(ExposureItem item) {
        holder.itemData = item;
        item.renderIntoHolder(holder);
        item.renderFromHolder(holder);
    }

    private static List<ExposureListener> listenersCopy() {
        return new ArrayList<>(listeners);
    }
}

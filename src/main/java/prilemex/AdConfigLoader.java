/*
 * Turns a JSON ad configuration into settings for the ad loaders. parseConfigJson reads it with
 * Gson into ConfigPayload. dispatchConfig then passes each ad kind's channel list and placement
 * entries to BannerLoader, AdCache and AdLoader, and it recycles the current loader before
 * applying the banner section. While building placement entries it also records per-placement unit
 * ids for channels 2, 3 and 18 in the static ProviderMaps, which adapters read through getExtras.
 * Exceptions are swallowed, so a bad document changes nothing, or only the sections handled before
 * the failure.
 */
package prilemex;

import android.text.TextUtils;

import adcore.BannerLoader;
import adcache.AdCache;
import config.ConfigField;
import com.ads.AdChannels;
import com.google.gson.Gson;
import rewardad.AdLoader;
import loaders.LoaderHolder;
import logging.ProviderEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Loads all kinds of ad configurations.
 */
public class AdConfigLoader {

    /**
     * buildEntries fills each ProviderMaps and this class never clears them. Ids from an earlier
     * config stay until a later one overwrites the same placement.
     */
    public static final ProviderMaps bannerProviders = new ProviderMaps();
    public static final ProviderMaps nativeProviders = new ProviderMaps();
    public static final ProviderMaps rewardedProviders = new ProviderMaps();
    public static final ProviderMaps interstitialProviders = new ProviderMaps();

    /**
     * Gson target. Any section missing from the JSON stays null and is skipped by dispatchConfig.
     */
    public class ConfigPayload {
        @ConfigField("")
        ChannelEntry bannerChannel;
        @ConfigField("")
        ChannelEntry nativeChannel;
        @ConfigField("")
        ChannelEntry splashChannel;
        @ConfigField("")
        ChannelEntry rewardChannel;
        @ConfigField("")
        Map<String, PlacementEntry> bannerPlacements;
        @ConfigField("")
        Map<String, PlacementEntry> nativePlacements;
        @ConfigField("")
        Map<String, PlacementEntry> splashPlacements;
        @ConfigField("")
        Map<String, PlacementEntry> rewardPlacements;
    }

    class ChannelEntry {
        @ConfigField("")
        String[] channelNames;
        @ConfigField("")
        boolean enabled;
    }

    class PlacementEntry {
        @ConfigField("")
        SourceEntry[] sources;
        @ConfigField("")
        boolean enabled;
    }

    class SourceEntry {
        @ConfigField("")
        String name;
        @ConfigField("")
        String id;
    }

    /**
     * Parses a JSON configuration and dispatches it; errors are ignored.
     */
    public static void parseConfigJson(String response) {
        // A malformed response throws inside fromJson and is ignored, which leaves all current
        // settings as they were.
        try {
            Gson gson = new Gson();
            ConfigPayload payload = gson.fromJson(response, ConfigPayload.class);
            dispatchConfig(payload);
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches new config to different modules.
     */
    public static void dispatchConfig(ConfigPayload payload) {
        try {
            // Each section is applied only when present. A null channel array from toChannelIds is
            // still passed to the setter along with the enabled flag.
            if (payload.splashChannel != null) {
                BannerLoader.setSplashChannels(toChannelIds(payload.splashChannel), payload.splashChannel.enabled);
            }
            if (payload.splashPlacements != null) {
                Map<String, ProviderEntry> entries = buildEntries(payload.splashPlacements, bannerProviders);
                // buildEntries returns null when no placement yields a known channel. The setter
                // is then not called, so the earlier placements are not replaced.
                if (entries != null) {
                    BannerLoader.setSplashPlacements(entries);
                }
            }

            if (payload.rewardChannel != null) {
                BannerLoader.setRewardChannels(toChannelIds(payload.rewardChannel), payload.rewardChannel.enabled);
            }
            if (payload.rewardPlacements != null) {
                Map<String, ProviderEntry> entries = buildEntries(payload.rewardPlacements, nativeProviders);
                if (entries != null) {
                    BannerLoader.setRewardPlacements(entries);
                }
            }

            if (payload.nativeChannel != null) {
                AdCache.setChannels(toChannelIds(payload.nativeChannel), payload.nativeChannel.enabled);
            }
            if (payload.nativePlacements != null) {
                Map<String, ProviderEntry> entries = buildEntries(payload.nativePlacements, interstitialProviders);
                if (entries != null) {
                    AdCache.setPlacements(entries);
                }
            }

            if (LoaderHolder.current() != null) {
                LoaderHolder.current().recycle();
            }

            if (payload.bannerChannel != null) {
                AdLoader.setChannels(toChannelIds(payload.bannerChannel), payload.bannerChannel.enabled);
            }
            if (payload.bannerPlacements != null) {
                Map<String, ProviderEntry> entries = buildEntries(payload.bannerPlacements, rewardedProviders);
                if (entries != null) {
                    AdLoader.setPlacements(entries);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a {@link ProviderEntry}. Also fills in placement ids for different channels.
     */
    private static Map<String, ProviderEntry> buildEntries(Map<String, PlacementEntry> placements, ProviderMaps providers) {

        // Stays null until some placement produces a channel. Callers use that null to tell
        // "nothing usable" apart from a map of entries.
        Map<String, ProviderEntry> entries = null;
        Iterator<Map.Entry<String, PlacementEntry>> iterator = placements.entrySet().iterator();
        Map.Entry<String, PlacementEntry> pair;
        while (iterator.hasNext()) {
            pair = iterator.next();
            String placement = pair.getKey();
            PlacementEntry entry = pair.getValue();
            // A null PlacementEntry value would throw here. The exception reaches dispatchConfig's
            // catch and stops the rest of the dispatch.
            if (TextUtils.isEmpty(placement) || entry.sources == null) {
                continue;
            }
            List<Integer> usefulChannels = new LinkedList<>();
            for (SourceEntry source : entry.sources) {
                // Unknown names map to -1 and are dropped. The order of sources is kept, and a
                // channel listed twice appears twice.
                int channelId = AdChannels.toChannelId(source.name);
                if (channelId != -1) {
                    usefulChannels.add(channelId);

                    // Only channels 2, 3 and 18 record ids, and a source with an empty id still
                    // counts toward the channel list. Example: sources [a name mapping to 3 with
                    // id "u1", an unknown name] give channels [3] and channel3Ids[placement] =
                    // "u1".
                    if (!TextUtils.isEmpty(source.id)) {
                        switch (channelId) {
                            case 2:
                                // The result is assigned back because putProviderId creates a new
                                // map when the field is null.
                                providers.channel2Ids = putProviderId(providers.channel2Ids, placement, source);
                                break;
                            case 3:
                                providers.channel3Ids = putProviderId(providers.channel3Ids, placement, source);
                                break;
                            case 18:
                                providers.channel18Ids = putProviderId(providers.channel18Ids, placement, source);
                                break;
                        }
                    }
                }
            }
            if (usefulChannels.size() > 0) {
                if (entries == null) {
                    entries = new HashMap<>();
                }
                int[] channels = new int[usefulChannels.size()];
                for (int i = 0; i < usefulChannels.size(); ++i) {
                    channels[i] = usefulChannels.get(i);
                }
                ProviderEntry providerEntry = new ProviderEntry();
                providerEntry.channelIds = channels;
                // The placement's enabled flag is copied as is, so a disabled placement still gets
                // an entry.
                providerEntry.enabled = entry.enabled;
                entries.put(placement, providerEntry);
            }
        }
        return entries;
    }

    /**
     * @param map       One of the id maps of {@link ProviderMaps}
     * @param placement Ad placement name
     * @param entry     A {@link SourceEntry}
     */
    private static Map<String, String> putProviderId(Map<String, String> map, String placement, SourceEntry entry) {
        // A later call for the same placement overwrites the earlier id, so when a placement has
        // two sources of one channel the last one wins.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(placement, entry.id);
        return map;
    }

    /**
     * Returns null rather than an empty array when the entry or its name array is null, or when no
     * name is known. Order and duplicates are kept.
     */
    private static int[] toChannelIds(ChannelEntry entry) {
        if (entry != null) {
            if (entry.channelNames != null) {
                List<Integer> usefulChannels = new LinkedList<>();
                for (String name : entry.channelNames) {
                    int channelId = AdChannels.toChannelId(name);
                    if (channelId != -1) {
                        usefulChannels.add(channelId);
                    }
                }
                if (usefulChannels.size() > 0) {
                    int[] channels = new int[usefulChannels.size()];
                    for (int i = 0; i < usefulChannels.size(); ++i) {
                        channels[i] = usefulChannels.get(i);
                    }
                    return channels;
                }
            }
        }
        return null;
    }

    public static class ProviderMaps {
        public Map<String, String> channel2Ids = new HashMap<>();
        public Map<String, String> channel3Ids = new HashMap<>();
        public Map<String, String> channel18Ids = new HashMap<>();
    }
}

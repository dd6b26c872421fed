/*
 * Sets up rewarded video ads. Loading the class registers a unit id for channels 2, 3 and 18, plus
 * one extra parameter, all under sourceKey. init then starts the loader with defaultChannels, adds
 * an adapter factory and attaches a listener. The listener logs each callback, reports load, show
 * and close events, and counts shows and rewards through EventTracker. Because init is static,
 * class loading, and with it the static block, always runs before it.
 */
package app.bootstrap;

import android.app.Activity;

import com.tellevio.reward.gamebox.gamebox_component.App;

import codec.StringDecoder;
import logging.Logger;
import rewardad.AdEvent;
import rewardad.AdListener2;
import rewardad.AdLoader;
import ad.reward.AdAdapterFactory;
import ads.AdManager;
import prilemex.AdConfigLoader;
import prilemex.AdEventReporter;
import app.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励广告 SDK 初始化。
 */
public class RewardInitializer {

    /**
     * Value attached to the show and reward tracker events; no code here assigns it, so it stays
     * empty unless it is set elsewhere first.
     */
    public static String channelId = "";

    /**
     * Shares the array object with EncodedStrings.rewardedChannels rather than copying it; this is
     * the array that AdLoader.load receives.
     */
    public static int[] defaultChannels = EncodedStrings.rewardedChannels;

    /**
     * Declared above the static block because static initializers run in textual order, so the key
     * is already decoded when the block uses it.
     */
    public static String sourceKey = StringDecoder.decode(
            new byte[]{}, "");

    public static Map<String, String> extraParams = new HashMap<String, String>();

    static {
        // All three channel maps use the same key, so it maps to one unit id per channel; because
        // Map.put replaces values, a later put under sourceKey would overwrite these.
        AdConfigLoader.rewardedProviders.channel2Ids.put(
                sourceKey,
                "");
        AdConfigLoader.rewardedProviders.channel3Ids.put(
                sourceKey,
                StringDecoder.decode(new byte[]{}, ""));
        AdConfigLoader.rewardedProviders.channel18Ids.put(
                sourceKey,
                StringDecoder.decode(new byte[]{}, ""));

        extraParams.put(
                sourceKey,
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Loads first, then adds the factory and the listener; each call creates a fresh factory and
     * listener object.
     */
    public static void init(Activity ctx) {
        AdLoader.load(ctx, defaultChannels);
        AdLoader.addFactory(new AdAdapterFactory());
        AdLoader.addListener(new AdListener2() {
            @Override
            public void onLoaded(AdEvent adEvent) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getUnitId());
                // Load reports carry the event name, unit id and adSource; failures, errors and
                // skips below are only logged and never reported.
                AdEventReporter.reportEvent(adEvent.getName(), StringDecoder.decode(new byte[]{}, ""), adEvent.getUnitId(), adEvent.adSource, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onFailed(AdEvent adEvent) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getUnitId());
            }

            @Override
            public void onError(AdEvent adEvent, int errCode, String msg) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getUnitId());
            }

            @Override
            public void onShown(AdEvent adEvent) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getUnitId());
                AdEventReporter.reportEvent(adEvent.getName(), StringDecoder.decode(new byte[]{}, ""), adEvent.getUnitId(), adEvent.adSource, StringDecoder.decode(new byte[]{}, ""));
                // For a new user, one show yields two tracker events, the new-user one and the
                // general one, both tagged with channelId.
                if (AdManager.getInstance().isNewUser()) {
                    EventTracker.onEvent(App.application, EventNames.newUserVideoShownEvent, channelId);
                }
                EventTracker.onEvent(App.application, EventNames.videoShownEvent, channelId);
            }

            @Override
            public void onRewarded(AdEvent adEvent) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getUnitId());
                if (AdManager.getInstance().isNewUser()) {
                    EventTracker.onEvent(App.application, EventNames.newUserVideoRewardedEvent, channelId);
                }
                EventTracker.onEvent(App.application, EventNames.videoRewardedEvent, channelId);
                // A third reward event carries the ad's placement id instead of channelId.
                EventTracker.onEvent(App.application, EventNames.videoRewardedPlacementEvent,adEvent.getPlacementId());
            }

            @Override
            public void onClosed(AdEvent adEvent) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getUnitId());
                AdEventReporter.reportEvent(adEvent.getName(), StringDecoder.decode(new byte[]{}, ""), adEvent.getUnitId(), adEvent.adSource, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onSkipped(AdEvent adEvent) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getName() + StringDecoder.decode(new byte[]{}, "") + adEvent.getUnitId());
            }
        });
    }
}

/*
 * Sets up banner-style ads. Loading the class fills the shared banner provider maps with two
 * placements each for channels 2, 3 and 18, and puts two app parameters into extraParams. init
 * registers AdFactory, starts BannerLoader with separate web and app channel lists, and attaches
 * an ExposureListener. The listener logs every callback but reports only show, click and complete
 * events to AdEventReporter, each with a label chosen by whether the ad came from cache.
 */
package app.bootstrap;

import android.content.Context;
import android.view.View;

import codec.StringDecoder;
import logging.Logger;
import adcore.BannerLoader;
import adcore.ExposureItem;
import adcore.ExposureListener;
import app.ads.AdFactory;
import prilemex.AdConfigLoader;
import prilemex.AdEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告 SDK 初始化。
 */
public class SdkInitializer {

    /**
     * Both tags are final and decoded once at class load; neither is read in this file.
     */
    public static final String defaultTag = StringDecoder.decode(new byte[]{}, "");
    public static final String fallbackTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Shared with EncodedStrings rather than copied; the web and app channels reach
     * BannerLoader.load as two separate lists.
     */
    public static int[] webChannels = EncodedStrings.webBannerChannels;
    public static int[] appChannels = EncodedStrings.appBannerChannels;
    public static Map<String, String> extraParams = new HashMap<>();

    static {
        // Ad unit ids by placement for channels 2, 3 and 18
        AdConfigLoader.bannerProviders.channel2Ids.put(
                StringDecoder.decode(new byte[]{}, ""),
                "");
        // Each key is decoded separately; if two decode to the same placement, Map.put keeps only
        // the later value.
        AdConfigLoader.bannerProviders.channel2Ids.put(
                StringDecoder.decode(new byte[]{}, ""),
                "");
        AdConfigLoader.bannerProviders.channel3Ids.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdConfigLoader.bannerProviders.channel3Ids.put(
                StringDecoder.decode(new byte[]{}, ""),
                "");
        AdConfigLoader.bannerProviders.channel18Ids.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdConfigLoader.bannerProviders.channel18Ids.put(
                StringDecoder.decode(new byte[]{}, ""),
                "");

        // App-own params
        extraParams.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        // Second app parameter; as above, equal decoded keys would leave a single entry.
        extraParams.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Unlike the rewarded setup, the factory is registered before loading starts; each call
     * registers a fresh factory and listener.
     */
    public static void init(Context context) {
        BannerLoader.registerFactory(new AdFactory());
        BannerLoader.load(context, webChannels, appChannels);
        BannerLoader.addListener(new ExposureListener() {
            @Override
            public void onShow(View adView, ExposureItem item) {
                // The log text joins the name, source id and ad id; the same ids go into the
                // report below.
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), item.getName() + StringDecoder.decode(new byte[]{}, "") + item.getSourceId() + StringDecoder.decode(new byte[]{}, "") + item.getAdId());
                AdEventReporter.reportEvent(item.getName(),
                        item.isFromCache() ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                        item.getAdId(), item.getSourceId(), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onClick(View adView, ExposureItem item) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), item.getName() + StringDecoder.decode(new byte[]{}, "") + item.getSourceId() + StringDecoder.decode(new byte[]{}, "") + item.getAdId());
                AdEventReporter.reportEvent(item.getName(),
                        item.isFromCache() ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                        item.getAdId(), item.getSourceId(), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onSkip(View adView, ExposureItem item) {
                // Skip, close and data callbacks log only the item name and send no report.
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), item.getName() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onClose(View adView, ExposureItem item) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), item.getName() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onComplete(View view, ExposureItem item) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), item.getName() + StringDecoder.decode(new byte[]{}, "") + item.getSourceId() + StringDecoder.decode(new byte[]{}, "") + item.getAdId());
                AdEventReporter.reportEvent(item.getName(),
                        item.isFromCache() ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""),
                        item.getAdId(), item.getSourceId(), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onData(View view, ExposureItem item, Object data, String adId) {
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), item.getName() + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }
}

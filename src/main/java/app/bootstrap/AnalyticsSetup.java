/*
 * Connects the interstitial ad cache to logging, server reporting and analytics events. The static
 * block runs once, when the class is first loaded. It decodes two keys and stores them in
 * AdConfigLoader's interstitial channel maps (channels 2, 3 and 18) and in keyValueMap.
 * init(Context) then configures AdCache with the interstitial channel list, registers the adapter
 * factory and attaches one listener. Each listener callback reads the adapter's name, channel id
 * and placement, and either logs them, reports them through AdEventReporter, or does both.
 */
package app.bootstrap;

import android.content.Context;

import com.tellevio.reward.gamebox.gamebox_component.App;

import ads.AdManager;
import ads.interstitial.InterstitialAdapterFactory;
import prilemex.AdConfigLoader;
import prilemex.AdEventReporter;
import app.utils.EventTracker;
import codec.StringDecoder;
import logging.Logger;
import adcache.AbstractAdAdapter;
import adcache.AdCache;
import adcache.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分析和事件追踪设置类
 *
 * 功能：
 * 1. 设置广告缓存大小和限制
 * 2. 注册广告适配器工厂
 * 3. 添加下载监听器
 * 4. 处理广告事件：记录日志并上报
 */
public class AnalyticsSetup {

    /**
     * Holds the same array object as EncodedStrings.interstitialChannels, so a change made through
     * either field is seen through both, including by AdCache.configure in init.
     */
    static int[] defaultChannels;
    /**
     * firstKey and secondKey serve as map keys in the provider channel maps and in keyValueMap.
     */
    static String firstKey;
    static String secondKey;
    public static List<String> keyList;
    public static String tagName;
    public static HashMap<String, String> keyValueCache;
    /**
     * Maps each of the two decoded keys to its own decoded value. If both keys decode to the same
     * string, the second put replaces the first.
     */
    public static Map<String, String> keyValueMap;

    /**
     * 静态初始化块
     * 解码所有编码的字符串并初始化数据结构
     */
    static {
        defaultChannels = EncodedStrings.interstitialChannels;

        String tempFirstKey = StringDecoder.decode(new byte[]{}, "");
        firstKey = tempFirstKey;

        String tempSecondKey = StringDecoder.decode(new byte[] {}, "");
        secondKey = tempSecondKey;

        // tempKeyList and keyList point to the same list, so after the two adds keyList holds
        // firstKey and then secondKey, in that order.
        List<String> tempKeyList = new ArrayList<>();
        keyList = tempKeyList;
        tempKeyList.add(tempFirstKey);
        keyList.add(tempSecondKey);

        // These puts write into maps owned by AdConfigLoader.interstitialProviders. The entries
        // exist only once this class has been loaded, so the channel maps must not be read for
        // these keys before AnalyticsSetup is first touched.
        AdConfigLoader.interstitialProviders.channel2Ids.put(tempFirstKey, "");
        AdConfigLoader.interstitialProviders.channel2Ids.put(tempSecondKey, "");
        AdConfigLoader.interstitialProviders.channel3Ids.put(tempFirstKey, StringDecoder.decode(new byte[]{}, ""));
        AdConfigLoader.interstitialProviders.channel3Ids.put(tempSecondKey, StringDecoder.decode(new byte[]{}, ""));
        AdConfigLoader.interstitialProviders.channel18Ids.put(tempFirstKey, StringDecoder.decode(new byte[]{}, ""));
        AdConfigLoader.interstitialProviders.channel18Ids.put(tempSecondKey, StringDecoder.decode(new byte[]{}, ""));

        tagName = StringDecoder.decode(new byte[]{}, "");

        keyValueCache = new HashMap<>();

        keyValueMap = new HashMap<>();
        keyValueMap.put(tempFirstKey, StringDecoder.decode(new byte[]{}, ""));
        keyValueMap.put(tempSecondKey, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 初始化广告事件追踪
     *
     * 注册适配器工厂和下载监听器，处理广告事件并上报
     *
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // 配置广告缓存
        AdCache.configure(context, defaultChannels);

        // 注册广告适配器工厂
        AdCache.registerAdapterFactory(new InterstitialAdapterFactory());

        // 添加下载监听器
        AdCache.addDownloadListener(new DownloadListener() {
            // Ready notices cause no logging and no reporting.
            @Override
            public void onAdReady(AbstractAdAdapter adapter) {
            }

            @Override
            public void onAdShown(AbstractAdAdapter adapter) {
                // The log line joins the adapter name, a decoded separator and the channel id. The
                // report that follows sends the same name and channel id together with the
                // placement.
                String adName = adapter.getName();
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""),
                    adName + StringDecoder.decode(new byte[]{}, "") + adapter.getChannelId());

                String path = adapter.getName();
                String eventType = StringDecoder.decode(new byte[]{}, "");

                // The argument order is name, event type, channel id, placement, and then a
                // decoded trailing value. onAdInstalled and onAdClosed use the same order.
                AdEventReporter.reportEvent(path, eventType, adapter.getChannelId(), adapter.getPlacement(), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClicked(AbstractAdAdapter adapter) {
                // Clicks are only logged and are never passed to AdEventReporter. Failures in
                // onAdFailed are handled the same way.
                String path = adapter.getName();
                String eventType = StringDecoder.decode(new byte[]{}, "");
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), path + eventType);
            }

            @Override
            public void onAdInstalled(AbstractAdAdapter adapter) {
                String path = adapter.getName();
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), path + StringDecoder.decode(new byte[]{}, ""));

                // Name, channel id and placement are read again for the report, which is sent with
                // its own decoded type and trailing value.
                String key = adapter.getName();
                String type = StringDecoder.decode(new byte[]{}, "");
                String adUnitId = adapter.getChannelId();
                String placement = adapter.getPlacement();
                String eventType = StringDecoder.decode(new byte[]{}, "");

                AdEventReporter.reportEvent(key, type, adUnitId, placement, eventType);

                // 上报新用户事件
                if (AdManager.getInstance().isNewUser()) {
                    EventTracker.onEvent(App.application, EventNames.newUserInterstitialShownEvent);
                }
                EventTracker.onEvent(App.application, EventNames.interstitialShownEvent);
            }

            @Override
            public void onAdClosed(AbstractAdAdapter adapter) {
                String path = adapter.getName();
                String eventType = StringDecoder.decode(new byte[]{}, "");
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), path + eventType);

                // Closes are reported in the same way as installs, but without any EventTracker
                // events.
                String key = adapter.getName();
                String type = StringDecoder.decode(new byte[]{}, "");
                String adUnitId = adapter.getChannelId();
                String placement = adapter.getPlacement();
                String eventType2 = StringDecoder.decode(new byte[]{}, "");

                AdEventReporter.reportEvent(key, type, adUnitId, placement, eventType2);
            }

            @Override
            public void onAdFailed(AbstractAdAdapter adapter) {
                String path = adapter.getName();
                String eventType = StringDecoder.decode(new byte[]{}, "");
                Logger.verbose(StringDecoder.decode(new byte[]{}, ""), path + eventType);
            }
        });
    }
}

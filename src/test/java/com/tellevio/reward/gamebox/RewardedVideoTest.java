/*
 * Tests the rewarded video both through the game's native calls and directly through
 * VideoAdLoader. Before each test FakeFactory adds test networks on channels 97 to 99 to AdLoader,
 * the static request counter is reset and the director is reported ready. The base class puts
 * AdLoader's channels back to the defaults before each test, so a setChannels call here shapes the
 * waterfall only for the test that makes it. Results are read from the scripts sent to the game,
 * the analytics log and a proxy listener that records the names of the callbacks it receives.
 */
package com.tellevio.reward.gamebox;

import static com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ads.AdManager;
import ads.VideoAd;
import app.bootstrap.RewardInitializer;
import logging.ProviderSettings;
import rewardad.AdAdapterFactoryBase;
import rewardad.AdEvent;
import rewardad.AdLoader;
import video.AdStateListener;
import video.VideoAdLoader;

/** The rewarded video the game preloads and plays; the rewarded layer's rules. */
public class RewardedVideoTest extends GameBoxTestBase {
    // what RewardInitializer's listener reports to the game for the mediation SDK's video (its strings are hidden)
    private static final String REPORT =
            "{\"phone\":\"\",\"type\":\"\",\"id\":\"\",\"name\":\"\",\"location\":\"\"}";
    /**
     * Static, so every FakeAd the factory creates adds to one sum the test can read; it survives
     * between tests, hence the reset in addTestNetworks.
     */
    static int requests;

    /** Test networks: channel 97 fails, 98 never answers, 99 loads and closes without a reward. */
    static class FakeAd extends AdEvent {
        final int channel;

        FakeAd(Activity activity, String key, int channel) {
            super(activity, key);
            this.channel = channel;
        }

        @Override public String getAdUnitId() { return ""; }
        @Override public String getName() { return "fake"; }
        @Override public boolean isAdReady() { return adLoaded; }
        /**
         * Open and close are posted with no reward callback, so the game's close script carries
         * false, as "gfalse" in the play test shows.
         */
        @Override public void showAd() { mainHandler.post(() -> { onAdOpened(); onAdClosed(); }); }

        /**
         * Each call counts, retries included; channel 98 posts nothing, so only a timeout can end
         * its load.
         */
        @Override public void requestAd() {
            super.requestAd();
            requests++;
            onLoadStarted();
            if (channel == 97) mainHandler.post(() -> onAdFailed(1, "no fill"));
            if (channel == 99) mainHandler.post(this::onAdLoaded);
        }
    }

    static class FakeFactory extends AdAdapterFactoryBase {
        @Override public AdEvent create(Activity activity, int type, String key) {
            // The type is the channel number; any id below 97 gets null from this factory.
            return type >= 97 ? new FakeAd(activity, key, type) : null;
        }
    }

    @Before
    public void addTestNetworks() {
        AdLoader.addFactory(new FakeFactory());
        requests = 0;
        directorInit();
    }

    @Test
    public void preloadedVideoPlaysWithRewardAndAgainAfterClose() {
        String game = "g1";
        // Two rounds show that after a play closes the video can be preloaded and played again,
        // and that after each play nothing is preloaded any more.
        for (int round = 0; round < 2; round++) {
            gamebox_preLoadVideoAd_gamebox("k");
            idle();
            assertTrue(gamebox_isPreLoadVideoAdSuccess_gamebox("k"));
            int from = scripts().size();
            gamebox_showVideoAd_gamebox(game);
            idle();
            // The string passed to the show call is kept as the channel id, which labels the
            // scripts and analytics events below.
            assertEquals(game, RewardInitializer.channelId);
            // open, rewarded, close with the flag; reports of shown and closed
            assertEquals(asList(game, REPORT, game, game + "true", REPORT),
                    scripts().subList(from, scripts().size()));
            assertFalse(gamebox_isPreLoadVideoAdSuccess_gamebox("k"));
        }
        // analytics events on shown and rewarded (and their new-user twins), labelled with the game's key
        int perPlay = AdManager.getInstance().isNewUser() ? 4 : 2;
        assertEquals(2 * perPlay, Collections.frequency(messages("MobclickAgent"), "onEvent  " + game));
    }

    @Test
    public void playWithoutLoadSendsLoadFailOnceAndSkipSendsFalse() {
        // Channel 97 fails its load, so the preload ends with nothing ready.
        AdLoader.setChannels(new int[]{18, 97}, true);
        int from = scripts().size();
        gamebox_preLoadVideoAd_gamebox("k"); // a preload that fails tells the game nothing
        idle();
        assertFalse(gamebox_isPreLoadVideoAdSuccess_gamebox("k"));
        gamebox_showVideoAd_gamebox("g");
        idle();
        // The failed play request sends a single script to the game.
        assertEquals(asList("g"), gameScripts(from));

        AdLoader.setChannels(new int[]{99}, true);
        gamebox_preLoadVideoAd_gamebox("k");
        idle();
        from = scripts().size();
        gamebox_showVideoAd_gamebox("g");
        idle();
        // open and close(false) once each, no rewarded, although an earlier play request failed
        assertEquals(asList("g", "gfalse"), gameScripts(from));

        // a play request without a preload waits for the load, then plays
        from = scripts().size();
        gamebox_showVideoAd_gamebox("g");
        idle();
        assertEquals(asList("g", "gfalse"), gameScripts(from));
    }

    @Test
    public void waterfallPlaysTheNextNetworkWithItsReward() {
        // Only channel 9 can serve, and its play gives the same sequence as the first test without
        // the reports: open, rewarded, then close with true.
        AdLoader.setChannels(new int[]{3, 9}, true); // AdMob has no unit id for the video's (hidden) key
        gamebox_preLoadVideoAd_gamebox("k");
        idle();
        int from = scripts().size();
        gamebox_showVideoAd_gamebox("g");
        idle();
        assertEquals(asList("g", "g", "gtrue"), gameScripts(from));
    }

    @Test
    public void adConfigResetLeavesAFreshWorkingVideo() {
        gamebox_preLoadVideoAd_gamebox("k");
        idle();
        VideoAd old = AdManager.getInstance().videoAd;
        // The empty config replaces the video object; the fresh one has loaded by the time the
        // looper is idle, with no new preload call.
        gamebox_adConfig_gamebox("{}");
        idle();
        assertNotSame(old, AdManager.getInstance().videoAd);
        assertTrue(gamebox_isPreLoadVideoAdSuccess_gamebox("k"));
        int from = scripts().size();
        gamebox_showVideoAd_gamebox("g");
        idle();
        assertEquals(asList("g", "g", "gtrue"), gameScripts(from));
    }

    @Test
    public void layerObeysRetriesTimeoutAndLimit() {
        List<String> events = new ArrayList<>();
        // Every callback name is recorded; equals is answered by identity and not recorded, so an
        // equality check on the listener behaves like one on a plain object.
        AdStateListener recorder = (AdStateListener) Proxy.newProxyInstance(AdStateListener.class.getClassLoader(),
                new Class<?>[]{AdStateListener.class}, (p, m, a) -> {
                    if (m.getName().equals("equals")) return p == a[0];
                    events.add(m.getName());
                    return null;
                });

        // Two retries on a channel that always fails give 1 + 2 = 3 requests, and the listener
        // hears one load failure, after the last.
        setting("retries", 2, 0, 0);
        AdLoader.setChannels(new int[]{97}, true);
        VideoAdLoader loader = load("retries", recorder);
        assertEquals(3, requests);
        assertEquals(asList("onAdLoadFailed"), events);

        setting("timeout", 0, 0, 500);
        // Channel 98 never answers; after the 500 ms timeout it counts as failed and channel 99
        // loads.
        AdLoader.setChannels(new int[]{98, 99}, true);
        loader = load("timeout", recorder);
        assertFalse(loader.isReady());
        idleFor(500);
        assertTrue(loader.isReady());

        // A limit of 1: after one load and one show, the next load fails at once and reports
        // onAdLoadFailed, with nothing ready.
        setting("limit", 0, 1, 0);
        AdLoader.setChannels(new int[]{99}, true);
        loader = load("limit", recorder);
        loader.show();
        idle();
        // Clearing drops the callbacks of the first load and the show, so only the refused load is
        // compared.
        events.clear();
        loader.load();
        idle();
        assertFalse(loader.isReady());
        assertEquals(asList("onAdLoadFailed"), events);
    }

    /**
     * Each key gets its own loader, so the setting stored under that key applies; the looper runs
     * before returning, so callbacks have arrived by then.
     */
    private static VideoAdLoader load(String key, AdStateListener listener) {
        VideoAdLoader loader = new VideoAdLoader(key);
        loader.addListener(listener);
        loader.load();
        idle();
        return loader;
    }

    private static void setting(String key, int retries, int limit, int timeoutMillis) {
        ProviderSettings.Setting setting = new ProviderSettings.Setting();
        setting.retries = retries;
        setting.limit = limit;
        setting.timeoutMillis = timeoutMillis;
        ProviderSettings.settings.put(key, setting);
    }

    /** The game's video scripts since from, without the JSON ad reports. */
    private static List<String> gameScripts(int from) {
        List<String> list = new ArrayList<>();
        for (String script : scripts().subList(from, scripts().size())) {
            // The filter relies on the reports being JSON objects that start with a brace.
            if (!script.startsWith("{")) list.add(script);
        }
        return list;
    }
}

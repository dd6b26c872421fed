/*
 * Drives interstitial ads through the game's native-call entry points and reads each outcome back
 * from Robolectric's log: scripts for the game under "cocos", analytics under "MobclickAgent",
 * cache activity under "AdCache" and errors under "GameBox". Before each test the base class
 * relaunches the activity, then resetSdk clears two private SDK flags and reports the director
 * ready. After each test, restore puts back the static maps the tests change. Provider settings
 * (retries, limit, timeout) and the Probe adapter on channel 99 steer the waterfall. Loads answer
 * through the main looper, so results appear only after idle or idleFor.
 */
package com.tellevio.reward.gamebox;

import static com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import adcache.AbstractAdAdapter;
import adcache.AdCache;
import adcache.AdapterFactory;
import app.bootstrap.AnalyticsSetup;
import logging.ProviderSettings;
import prilemex.AdConfigLoader;
import sdk.AdSdkInitializer;

/** Interstitials by key (AnalyticsSetup.keyList holds "", the hidden keys), the rules of their layer. */
public class InterstitialAdTest extends GameBoxTestBase {
    /**
     * Every placement call below uses this one key, so the provider setting, the unit id map entry
     * and the analytics map entry it touches all share it.
     */
    private static final String KEY = "";

    @Before
    public void resetSdk() throws Exception {
        // Both flags are private statics of AdSdkInitializer that live as long as the process, so
        // reflection sets them back to false; otherwise a value left by an earlier test would
        // carry into this one.
        for (String name : new String[] {"interstitialLoading", "interstitialAvailable"}) {
            Field f = AdSdkInitializer.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, false);
        }
        // Reporting the director ready is what lets scripts reach the game, and the assertions on
        // scripts() depend on that.
        directorInit();
    }

    @After
    public void restore() {
        // These maps are static and keep their entries across tests in one process, so KEY's unit
        // id goes back to empty and the "other" entry is dropped.
        AdConfigLoader.interstitialProviders.channel2Ids.put(KEY, "");
        AdConfigLoader.interstitialProviders.channel2Ids.remove("other");
        AnalyticsSetup.keyValueMap.put(KEY, "");
    }

    /**
     * Only the id varies, so comparing against this string shows which unit id served the ad; for
     * example, event("fb-unit") carries "id":"fb-unit".
     */
    private static String event(String id) {
        return "{\"phone\":\"\",\"type\":\"\",\"id\":\"" + id + "\",\"name\":\"\",\"location\":\"\"}";
    }

    private static boolean preloaded() {
        return gamebox_isPreLoadInterstitialAdSuccess_gamebox(KEY);
    }

    /** Preloads KEY, shows it and returns the scripts the show sent. */
    private static List<String> preloadAndShow() {
        gamebox_preLoadInterstitialAd_gamebox(KEY);
        idle();
        return show();
    }

    /**
     * The count taken before showing lets the method return only the scripts this show appended;
     * an empty list means the show sent nothing to the game.
     */
    private static List<String> show() {
        int s = scripts().size();
        gamebox_showInterstitialAd_gamebox(KEY);
        idle();
        return scripts().subList(s, scripts().size());
    }

    /**
     * Stored under KEY, where the layer looks it up; the tests pass 0 for the values they leave
     * unused, and a limit of 0 does not stop loads in the retries test.
     */
    private static void setting(int retries, int limit, int timeoutMillis) {
        ProviderSettings.Setting setting = new ProviderSettings.Setting();
        setting.retries = retries;
        setting.limit = limit;
        setting.timeoutMillis = timeoutMillis;
        ProviderSettings.settings.put(KEY, setting);
    }

    @Test
    public void preloadThenShowReportsShownInstalledClosed() {
        AdConfigLoader.interstitialProviders.channel2Ids.put(KEY, "fb-unit");
        gamebox_preLoadInterstitialAd_gamebox(KEY);
        // The preload answers only through the looper, so right after the call nothing is ready
        // yet.
        assertFalse(preloaded());
        idle();
        assertTrue(preloaded());
        // The analytics count is taken after the preload so that only the show's events are
        // compared.
        int m = messages("MobclickAgent").size();
        String e = event("fb-unit");
        assertEquals(asList(e, e, e), show());
        // shown, installed (with the new-user and install events), closed
        assertEquals(asList("onEvent  ", "onEvent  ", "onEvent ", "onEvent ", "onEvent  "),
                messages("MobclickAgent").subList(m, messages("MobclickAgent").size()));
    }

    @Test
    public void keyOutsideKeyListIsRefusedAndNothingLoads() {
        // "other" does have a unit id, so the refusal below comes from the key check and not from
        // missing configuration.
        AdConfigLoader.interstitialProviders.channel2Ids.put("other", "fb-unit");
        int errors = errors();
        gamebox_preLoadInterstitialAd_gamebox("other");
        idle();
        // Exactly one new error-level log and no cache log at all: the refused key never reaches
        // AdCache.
        assertEquals(errors + 1, errors());
        assertTrue(messages("AdCache").isEmpty());
        assertFalse(gamebox_isPreLoadInterstitialAdSuccess_gamebox("other"));
    }

    /**
     * Only ERROR entries count, so info logs under the same tag leave the before-and-after
     * comparison unchanged.
     */
    private static int errors() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameBox")) {
            if (item.type == Log.ERROR) n++;
        }
        return n;
    }

    @Test
    public void failingChannelHandsOnToTheNext() {
        AnalyticsSetup.keyValueMap.put(KEY, "custom-unit"); // channel 15; channel 2 has no unit id
        // The first script of the show is the shown report, whose id names the unit that finally
        // served the ad.
        assertEquals(event("custom-unit"), preloadAndShow().get(0));
    }

    @Test
    public void configNamingAppLovinLoadsAndShowsIt() {
        gamebox_adConfig_gamebox("{\"nativeChannel\":{\"channelNames\":[\"applovin\"],\"enabled\":true}}");
        assertEquals(3, preloadAndShow().size());
        // The cache logs the channel list it preloads with, so this line shows that the config cut
        // the waterfall down to channel 9 alone.
        assertTrue(messages("AdCache").contains("preload  channels [9]"));
    }

    @Test
    public void noSecondShowWithinTheGlobalInterval() {
        AdConfigLoader.interstitialProviders.channel2Ids.put(KEY, "fb-unit");
        // The interval is given in seconds, so 29 000 ms of idling still blocks a show and the
        // next 1 000 ms makes 30 000 ms, when the third show goes through.
        gamebox_setGlobalTimeInterval_gamebox(30);
        assertEquals(3, preloadAndShow().size());
        assertTrue(preloaded()); // Facebook loaded its next ad after the close
        assertEquals(0, show().size());
        idleFor(29_000);
        assertEquals(0, show().size());
        idleFor(1_000);
        assertEquals(3, show().size());
    }

    @Test
    public void limitEndsShowsAndPreloadsOfThePlacement() {
        AdConfigLoader.interstitialProviders.channel2Ids.put(KEY, "fb-unit");
        // A limit of 1 lets the first show through; after it nothing is preloaded and the second
        // preload is refused, which the cache logs.
        setting(0, 1, 0);
        assertEquals(3, preloadAndShow().size());
        assertFalse(preloaded());
        assertEquals(0, preloadAndShow().size());
        assertTrue(messages("AdCache").contains("preload : show limit reached"));
    }

    @Test
    public void retriesRunTheWaterfallAgainAfterAllChannelsFailed() {
        // With retries at 0 the single waterfall pass fails, because the Probe on channel 99 fails
        // its first loadAd.
        useProbe(false, 99);
        gamebox_preLoadInterstitialAd_gamebox(KEY);
        idle();
        assertFalse(preloaded());

        AdCache.clearAll();
        // With one retry the waterfall runs a second time, and a Probe that has already failed a
        // load succeeds on its next one, so the preload ends ready.
        setting(1, 0, 0);
        gamebox_preLoadInterstitialAd_gamebox(KEY);
        idle();
        assertTrue(preloaded());
    }

    @Test
    public void channelStillLoadingAfterTheTimeoutCountsAsFailed() {
        AnalyticsSetup.keyValueMap.put(KEY, "custom-unit");
        // Channel 99 hangs and channel 15 uses the custom unit; the 5 000 ms timeout is the only
        // thing that can end the hung load.
        useProbe(true, 99, 15);
        setting(0, 0, 5_000);
        gamebox_preLoadInterstitialAd_gamebox(KEY);
        // At 4 999 ms the hung channel still counts as loading; one more millisecond reaches the
        // timeout, the channel counts as failed and channel 15 loads.
        idleFor(4_999);
        assertFalse(preloaded());
        idleFor(1);
        assertTrue(preloaded());
    }

    /** Channel 99: an adapter that never answers (hang) or fails its first load and loads the next. */
    private static void useProbe(final boolean hang, int... channels) {
        // The factory answers only channel id 99 and returns null for any other id; it is
        // registered again on each call with the hang flag of that call.
        AdCache.registerAdapterFactory(new AdapterFactory() {
            @Override
            public AbstractAdAdapter createAdapter(Context context, int channelId, String placement) {
                return channelId == 99 ? new Probe(context, placement, hang) : null;
            }
        });
        AdCache.setChannels(channels, true);
    }

    /**
     * Load count is kept per instance, so one Probe fails exactly its first loadAd and succeeds on
     * every later one.
     */
    static class Probe extends AbstractAdAdapter {
        final boolean hang;
        int loads;

        Probe(Context context, String placement, boolean hang) {
            super(context, placement);
            this.hang = hang;
        }

        @Override
        public void loadAd() {
            super.loadAd();
            onLoadStart();
            // The result is posted to the main handler, so it arrives only when the test runs the
            // looper, and with hang set neither callback ever runs.
            final boolean ok = ++loads > 1;
            if (!hang) mainHandler.post(() -> { if (ok) onLoaded(); else onLoadFailed(); });
        }

        public String getName() { return "probe"; }
        protected boolean show() { return false; }
        protected Map<String, String> getExtras() { return null; }
        /**
         * Ready follows the base class's adLoaded flag, which the posted success is expected to
         * set.
         */
        protected boolean isAdReady() { return adLoaded; }
        protected void clearData() { }
    }
}

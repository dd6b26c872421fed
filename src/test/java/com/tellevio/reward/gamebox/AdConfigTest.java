package com.tellevio.reward.gamebox;

import static com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import com.tapjoy.Tapjoy;

import adcache.AdCache;
import ads.AdManager;
import ads.AdRouter;
import logging.ProviderEntry;
import logging.ProviderSettings;
import offerwall.TapjoyOfferwall;
import prilemex.AdConfigLoader;
import sdk.AdSdkInitializer;

/** The ad config, the ad limits, the offerwalls and Fyber. */
public class AdConfigTest extends GameBoxTestBase {

    @Test
    public void adConfigSetsInterstitialLayerAndBadJsonChangesNothing() throws Exception {
        directorInit();
        gamebox_adConfig_gamebox("{\"nativeChannel\":{\"channelNames\":[\"applovin\"],\"enabled\":true},"
                + "\"nativePlacements\":{\"p1\":{\"sources\":[{\"name\":\"admob\",\"id\":\"u-1\"}],\"enabled\":true}}}");
        idle();
        assertArrayEquals(new int[]{9}, (int[]) field(AdCache.class, "defaultChannels"));
        assertEquals("u-1", AdConfigLoader.interstitialProviders.channel3Ids.get("p1"));
        assertArrayEquals(new int[]{3}, placements().get("p1").channelIds);
        // p1 loads through AdMob with that unit id: the report of the shown ad names it
        AdCache.preload("p1");
        idle();
        AdCache.show("p1");
        idle();
        assertTrue(String.join(" ", scripts()).contains("\"id\":\"u-1\",\"name\":\"p1\""));

        gamebox_adConfig_gamebox("{\"nativeChannel\":{\"channelNames\":[\"facebook\"");
        idle();
        assertArrayEquals(new int[]{9}, (int[]) field(AdCache.class, "defaultChannels"));

        // a second config replaces the first; unknown names are dropped; "enabled" false switches the layer off
        gamebox_adConfig_gamebox("{\"nativeChannel\":{\"channelNames\":[\"facebook\",\"x\",\"ironsource\"]},"
                + "\"nativePlacements\":{\"p2\":{\"sources\":[{\"name\":\"dfp\",\"id\":\"u-2\"}],\"enabled\":true}}}");
        idle();
        assertArrayEquals(new int[]{2, 15}, (int[]) field(AdCache.class, "defaultChannels"));
        assertEquals(new HashSet<>(asList("p2")), placements().keySet());
        assertEquals("u-2", AdConfigLoader.interstitialProviders.channel18Ids.get("p2"));
        gamebox_preLoadInterstitialAd_gamebox("");
        idle();
        assertFalse(gamebox_isPreLoadInterstitialAdSuccess_gamebox(""));
    }

    @Test
    public void adConfigRoutesOtherSectionsToTheirLayers() {
        gamebox_adConfig_gamebox("{\"splashPlacements\":{\"s\":{\"sources\":[{\"name\":\"facebook\",\"id\":\"f-1\"}]}},"
                + "\"rewardPlacements\":{\"r\":{\"sources\":[{\"name\":\"dfp\",\"id\":\"d-1\"}]}},"
                + "\"bannerChannel\":{\"channelNames\":[\"admob\"],\"enabled\":true},"
                + "\"bannerPlacements\":{\"b\":{\"sources\":[{\"name\":\"admob\",\"id\":\"a-1\"}]}}}");
        idle();
        assertEquals("f-1", AdConfigLoader.bannerProviders.channel2Ids.get("s"));
        assertEquals("d-1", AdConfigLoader.nativeProviders.channel18Ids.get("r"));
        assertEquals("a-1", AdConfigLoader.rewardedProviders.channel3Ids.get("b"));
        // the rebuilt video now loads through AdMob only, which has no unit id for the video's key
        assertFalse(gamebox_isPreLoadVideoAdSuccess_gamebox("k"));
    }

    @Test
    public void adLimitConfigFillsSettingsAndIgnoresOtherJson() {
        gamebox_adLimitConfig_gamebox("{\"p\":{\"\":2},\"q\":{}}");
        idle();
        ProviderSettings.Setting p = ProviderSettings.settings.get("p");
        // the three field names are hidden (""): one key fills retries, limit and timeout (seconds)
        assertEquals(asList(2, 2, 2000), asList(p.retries, p.limit, p.timeoutMillis));
        assertEquals(0, ProviderSettings.settings.get("q").limit);
        gamebox_adLimitConfig_gamebox("[1]");
        gamebox_adLimitConfig_gamebox("{\"x\":3}");
        gamebox_adLimitConfig_gamebox("oops");
        idle();
        assertEquals(new HashSet<>(asList("p", "q")), ProviderSettings.settings.keySet());
    }

    @Test
    public void offerwallOpensOnlyAfterSendUid() throws Exception {
        gamebox_openOfferWall_gamebox("");
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        gamebox_sendUID_gamebox("u7");
        idle();
        AdRouter router = AdManager.getInstance().adRouter;
        assertNotNull(router);
        assertEquals("u7", GameBoxFlags.userId);
        assertEquals("u7", field(AdSdkInitializer.class, "userId"));
        assertEquals("u7", field(Tapjoy.class, "userId"));
        gamebox_sendUID_gamebox("u8");
        idle();
        assertSame(router, AdManager.getInstance().adRouter);

        // the hidden action names make "" pick the first branch: the Supersonic offerwall
        gamebox_openOfferWall_gamebox("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tapjoyOfferwallShowsItsContentOnceReady() {
        gamebox_sendUID_gamebox("u7");
        TapjoyOfferwall wall = new TapjoyOfferwall(activity);
        idle();
        wall.loadAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the request succeeds before the content is ready: it is shown when ready, and the dialog goes
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fyberUrlReachesGameOnGlThread() {
        String url = "https://offers.example/o?a=1";
        gamebox_fetchFyberOfferWall_gamebox(url);
        for (int i = 0; i < 100 && scripts().isEmpty(); i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(50);
            idle();
        }
        // the parameter names are hidden (""): the url's value overwrites advertising id, language and time,
        // and the digest's algorithm name is hidden too, so no signature follows
        assertEquals(asList("{=" + url + "}"), scripts());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ProviderEntry> placements() throws Exception {
        return (Map<String, ProviderEntry>) field(AdCache.class, "placements");
    }

    private static Object field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}

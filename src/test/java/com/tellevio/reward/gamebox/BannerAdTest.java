/*
 * Exercises the banner layer through the bridge's show and hide calls. BannerLoader tries channels
 * in order and puts the first banner that loads into a slot in the activity's root layout, with a
 * loading view showing until then. Tests steer this waterfall through the channel-2 unit id in
 * AdConfigLoader.bannerProviders and by replacing BannerLoader's channels or placements. They then
 * inspect the view in the slot. restore() resets that unit id and removes Recorder listeners,
 * because both sit in static state later tests share.
 */
package com.tellevio.reward.gamebox;

import static com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import adcore.BannerLoader;
import adcore.ExposureItem;
import adcore.ExposureListener;
import bannersdk.BannerView;
import logging.ProviderEntry;
import prilemex.AdConfigLoader;
import sdklistener.BannerListener;

/** Bottom and centre banners, the channel waterfall, the banner layer's listener calls. */
public class BannerAdTest extends GameBoxTestBase {
    /**
     * JSON the game is expected to receive for each ad event in these tests, with every field
     * empty.
     */
    private static final String EVENT = "{\"phone\":\"\",\"type\":\"\",\"id\":\"\",\"name\":\"\",\"location\":\"\"}";

    @After
    public void restore() throws Exception {
        // Puts the empty unit id back, so channel 2 fails again in the next test just as the first
        // test expects.
        AdConfigLoader.bannerProviders.channel2Ids.put("", "");
        Field f = BannerLoader.class.getDeclaredField("listeners");
        f.setAccessible(true);
        ((List<?>) f.get(null)).removeIf(l -> l instanceof Recorder);
    }

    private static View bannerIn(View slot) {
        // Returns the first child of the slot's banner container, the network's own view; a slot
        // with no container gives a NullPointerException.
        return ((ViewGroup) slot.findViewById(R.id.ad_banner_view)).getChildAt(0);
    }

    @Test
    public void bottomBannerShowsNextChannelAfterFailureHidesAndShowsAgain() {
        directorInit();
        // Starting sizes, so only scripts and analytics messages added by this show are compared.
        int s = scripts().size(), m = messages("MobclickAgent").size();
        RelativeLayout root = activity.getRootView();
        gamebox_showBottomBannerAd_gamebox();
        View loading = root.findViewById(R.id.ad_loading_view);
        // The loading view is visible straight after the call, before the looper runs the load.
        assertEquals(View.VISIBLE, loading.getVisibility());
        idle();
        // channel 2 (Facebook) has no unit id and fails: channel 15 is shown
        assertTrue(bannerIn(root) instanceof BannerView);
        assertEquals(View.GONE, loading.getVisibility());
        // SdkInitializer's listener: onComplete and onShow, each an ad event to analytics and the game
        assertEquals(asList(EVENT, EVENT), scripts().subList(s, scripts().size()));
        assertEquals(asList("onEvent  ", "onEvent  "), messages("MobclickAgent").subList(m, m + 2));

        gamebox_hideBottomBannerAd_gamebox();
        // Hiding removes the whole banner container from the root, not only the banner inside it.
        assertNull(root.findViewById(R.id.ad_banner_view));

        gamebox_showBottomBannerAd_gamebox();
        // A show after a hide builds the slot again and runs the waterfall again.
        idle();
        assertTrue(bannerIn(root) instanceof BannerView);
        assertEquals(View.GONE, root.findViewById(R.id.ad_loading_view).getVisibility());
    }

    @Test
    public void centreBannerShowsInTheCentreAndHidesOnItsOwn() {
        RelativeLayout root = activity.getRootView();
        gamebox_showBottomBannerAd_gamebox();
        gamebox_showCenterBannerAd_gamebox();
        idle();
        // The centre slot is the last child added to the root layout.
        View centre = root.getChildAt(root.getChildCount() - 1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centre.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertTrue(bannerIn(centre) instanceof BannerView);

        // Hiding the centre banner detaches only its own slot; the bottom banner stays.
        gamebox_hideCenterBannerAd_gamebox();
        assertNull(centre.getParent());
        assertTrue(bannerIn(root) instanceof BannerView);
    }

    @Test
    public void firstChannelThatLoadsIsShownAndThePlacementEntryReplacesTheDefaults() {
        // With a unit id, channel 2 loads first, so the Facebook AdView wins over channel 15.
        AdConfigLoader.bannerProviders.channel2Ids.put("", "fb-banner");
        gamebox_showBottomBannerAd_gamebox();
        idle();
        assertTrue(bannerIn(activity.getRootView()) instanceof com.facebook.ads.AdView);

        ProviderEntry entry = new ProviderEntry();
        entry.channelIds = new int[] {15};
        entry.enabled = true;
        // The placement entry lists only channel 15, so it replaces the default channels and the
        // Facebook banner is no longer tried.
        BannerLoader.setSplashPlacements(Collections.singletonMap("", entry));
        gamebox_showBottomBannerAd_gamebox();
        idle();
        assertTrue(bannerIn(activity.getRootView()) instanceof BannerView);
    }

    @Test
    public void layerEventsReachListenersAsTheirCalls() throws Exception {
        Recorder recorder = new Recorder();
        // The Recorder goes into BannerLoader's static listener list; restore() takes it out
        // again.
        BannerLoader.addListener(recorder);
        AdConfigLoader.bannerProviders.channel2Ids.put("", "fb-banner");
        gamebox_showBottomBannerAd_gamebox();
        idle();
        // the Facebook banner reports a click
        View banner = bannerIn(activity.getRootView());
        ((com.facebook.ads.AdListener) field(banner, "adListener")).onAdClicked(null);
        idle();
        // shown again from channel 15, whose network's click opens the item
        BannerLoader.setSplashChannels(new int[] {15}, true);
        gamebox_showBottomBannerAd_gamebox();
        idle();
        ((BannerListener) field(bannerIn(activity.getRootView()), "bannerListener")).onBannerClicked();
        idle();
        // shown again from channel 2 without unit id: the loaded item is recycled, then all channels fail
        AdConfigLoader.bannerProviders.channel2Ids.put("", "");
        BannerLoader.setSplashChannels(new int[] {2}, true);
        gamebox_showBottomBannerAd_gamebox();
        idle();
        // Each show reports complete then show. A close comes before each later show, and the
        // final show ends in skip because every channel fails. The Facebook click arrives as
        // onClick, while channel 15's click arrives as onData.
        assertEquals(asList("complete", "show", "click", "close", "complete", "show", "data", "close", "skip"),
                recorder.calls);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField does not search superclasses, so the field must be declared on the
        // banner view's own class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Records each ExposureListener callback as a word in call order, so one list assertion checks
     * both which calls arrived and their sequence.
     */
    static class Recorder implements ExposureListener {
        final List<String> calls = new ArrayList<>();

        public void onShow(View v, ExposureItem i) { calls.add("show"); }
        public void onClick(View v, ExposureItem i) { calls.add("click"); }
        public void onSkip(View v, ExposureItem i) { calls.add("skip"); }
        public void onClose(View v, ExposureItem i) { calls.add("close"); }
        public void onComplete(View v, ExposureItem i) { calls.add("complete"); }
        public void onData(View v, ExposureItem i, Object data, String adId) { calls.add("data"); }
    }
}

package com.tellevio.reward.gamebox;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.tellevio.reward.gamebox.gamebox_component.GameBoxMainActivity;
import com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid;

import ads.AdManager;
import adcore.BannerLoader;
import app.bootstrap.EncodedStrings;
import app.bootstrap.RewardInitializer;
import logging.ProviderSettings;
import rewardad.AdLoader;

/**
 * Starts the app as Android does (Robolectric made the Application; this launches the activity) after putting
 * back the static state an earlier test may have changed: the app keeps it for its whole process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameBoxTestBase {
    protected ActivityController<GameBoxMainActivity> controller;
    protected GameBoxMainActivity activity;

    @Before
    public void startApp() {
        GameBoxFlags.directorReady = false;
        GameBoxFlags.userId = null;
        ProviderSettings.settings.clear();
        BannerLoader.setSplashChannels(EncodedStrings.appBannerChannels, true);
        BannerLoader.setSplashPlacements(null);
        BannerLoader.setRewardChannels(EncodedStrings.webBannerChannels, true);
        BannerLoader.setRewardPlacements(null);
        AdLoader.setChannels(RewardInitializer.defaultChannels, true);
        AdLoader.setPlacements(null);
        AdManager.getInstance().bottomBanner = null;
        AdManager.getInstance().centerBanner = null;
        AdManager.getInstance().adRouter = null;
        controller = Robolectric.buildActivity(GameBoxMainActivity.class).setup();
        activity = controller.get();
    }

    /** The game's director is up: from now on CocosBridge hands events to the game. */
    protected static void directorInit() {
        CocosNativeCallAndroid.gamebox_directorInitSuccess_gamebox();
        idle();
    }

    /** Runs what is due on the main looper (SDK callbacks, the GL-thread stand-in). */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The scripts the game received through evalString, in order. */
    protected static List<String> scripts() {
        return messages("cocos");
    }

    protected static List<String> messages(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }
}

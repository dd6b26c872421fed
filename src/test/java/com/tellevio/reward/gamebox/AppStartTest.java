/*
 * Checks the state a normal launch leaves, where the base class has already created the
 * Application and the launcher activity. The static singletons point at that activity, the mask
 * view sits in its root view, and each ad layer has its factory registered. The launch's analytics
 * events are also logged.
 */
package com.tellevio.reward.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.tellevio.reward.gamebox.gamebox_component.App;
import com.tellevio.reward.gamebox.gamebox_component.GameBoxMainActivity;

import ads.AdManager;
import adcache.AdCache;
import adcore.BannerLoader;
import rewardad.AdLoader;

/** The app starts as Android starts it: the Application, then the launcher activity (the base launches it). */
public class AppStartTest extends GameBoxTestBase {

    @Test
    public void appStartsWithMaskAndAdLayers() throws Exception {
        assertTrue(App.application instanceof App);
        // App.application must be the App subclass, with its analytics object already built by
        // startup.
        assertNotNull(App.application.analytics);

        assertSame(activity, GameBoxMainActivity.INSTANCE);
        assertSame(activity, AdManager.INSTANCE);
        assertNotNull(AdManager.callback);
        assertSame(activity.getRootView(), AdManager.getInstance().maskView.getParent());
        assertTrue(AppState.isForeground);

        // These fields are private statics, so they are read by reflection; a null factory or an
        // empty list would mean that ad layer was never registered at startup.
        assertNotNull(staticField(BannerLoader.class, "factory"));
        assertFalse(((Collection<?>) staticField(AdCache.class, "factories")).isEmpty());
        assertFalse(((Collection<?>) staticField(AdLoader.class, "factories")).isEmpty());

        // new-user and launch events reach the analytics stand-ins (the first-resume flag shares the
        // new-user flag's hidden key, which the new-user check has already cleared)
        assertEquals(2, countLogs("MobclickAgent", "onEvent"));
        assertEquals(2, countLogs("FirebaseAnalytics", ""));
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Counts Robolectric log entries whose tag matches exactly and whose message starts with
     * prefix; an empty prefix counts every entry under that tag.
     */
    private static int countLogs(String tag, String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}

/*
 * Tests the native calls for sharing, copying, feedback and contact mails, store and web links,
 * and the game box web view with its touch and cheat rules. Before each test the singleton
 * AdManager loses its web view through reflection, the cheat config and share channel are cleared,
 * and the director is reported ready; after each test the first-resume flag is put back. Started
 * intents come from the shadow activity, and the web view is found by scanning the root view's
 * children. Touches, cheats and the SSL redirect all reach the game as one script, so the tests
 * count it, driving time with idleFor on the main looper.
 */
package com.tellevio.reward.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid;

import ads.AdManager;
import app.bootstrap.ConfigHolder;
import app.dorlenor.SafeWebView;
import app.utils.DeviceUtil;
import app.utils.ShareHelper;

/**
 * Share, copy, mails, store and web pages, and the game box web view with its cheat checks.
 */
public class ShareWebTest extends GameBoxTestBase {
    /**
     * Loaded into the game box; the page events are expected to echo it to the game.
     */
    private static final String URL = "https://box.example/play";

    @Before
    public void noGameBox() throws Exception {
        // The web view is a private field of the process-wide singleton, so without this a box
        // from an earlier test would still be there.
        Field webView = AdManager.class.getDeclaredField("webView");
        webView.setAccessible(true);
        webView.set(AdManager.getInstance(), null);
        SafeWebView.setHackerCheckConfig(null);
        ShareHelper.shareChannel = null;
        directorInit();
    }

    /** The mails' config pref key is hidden: "", the first-resume flag's key too. Put the flag back. */
    @After
    public void firstResumeFlag() {
        DeviceUtil.setBooleanPref(activity, "", false);
    }

    /**
     * Only direct children of the root view are checked; null means the box is hidden or was never
     * shown.
     */
    private SafeWebView gameBox() {
        for (int i = 0; i < activity.getRootView().getChildCount(); i++) {
            if (activity.getRootView().getChildAt(i) instanceof SafeWebView) {
                return (SafeWebView) activity.getRootView().getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Sets the cheat rules, loads the page, shows it with zero margins and returns the view found
     * in the layout.
     */
    private SafeWebView shownGameBox(String cheatConfig) {
        CocosNativeCallAndroid.gamebox_cheatCheckConfig_gamebox(cheatConfig);
        CocosNativeCallAndroid.gamebox_preloadGameBox_gamebox(URL);
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(0, 0, 0, 0);
        return gameBox();
    }

    /**
     * One event at (5, 5) with down and event time 0, dispatched through the view's own touch
     * handling, which is what sends touch scripts to the game.
     */
    private static void touch(SafeWebView view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    /** Touches, cheats and the SSL redirect reach the game as the same (hidden) script: count them. */
    private static int hiddenScripts() {
        return Collections.frequency(scripts(), "");
    }

    @Test
    public void doShareStartsTheChooserAndAnswersOnResume() {
        CocosNativeCallAndroid.gamebox_doShare_gamebox("wa", "{\"thumbnail\":\"t.png\",\"preview\":\"Play!\"}");
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The share chooser is started for result with request code 10.
        assertEquals(10, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(activity.getString(R.string.app_name), chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // the hidden extra keys are all "": the preview is what the share intent carries
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play!", share.getStringExtra(""));

        assertFalse(ShareHelper.isShareReady());
        // Sharing becomes ready again 3 500 ms after the share: false at 3 499 ms, true one
        // millisecond later.
        idleFor(3499);
        assertFalse(ShareHelper.isShareReady());
        idleFor(1);
        assertTrue(ShareHelper.isShareReady());

        // Two resumes give only one answer, so the share result, "wa" followed by "true", is sent
        // once per share.
        controller.pause().resume();
        controller.pause().resume();
        idle();
        assertEquals(1, Collections.frequency(scripts(), "watrue"));
    }

    @Test
    public void copyFindsNoClipboardUnderItsHiddenServiceName() {
        CocosNativeCallAndroid.gamebox_copy_gamebox("code42");
        // No primary clip means the copied text never reached the clipboard.
        assertFalse(activity.getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    /**
     * Takes the next started activity as the mail and checks that its body carries the
     * manufacturer and model separated by a space, and the OS release followed directly by "1.0".
     */
    private Intent mail() {
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // subject and body go under the same hidden extra key "": the body, written last, is what stays
        String body = mail.getStringExtra("");
        assertTrue(body, body.contains(Build.MANUFACTURER + " " + Build.MODEL));
        assertTrue(body, body.contains(Build.VERSION.RELEASE + "1.0"));
        // Starting a mail leaves sharing not ready.
        assertFalse(ShareHelper.isShareReady());
        return mail;
    }

    @Test
    public void toFeedbackEmailStartsTheMail() {
        // as it stands the config is read under the key of the first-resume flag, a boolean
        try {
            CocosNativeCallAndroid.gamebox_toFeedbackEmail_gamebox("Hi ");
            fail();
        } catch (ClassCastException expected) {
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // Once a string is stored under the config key the call succeeds, and the body is the
        // given text, the feedback text, a blank line, then the stored config.
        DeviceUtil.setStringPref(activity, ConfigHolder.defaultConfig, "cfg7");
        CocosNativeCallAndroid.gamebox_toFeedbackEmail_gamebox("Hi ");
        assertTrue(mail().getStringExtra("").startsWith("Hi " + activity.getString(R.string.feedback_text) + "\n\ncfg7"));
    }

    @Test
    public void contactUsStartsTheMailToTheAddress() {
        DeviceUtil.setStringPref(activity, ConfigHolder.defaultConfig, "cfg7");
        CocosNativeCallAndroid.gamebox_contactUs_gamebox("help@x.io", "Yo ");
        Intent mail = mail();
        // The mail's data is the address argument, passed on unchanged.
        assertEquals("help@x.io", mail.getDataString());
        assertTrue(mail.getStringExtra("").startsWith("Yo " + activity.getString(R.string.feedback_text)));
    }

    @Test
    public void openAppInGooglePlayUsesTheStoreAppWhenThereIsOne() {
        CocosNativeCallAndroid.gamebox_openAppInGooglePlay_gamebox("com.x");
        Intent web = shadowOf(activity).getNextStartedActivity();
        // With no store app resolved, the call falls back to the store's web page in a new task.
        assertEquals("https://play.google.com/store/apps/details?id=com.x", web.getDataString());
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        Uri market = Uri.parse("market://details?id=com.x");
        // Registering an activity for the market intent lets the package manager resolve it, and
        // the second call then starts the market URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        CocosNativeCallAndroid.gamebox_openAppInGooglePlay_gamebox("com.x");
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void openWebPageFindsNoActivityForItsHiddenAction() {
        CocosNativeCallAndroid.gamebox_openWebPage_gamebox(URL);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void preloadGameBoxMakesOneWebViewAndLoadsTheUrl() {
        // The box appears only after both calls: show alone makes no view, as the placement test
        // below shows.
        CocosNativeCallAndroid.gamebox_preloadGameBox_gamebox(URL);
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(0, 0, 0, 0);
        SafeWebView box = gameBox();
        assertEquals(URL, shadowOf(box).getLastLoadedUrl());
        // a secure page may not pull scripts over plain http into a view that runs them
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, box.getSettings().getMixedContentMode());
        // A second preload reuses the view that exists and only loads the new page.
        CocosNativeCallAndroid.gamebox_preloadGameBox_gamebox(URL + "2");
        assertEquals(URL + "2", shadowOf(box).getLastLoadedUrl());
        CocosNativeCallAndroid.gamebox_hideGameBox_gamebox();
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(0, 0, 0, 0);
        // Hiding does not drop the view: showing again puts back the same instance.
        assertSame(box, gameBox());
    }

    private String margins() {
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) gameBox().getLayoutParams();
        // Margins come back in left, top, right, bottom order, matching the order of the show
        // call's arguments.
        return at.leftMargin + " " + at.topMargin + " " + at.rightMargin + " " + at.bottomMargin;
    }

    @Test
    public void showGameBoxPlacesAndMovesTheWebView() {
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(1, 2, 3, 4);
        // Showing before any preload creates nothing.
        assertNull(gameBox()); // nothing preloaded
        CocosNativeCallAndroid.gamebox_preloadGameBox_gamebox(URL);
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(1, 2, 3, 4);
        assertEquals("1 2 3 4", margins());
        Object at = gameBox().getLayoutParams();
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(1, 2, 3, 4);
        // Showing with the same margins keeps the layout params object; new margins change the
        // values.
        assertSame(at, gameBox().getLayoutParams());
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(5, 6, 7, 8);
        assertEquals("5 6 7 8", margins());
    }

    @Test
    public void hideGameBoxRemovesTheWebView() {
        SafeWebView box = shownGameBox("{}");
        CocosNativeCallAndroid.gamebox_hideGameBox_gamebox();
        assertNull(gameBox());
        // The view is detached from its parent, not just removed from the search in gameBox.
        assertNull(box.getParent());
    }

    @Test
    public void pageEventsAndTouchesReachTheGame() {
        SafeWebView box = shownGameBox("{}");
        WebViewClient client = shadowOf(box).getWebViewClient();
        client.onPageStarted(box, URL, null);
        client.onPageFinished(box, URL);
        idle();
        // onPageStarted and onPageFinished each send the URL once, hence 2.
        assertEquals(2, Collections.frequency(scripts(), URL));

        // The down is reported at once; a move within 999 ms adds nothing, and a move 1 000 ms
        // after the down adds the second script.
        touch(box, MotionEvent.ACTION_DOWN);
        touch(box, MotionEvent.ACTION_MOVE);
        idleFor(999);
        touch(box, MotionEvent.ACTION_MOVE);
        idle();
        assertEquals(1, hiddenScripts());
        idleFor(1);
        touch(box, MotionEvent.ACTION_MOVE);
        idle();
        assertEquals(2, hiddenScripts());
    }

    @Test
    public void cheatCheckConfigSetsTheHeldPressAndTouchRateRules() {
        SafeWebView box = shownGameBox(
                "{\"frequencyWindowSeconds\":2,\"touchCountThreshold\":3,\"cheatDelaySeconds\":4}");
        // a press held 4 s is a cheat: 1 touch + 1 cheat; one let go sooner is not: 1 touch
        touch(box, MotionEvent.ACTION_DOWN);
        // cheatDelaySeconds is 4: at 3 999 ms only the down's touch is counted, and at 4 000 ms
        // the held press adds the cheat.
        idleFor(3999);
        assertEquals(1, hiddenScripts());
        idleFor(1);
        assertEquals(2, hiddenScripts());
        touch(box, MotionEvent.ACTION_DOWN);
        idleFor(3999);
        // Released at 3 999 ms, before the 4 s delay, so only this press's touch is counted and no
        // cheat follows.
        touch(box, MotionEvent.ACTION_UP);
        idleFor(1500);
        assertEquals(3, hiddenScripts());

        // that release was tap 1: taps 2 and 3 (1 touch each) come 3 s after it, outside the 2 s window
        tap(box);
        idleFor(1500);
        tap(box);
        assertEquals(5, hiddenScripts());
        // three taps at once reach the threshold in the window: 1 cheat
        tap(box);
        tap(box);
        tap(box);
        idle();
        // The three quick taps add one script in all, the count going from 5 to 6.
        assertEquals(6, hiddenScripts());
        // a press that a scrolling parent takes over ends in a cancel: no cheat
        touch(box, MotionEvent.ACTION_DOWN);
        touch(box, MotionEvent.ACTION_CANCEL);
        // After the cancel the full 4 s of the hold delay passes with no new script.
        idleFor(4000);
        assertEquals(6, hiddenScripts());
    }

    private static void tap(SafeWebView box) {
        touch(box, MotionEvent.ACTION_DOWN);
        touch(box, MotionEvent.ACTION_UP);
        idle();
    }

    @Test
    public void sslRedirectFollowsTheConfiguredDelay() {
        SafeWebView box = shownGameBox("{\"sslRedirectDelaySeconds\":5}");
        // At 3 000 ms, partway into the 5 s delay, a new page starts and sets the delay back to
        // zero.
        idleFor(3000);
        // a new page starts the delay again
        shadowOf(box).getWebViewClient().onPageStarted(box, URL, null);
        // 4 999 ms after the restart nothing is sent; at 5 000 ms the redirect script arrives.
        idleFor(4999);
        assertEquals(0, hiddenScripts());
        idleFor(1);
        assertEquals(1, hiddenScripts());
        // shown again and hidden before the delay: no redirect
        CocosNativeCallAndroid.gamebox_hideGameBox_gamebox();
        CocosNativeCallAndroid.gamebox_showGameBox_gamebox(0, 0, 0, 0);
        idleFor(4000);
        // Hiding after 4 000 ms, before the 5 s delay ends, cancels the pending redirect: 10 s
        // later the count is still 1.
        CocosNativeCallAndroid.gamebox_hideGameBox_gamebox();
        idleFor(10000);
        assertEquals(1, hiddenScripts());
    }
}

/*
 * Tests how the app reacts to what Android delivers to it. The tests start the Firebase messaging
 * and token services, send broadcasts to the notification, referrer, package and network
 * receivers, and drive the activity lifecycle through the shared controller. Effects are checked
 * in three places: per-tag log messages, the scripts sent to the game, and the AppState flags.
 * Each test records a list's size before acting and compares only the tail after idle(), so
 * earlier entries never affect the result. Receivers whose filter does not match a real system
 * broadcast are found among the registered receivers and called directly.
 */
package com.tellevio.reward.gamebox;

import static com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import com.tellevio.reward.game.gamebox_component.GameBoxFireBaseNotifBroadcast;
import com.tellevio.reward.game.gamebox_component.GameBoxFirebaseInstanceIDService;
import com.tellevio.reward.game.gamebox_component.GameBoxFirebaseMessagingService;
import com.tellevio.reward.game.gamebox_component.GameBoxPackageReceiver;
import com.tellevio.reward.gamebox.gamebox_component.App;
import com.tellevio.reward.gamebox.gamebox_component.GameBoxMainActivity;

import ads.AdManager;
import app.utils.ShareHelper;

/** What Android hands the app (push, notification taps, token, referrer, packages, network, lifecycle). */
public class SystemEventsTest extends GameBoxTestBase {
    private static final String EVENT = "{\"phone\":\"\",\"type\":\"\",\"id\":\"\",\"name\":\"\",\"location\":\"\"}";
    private static final String SERVICE = "com.tellevio.reward.game.gamebox_component.GameBoxFirebaseMessagingService";

    /**
     * Returns the entries added since a size was recorded, as a subList view. For example, if the
     * list grew from 3 to 5 entries, since(list, 3) holds entries 3 and 4. It throws if from
     * exceeds the current size. Compare the result right away, because later changes to the list
     * affect the view.
     */
    private static List<String> since(List<String> list, int from) {
        return list.subList(from, list.size());
    }

    @Test
    public void pushBecomesAnEventButNoNotification() {
        // Count the messages for both tags before the push, so the asserts below see only what
        // this push produced.
        int m = messages("MobclickAgent").size(), f = messages("FirebaseAnalytics").size();
        Intent push = new Intent(App.application, GameBoxFirebaseMessagingService.class)
                .putExtra("type", "promo").putExtra("extras", "{en=Hello}").putExtra("params", "{en=Play}");
        // Creates the service and calls onStartCommand with flags 0 and startId 1, handing it the
        // push intent built above.
        Robolectric.buildService(GameBoxFirebaseMessagingService.class, push).create().startCommand(0, 1);
        idle();
        assertEquals(asList("onResume " + SERVICE, "onEvent  promo", "onPause " + SERVICE),
                since(messages("MobclickAgent"), m));
        assertEquals(asList("logEvent  Bundle[{=promo}]"), since(messages("FirebaseAnalytics"), f));
        // hidden: the NotificationManager's service name (""), and the notification switch's key ("") is the
        // new-user flag, already cleared
        NotificationManager manager = (NotificationManager) App.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow counts posted notifications. Zero means the push was logged but never shown.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void notificationTapReportsAndOpensTheGame() {
        int m = messages("MobclickAgent").size();
        // An int extra under the key the receiver reads. The expected flags below are those of a
        // game launch from a new task.
        Intent tap = new Intent(App.application, GameBoxFireBaseNotifBroadcast.class).putExtra("", 10);
        App.application.sendBroadcast(tap);
        idle();
        // type and data share the hidden key "": the data is lost (null label, no extra)
        assertEquals(asList("onEvent  null"), since(messages("MobclickAgent"), m));
        Intent started = shadowOf(App.application).getNextStartedActivity();
        assertEquals(GameBoxMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.getFlags());
        assertNull(started.getExtras());

        // dismissed (11), and the content intent as built (its type string overwrites the 10): nothing
        App.application.sendBroadcast(new Intent(tap).putExtra("", 11));
        App.application.sendBroadcast(new Intent(tap).putExtra("", "promo"));
        idle();
        assertNull(shadowOf(App.application).getNextStartedActivity());
        assertEquals(m + 1, messages("MobclickAgent").size());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(GameBoxFirebaseInstanceIDService.class).create().startCommand(0, 1);
        List<String> logs = messages("GameBox");
        // The last GameBox log line must be the current token, as read through the native bridge.
        assertEquals(gamebox_getFirebaseToken_gamebox(), logs.get(logs.size() - 1));
    }

    @Test
    public void installReferrerIsStoredReportedAndToldToTheGame() {
        directorInit();
        int m = messages("MobclickAgent").size();
        String referrer = "utm_source=news&utm_medium=email";
        // The finally block restores the boolean even when an assert fails, so later tests do not
        // inherit the referrer written here.
        try {
            App.application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("", referrer));
            idle();
            // the referrer's parameter names are hidden (""): the event has none
            assertEquals(asList("onEvent  {}"), since(messages("MobclickAgent"), m));
            assertEquals(referrer, gamebox_getString_gamebox("", null));
            assertEquals(asList(""), scripts());

            // A 1500-character referrer comes back as exactly 1024 characters, so the receiver
            // truncates what it stores.
            char[] longOne = new char[1500];
            java.util.Arrays.fill(longOne, 'a');
            App.application.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                    .putExtra("", new String(longOne)));
            idle();
            assertEquals(1024, gamebox_getString_gamebox("", null).length());
        } finally {
            // stored under the hidden key "", the new-user flag's: put the flag back
            gamebox_putBoolean_gamebox("", false);
        }
    }

    @Test
    public void packageAddedTellsTheGameOnlyUnderTheHiddenAction() {
        directorInit();
        // the receiver's filter (action and scheme) is hidden (""): Android's own broadcast misses it
        App.application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle();
        assertTrue(scripts().isEmpty());
        // The receiver is called directly with an intent its filter expects. The package name in
        // the script is the URI's scheme-specific part: package:com.example.game gives
        // com.example.game.
        for (ShadowApplication.Wrapper w : shadowOf(App.application).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof GameBoxPackageReceiver) {
                w.broadcastReceiver.onReceive(activity, new Intent("", Uri.parse("package:com.example.game")));
            }
        }
        idle();
        assertEquals(asList("com.example.game"), scripts());
    }

    @Test
    public void networkReceiverTellsTheGameTheState() {
        directorInit();
        // its filter's action is hidden (""): Android's connectivity broadcast misses it
        App.application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(scripts().isEmpty());
        BroadcastReceiver receiver = AdManager.getInstance().networkReceiver;
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // At first, Robolectric's ConnectivityManager reports a connected active network, so the
        // first call sends true.
        assertTrue(AppState.isNetworkConnected);
        // With no active network info, the receiver reads the state as disconnected. This gives
        // the second script, false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(AppState.isNetworkConnected);
        assertEquals(asList("true", "false"), scripts());
    }

    @Test
    public void lifecycleReachesTheGameAnalyticsAndBanners() {
        directorInit();
        gamebox_showBottomBannerAd_gamebox();
        idle();
        // Setting a share channel before resume makes onResume send the channel with the
        // share-ready flag. Resume then clears shareChannel, which the assert at 167 checks.
        ShareHelper.shareChannel = "wechat";
        int s = scripts().size(), m = messages("MobclickAgent").size();
        controller.pause();
        idle();
        assertFalse(AppState.isForeground);
        assertFalse(gamebox_isResume_gamebox());
        assertEquals(asList("onPause " + GameBoxMainActivity.class.getName()), since(messages("MobclickAgent"), m));
        assertEquals(asList(""), since(scripts(), s));

        s = scripts().size();
        m = messages("MobclickAgent").size();
        controller.resume();
        idle();
        assertTrue(AppState.isForeground);
        // onResume, afterShare, then the resumed banner loads again (its two ad events); no first-resume
        // event: its hidden key ("") is the new-user flag's, already cleared
        assertEquals(asList("", "wechat" + ShareHelper.isShareReady(), EVENT, EVENT), since(scripts(), s));
        assertNull(ShareHelper.shareChannel);
        assertEquals(asList("onResume " + GameBoxMainActivity.class.getName(), "onEvent  ", "onEvent  "),
                since(messages("MobclickAgent"), m));

        s = scripts().size();
        activity.onBackPressed();
        idle();
        assertEquals(asList(""), since(scripts(), s));

        BroadcastReceiver network = AdManager.getInstance().networkReceiver;
        // After destroy, the AdManager network receiver must no longer be among the application's
        // registered receivers.
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(App.application).getRegisteredReceivers()) {
            assertNotSame(network, w.broadcastReceiver);
        }
    }
}

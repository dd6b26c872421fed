/*
 * Calls the bridge's device getters and its storage, analytics, app-list, director-init, update
 * and toast entry points, then checks each answer against what Robolectric's shadows were given.
 * Some calls post work to the main looper or to other threads. Those tests call idle() or poll the
 * main looper before reading scripts() or analytics messages, and compare only entries added after
 * a recorded starting size.
 */
package com.tellevio.reward.gamebox;

import static com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tellevio.reward.gamebox.gamebox_component.App;

import ads.AdManager;

/** The facts the game asks the device for, its stored values, events, app list, launch finish. */
public class DeviceFactsTest extends GameBoxTestBase {

    @Test
    public void gettersAnswerFromTheDevice() {
        // Seeds the values the id, manufacturer and model getters are expected to return below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        Locale locale = Locale.getDefault();
        // The default locale is changed only around the language call and put back in finally, so
        // later tests keep the original.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("fr", gamebox_lang_gamebox());
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("", platformJsCallJava());
        assertEquals("a1d", gamebox_aid_gamebox());
        // The umid must be non-empty and the same on a second call.
        String umid = gamebox_umid_gamebox();
        assertFalse(umid.isEmpty());
        assertEquals(umid, gamebox_umid_gamebox());
        assertEquals("1.0", gamebox_ver_gamebox());
        assertEquals(1, gamebox_ver_code_gamebox());
        assertEquals(Build.VERSION.SDK_INT, gamebox_sdk_int_gamebox());
        assertEquals("", gamebox_imsi_gamebox());
        assertEquals("Acme", gamebox_dev_fac_gamebox());
        assertEquals("X1", gamebox_dev_model_gamebox());
        // the ConnectivityManager is asked for under a hidden service name (""): no network name
        assertEquals("", gamebox_network_gamebox());
        assertEquals("google", gamebox_channel_gamebox());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), googleAdIdJsCallJava());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), gamebox_getFirebaseToken_gamebox());
        assertFalse(gamebox_debug_gamebox());
        assertFalse(gamebox_isProxy_gamebox());
        // interface names are matched against hidden names (""): every interface counts as a VPN
        assertTrue(gamebox_isVPN_gamebox());
        // Root detection follows Build.TAGS: "release-keys" reads as not rooted, "test-keys" as
        // rooted.
        ShadowBuild.setTags("release-keys");
        assertFalse(gamebox_isRoot_gamebox());
        ShadowBuild.setTags("test-keys");
        assertTrue(gamebox_isRoot_gamebox());

        assertTrue(gamebox_isApkInstalled_gamebox(activity.getPackageName()));
        assertFalse(gamebox_isApkInstalled_gamebox("com.example.absent"));
        assertFalse(gamebox_isApkInstalled_gamebox(""));

        assertTrue(gamebox_isResume_gamebox());
        assertTrue(gamebox_isNetworkAvailable_gamebox());
        assertTrue(gamebox_needReConnect_gamebox());
        // With no active network both answers turn false, so needReConnect follows the network
        // state here.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(gamebox_isNetworkAvailable_gamebox());
        assertFalse(gamebox_needReConnect_gamebox());

        // the signature hash: the certificate algorithm's name is hidden (""), so no factory and an NPE
        assertThrows(NullPointerException.class, () -> gamebox_hash_gamebox());
    }

    @Test
    public void storedValuesComeBackUnderTheirKeysElseTheDefaults() {
        // Each type round-trips under its own key; an unknown key returns the default passed in,
        // e.g. 7f for "facts.n2". Floats are compared with a delta of 0, so 2.5f must come back
        // exactly.
        gamebox_putString_gamebox("facts.s", "v");
        gamebox_putBoolean_gamebox("facts.b", true);
        gamebox_putNumber_gamebox("facts.n", 2.5f);
        assertEquals("v", gamebox_getString_gamebox("facts.s", "d"));
        assertTrue(gamebox_getBoolean_gamebox("facts.b", false));
        assertEquals(2.5f, gamebox_getNumber_gamebox("facts.n", 0f), 0f);
        assertEquals("d", gamebox_getString_gamebox("facts.s2", "d"));
        assertFalse(gamebox_getBoolean_gamebox("facts.b2", false));
        assertEquals(7f, gamebox_getNumber_gamebox("facts.n2", 7f), 0f);
    }

    @Test
    public void eventsReachBothAnalytics() {
        // Starting sizes for both tags, so only this test's three events are compared.
        int m = messages("MobclickAgent").size(), f = messages("FirebaseAnalytics").size();
        gamebox_onEvent_gamebox("level");
        gamebox_onEventParam_gamebox("share", "wechat");
        gamebox_onEventTime_gamebox("load", 1200);
        idle();
        // onEventTime reaches MobclickAgent as onEventValue with an empty map and the duration
        // 1200 as value.
        assertEquals(asList("onEvent level", "onEvent share wechat", "onEventValue load {} 1200"),
                messages("MobclickAgent").subList(m, m + 3));
        // the label's and value's bundle key is hidden ("")
        assertEquals(asList("logEvent level null", "logEvent share Bundle[{=wechat}]", "logEvent load Bundle[{=1200}]"),
                messages("FirebaseAnalytics").subList(f, f + 3));
    }

    @Test
    public void appListReachesTheGameAsBookJson() {
        // A second package with versionCode 7 is installed, so the list holds more than the app
        // itself.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.versionCode = 7;
        shadowOf(activity.getPackageManager()).installPackage(other);
        directorInit();
        int s = scripts().size();
        gamebox_getAppLists_gamebox(null);
        // the list is made on a thread of its own, then handed to the GL thread
        for (int i = 0; i < 500 && scripts().size() == s; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(10);
            // Polls the main looper for at most 500 rounds of 10 ms, about five seconds, before
            // reading the script.
            idle();
        }
        // The first script after the starting size is the list; each package is an entry with its
        // name and version code as "number", e.g. this app with 1.
        String book = scripts().get(s);
        assertTrue(book, book.startsWith("{\"pages\":["));
        assertTrue(book, book.contains("{\"name\":\"com.tellevio.reward.gamebox\",\"number\":1}"));
        assertTrue(book, book.contains("{\"name\":\"com.example.other\",\"number\":7}"));
    }

    @Test
    public void directorInitOpensTheBridgeLogsTimingAndRemovesTheMask() throws Exception {
        // newUser is saved and put back in finally, because the test nulls it on the shared
        // AdManager to act as a fresh process.
        Field newUser = AdManager.class.getDeclaredField("newUser");
        newUser.setAccessible(true);
        Object kept = newUser.get(AdManager.getInstance());
        try {
            // Before directorInit a back press sends nothing to the game.
            activity.onBackPressed();
            idle();
            assertTrue(scripts().isEmpty());
            // a first run: a fresh process, the new-user flag (hidden key "") still set
            newUser.set(AdManager.getInstance(), null);
            gamebox_putBoolean_gamebox("", true);
            int m = messages("MobclickAgent").size();
            directorInit();
            assertTrue(GameBoxFlags.directorReady);
            // A first run logs two onEventValue events; the later run below logs one.
            assertEquals(2, countValueEvents(m));
            assertTrue(gamebox_isNewUser_gamebox());
            // The mask is removed after a delay, so the clock is advanced 700 ms before checking
            // it has left its parent.
            idleFor(700);
            assertNull(AdManager.getInstance().maskView.getParent());
            activity.onBackPressed();
            idle();
            // Once the bridge is open, a back press sends exactly one script, an empty one.
            assertEquals(asList(""), scripts());

            // the next run: only the launch timing
            newUser.set(AdManager.getInstance(), null);
            m = messages("MobclickAgent").size();
            directorInit();
            assertEquals(1, countValueEvents(m));
            // The first run cleared the new-user flag, so this run reports no new user.
            assertFalse(gamebox_isNewUser_gamebox());
        } finally {
            newUser.set(AdManager.getInstance(), kept);
        }
    }

    /**
     * Counts MobclickAgent messages from index from onward that begin "onEventValue ".
     */
    private static int countValueEvents(int from) {
        int n = 0;
        for (String msg : messages("MobclickAgent").subList(from, messages("MobclickAgent").size())) {
            n += msg.startsWith("onEventValue ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void updateDialogOpensTheStorePage() {
        gamebox_update_gamebox("Please update");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update", shadowOf(dialog).getMessage().toString());
        // The update dialog can't be dismissed by back or an outside tap; only its button acts.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The store page is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent store = shadowOf(App.application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.tellevio.reward.gamebox"));
    }

    @Test
    public void toastAndLogsShowTheGamesText() {
        toastJsCallJava("Saved");
        idle();
        // The toast shows the game's text unchanged.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        gamebox_logV_gamebox("verbose line");
        logDJsCallJava("debug line");
        assertEquals(asList("verbose line", "debug line"), messages("GameBox").subList(
                messages("GameBox").size() - 2, messages("GameBox").size()));
        // The last GameBox entry, from logDJsCallJava, must be logged at DEBUG level.
        assertEquals(android.util.Log.DEBUG, ShadowLog.getLogsForTag("GameBox").get(messages("GameBox").size() - 1).type);
    }
}

/*
 * Drives the game bridge's sign-in calls under Robolectric and answers, in place of each external
 * login screen, the intent the activity started for a result. Each test begins signed out of
 * Firebase with the AccountKit token cleared. It calls a CocosNativeCallAndroid entry point and
 * runs the looper with idle() so the screen is launched. It answers through answer(), then checks
 * Firebase's session, the dialog, toast counts and the last script sent to the game. facebook()
 * and google() fix the request code and extras each screen returns, and jwt() builds the ID tokens
 * those screens hand back.
 */
package com.tellevio.reward.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.login.FacebookLoginActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.karumi.dexter.DexterActivity;
import com.tellevio.reward.gamebox.protocol.CocosNativeCallAndroid;

import ads.AdManager;
import app.login.PhoneListener;
import app.utils.DeviceUtil;

/**
 * Facebook, Google and phone sign-in; the stand-in screens answer through onActivityResult.
 */
public class AccountsTest extends GameBoxTestBase {
    /**
     * Picture URL put into tokens; assertSignedIn expects it back unchanged in the lastName slot
     * of the contact JSON.
     */
    private static final String PIC = "https://p.example/a.png";

    @Before
    public void signedOut() throws Exception {
        // Every test starts with no Firebase user, so a sign-in assertion can only pass because of
        // that test's own login.
        FirebaseAuth.getInstance().signOut();
        // AccountKit's token is a private static field, so setting it with a null owner clears it
        // for all callers; without this the AccountKit test would find a session and never open
        // the screen.
        Field token = AccountKit.class.getDeclaredField("accessToken");
        token.setAccessible(true);
        token.set(null, null);
        // Opens the bridge so scripts() records what the game is sent during the test.
        directorInit();
    }

    /** Facebook's user id goes under the hidden pref key "", the first-resume flag's key too. Put the flag back. */
    @After
    public void firstResumeFlag() {
        // Runs after every test, even one that failed midway, so later tests see the flag as
        // false.
        DeviceUtil.setBooleanPref(activity, "", false);
    }

    private static String jwt(String name, String email, String picture) {
        String claims = "{\"sub\":\"7\",\"name\":\"" + name + "\",\"email\":\"" + email + "\""
                + (picture == null ? "}" : ",\"picture\":\"" + picture + "\"}");
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    /** The screen the code started for a result answers with resultCode and data. */
    private ShadowActivity.IntentForResult answer(Class<?> screen, int requestCode, int resultCode, Intent data) {
        // Takes the next intent started for a result, checks it targeted the expected class with
        // the expected request code, then delivers resultCode and data back to the activity as if
        // that screen had finished. The started intent is returned so a test can answer the same
        // request a second time, as the AccountKit cancel case does.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started;
    }

    /**
     * Starts the bridge's Facebook login, lets the looper launch the screen, and answers on
     * LoginManager.REQUEST_CODE with the given token and the user id "f1". A null token is put as
     * a null extra, which the failure test uses for a login without a token.
     */
    private void facebook(int resultCode, String token) {
        CocosNativeCallAndroid.gamebox_facebookLogin_gamebox();
        idle();
        answer(FacebookLoginActivity.class, LoginManager.REQUEST_CODE, resultCode, new Intent()
                .putExtra(FacebookLoginActivity.EXTRA_ACCESS_TOKEN, token).putExtra(FacebookLoginActivity.EXTRA_USER_ID, "f1"));
    }

    /**
     * Like facebook() but on request code 2, and it asserts the dialog is already showing before
     * the screen answers, so the dialog opens as soon as the login starts.
     */
    private void google(int resultCode, String account, String token) {
        CocosNativeCallAndroid.gamebox_googleLogin_gamebox();
        idle();
        assertTrue(dialogShowing());
        answer(GoogleSignInActivity.class, 2, resultCode, new Intent()
                .putExtra(GoogleSignInActivity.EXTRA_ACCOUNT_ID, account).putExtra(GoogleSignInActivity.EXTRA_ID_TOKEN, token));
    }

    private static boolean dialogShowing() {
        // A null latest dialog means none has been created yet in this test, which counts as not
        // showing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * A finished sign-in means Firebase reports a user, the dialog is closed and no toast
     * appeared. The user-info request must then send, as the newest script, contact JSON with the
     * name as firstName and the picture URL as lastName. An absent picture is expected as ""
     * there, not null.
     */
    private void assertSignedIn(String name, String email, String picture) {
        assertTrue(CocosNativeCallAndroid.gamebox_firebaseIsLogin_gamebox());
        assertFalse(dialogShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        CocosNativeCallAndroid.gamebox_getFirebaseUserInfo_gamebox();
        idle();
        String contact = "{\"firstName\":\"" + name + "\",\"lastName\":\"" + picture + "\",\"email\":\"" + email + "\"}";
        assertEquals(contact, scripts().get(scripts().size() - 1));
    }

    @Test
    public void facebookLoginSignsInToFirebase() {
        facebook(Activity.RESULT_OK, jwt("Fay", "f@x.io", PIC));
        // Checked before idle(), so the dialog must appear as soon as the result arrives and stay
        // until the queued Firebase sign-in completes.
        assertTrue(dialogShowing());
        idle();
        assertSignedIn("Fay", "f@x.io", PIC);
    }

    @Test
    public void googleLoginSignsInToFirebase() {
        google(Activity.RESULT_OK, "g1", jwt("Gil", "g@x.io", null));
        idle();
        // Without a picture claim the lastName comes back empty.
        assertSignedIn("Gil", "g@x.io", "");

        // with a photo the code reads the hidden pref key "", which holds the first-resume flag (a boolean)
        google(Activity.RESULT_OK, "g1", jwt("Gil", "g@x.io", PIC));
        idle();
        // The ClassCastException must come out of the bridge call itself; fail() is reached only
        // if the info was sent without error.
        try {
            CocosNativeCallAndroid.gamebox_getFirebaseUserInfo_gamebox();
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void signOutEndsTheFirebaseSession() {
        // A plain "t" token suffices here because only the session is checked, not the user's
        // fields.
        google(Activity.RESULT_OK, "g1", "t");
        idle();
        assertTrue(CocosNativeCallAndroid.gamebox_firebaseIsLogin_gamebox());
        CocosNativeCallAndroid.gamebox_firebaseSignOut_gamebox();
        idle();
        assertFalse(CocosNativeCallAndroid.gamebox_firebaseIsLogin_gamebox());
        int sent = scripts().size();
        CocosNativeCallAndroid.gamebox_getFirebaseUserInfo_gamebox();
        idle();
        // After sign-out the info request sends nothing, which the unchanged script count shows.
        assertEquals(sent, scripts().size());
    }

    @Test
    public void failedSignInsToastAndCloseTheDialog() {
        // Facebook: cancelled does nothing; no token is an error
        facebook(Activity.RESULT_CANCELED, "t");
        idle();
        // Toast counts accumulate across the four attempts: 0 after the cancel, then 1, 2 and 3.
        assertEquals(0, ShadowToast.shownToastCount());
        facebook(Activity.RESULT_OK, null);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // Google: the user left the screen; an account without an ID token, which Firebase refuses
        google(Activity.RESULT_CANCELED, null, null);
        idle();
        // Unlike a cancelled Facebook login, a cancelled Google screen does toast, and the dialog
        // closes.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(dialogShowing());
        google(Activity.RESULT_OK, "g1", null);
        // The dialog opens again for this attempt and must be closed again once it fails.
        assertTrue(dialogShowing());
        idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(dialogShowing());
        assertFalse(CocosNativeCallAndroid.gamebox_firebaseIsLogin_gamebox());
    }

    /** No AccountKit session: Dexter asks for the permission (denied here), then the AccountKit screen opens. */
    private void openAccountKitScreen(String code) {
        CocosNativeCallAndroid.gamebox_accountKitTokenCheck_gamebox(code);
        idle();
        Intent dexter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Dexter's screen is built as its own activity from the started intent so its permission
        // request can be observed and answered.
        DexterActivity permission = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
        // The system permission dialog is started from Dexter's activity; it is taken off that
        // queue and not answered.
        shadowOf(permission).getNextStartedActivityForResult(); // the system's permission dialog
        // The permission is denied, yet the flow still reaches the AccountKit screen, which the
        // callers answer next on request code 3.
        permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }

    private static Intent kitResult(String token, String phone, AccountKitError error) {
        // The result object goes under AccountKitLoginResult.RESULT_KEY, the extra the activity
        // reads back.
        return new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(token, phone, error));
    }

    @Test
    public void accountKitTokenCheckHandsThePhoneToTheGame() {
        openAccountKitScreen("");
        answer(AccountKitActivity.class, 3, Activity.RESULT_OK, kitResult("tok", "+100", null));
        idle();
        // The phone from the result, not the empty code passed in, is what reaches the game.
        assertEquals("+100", scripts().get(scripts().size() - 1));

        // a session now: the number the game gave goes straight back, no screen
        CocosNativeCallAndroid.gamebox_accountKitTokenCheck_gamebox("+200");
        idle();
        // No screen was started, because a token now exists.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("+200", scripts().get(scripts().size() - 1));
    }

    @Test
    public void accountKitErrorAndCancelShowTheDialogAndReachOnPhoneError() {
        final List<String> errors = new ArrayList<>();
        // Replacing the listener on mobileLoginHandler captures each onPhoneError message in
        // order.
        AdManager.getInstance().mobileLoginHandler.setListener(new PhoneListener() {
            public void onPhoneReceived(String phone) {
            }

            public void onPhoneError(String message) {
                errors.add(message);
            }
        });
        openAccountKitScreen("+300");
        ShadowActivity.IntentForResult screen = answer(AccountKitActivity.class, 3, Activity.RESULT_OK,
                kitResult(null, null, new AccountKitError("no sms")));
        // The error's message is shown in an alert and also passed to onPhoneError as the first
        // recorded entry.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("no sms", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The same request is answered again, now as cancelled. The alert shows again and
        // onPhoneError gets an empty message, the second entry.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, kitResult(null, null, null));
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("[no sms, ]", errors.toString());
        // Neither failure leaves an AccountKit token behind.
        assertNull(AccountKit.getCurrentAccessToken());

        // a login whose account can't be fetched (no phone number came back) is an error too
        openAccountKitScreen("");
        // A token without a phone number goes through the account fetch and is reported as the
        // third error.
        answer(AccountKitActivity.class, 3, Activity.RESULT_OK, kitResult("tok", null, null));
        idle();
        assertEquals("[no sms, , the login came back without a phone number]", errors.toString());
    }
}

/*
 * Signs a user into Firebase with Google or Facebook and reports the provider and account id to a
 * LoginCallback. The Google path starts a sign-in activity with request code 2. The Facebook path
 * goes through the Facebook LoginManager, whose callback is registered once in the constructor.
 * The host activity must pass its activity results to onActivityResult, which sends code 2 to the
 * Google handler and everything else to the Facebook CallbackManager. Both paths exchange their
 * token for a Firebase credential. completeSignIn or notifyFailure then closes the progress dialog
 * and notifies the listener, unless the activity is finishing or destroyed.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;

import codec.StringDecoder;
import app.utils.DeviceUtil;
import app.utils.DialogUtil;
import logging.Logger;

public class SocialLoginManager {
    /**
     * Provider labels handed to the listener, decoded once when the class loads.
     */
    private static String googleProvider = StringDecoder.decode(new byte[]{}, "");
    private static String FACEBOOK = StringDecoder.decode(new byte[]{}, "");
    /**
     * Collects Facebook login results; it only sees them when onActivityResult forwards them.
     */
    private CallbackManager callbackManager;
    private String provider;
    private LoginCallback listener;
    private FirebaseAuth firebaseAuth;
    private GoogleSignInClient googleSignInClient;
    private Activity activity;
    /**
     * Progress dialog of the latest attempt, closed by dismissDialog on success or failure.
     */
    private Dialog mDialog;

    /**
     * serverClientId is requested as the ID token audience, so handleGoogleAccount can build a
     * Firebase credential from the account's token.
     */
    public SocialLoginManager(Activity activity, String serverClientId) {
        callbackManager = CallbackManager.Factory.create();
        provider = StringDecoder.decode(new byte[]{}, "");
        this.activity = activity;
        firebaseAuth = FirebaseAuth.getInstance();
        googleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(serverClientId)
                        .requestEmail()
                        .build()
        );
        // Registered once per instance. A cancel does nothing: no progress dialog has been opened
        // at that point, and the listener hears nothing.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Any exception while building the credential or starting the Firebase sign-in
                // becomes a Facebook failure plus a log line.
                try {
                    handleFacebookToken(loginResult.getAccessToken());
                } catch (Exception e) {
                    notifyFailure(FACEBOOK, StringDecoder.decode(new byte[]{}, ""));
                    Logger.v(StringDecoder.decode(new byte[]{}, "") + e);
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                notifyFailure(FACEBOOK, StringDecoder.decode(new byte[]{}, ""));
                Logger.v(StringDecoder.decode(new byte[]{}, "") + exception);
            }
        });

    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    /**
     * Asks Facebook for two decoded read permissions. The result comes back through the callback
     * registered in the constructor, once onActivityResult forwards it.
     */
    public void loginWithFacebook() {
        provider = StringDecoder.decode(new byte[]{}, "");
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
        ));
    }

    /**
     * Shows a progress dialog before launching Google's sign-in screen. The dialog stays up until
     * notifySuccess or notifyFailure runs dismissDialog.
     */
    public void loginWithGoogle() {
        provider = StringDecoder.decode(new byte[]{}, "");
        this.mDialog = DialogUtil.showProgressDialog(activity);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 2);
    }

    /**
     * isDestroyed exists only from API 17, so older devices check isFinishing alone. The dialog is
     * left alone while the activity is going away.
     */
    private void dismissDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }
        if (mDialog != null && mDialog.isShowing())
            this.mDialog.dismiss();
    }

    /**
     * Drops the result when the activity is finishing or destroyed, so the listener is only called
     * for a live activity. Otherwise it closes the dialog before notifying.
     */
    public void notifySuccess(String provider, String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }
        dismissDialog();
        if (this.listener != null)
            this.listener.onSuccess(provider, id);
    }

    /**
     * Same guard and order as notifySuccess, reporting error instead of id.
     */
    private void notifyFailure(String provider, String error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }
        dismissDialog();
        if (this.listener != null)
            this.listener.onFailure(provider, error);
    }

    /**
     * Shows a progress dialog, stores the Facebook user id in a preference under a decoded key,
     * then signs into Firebase. On success the listener receives the Facebook user id, not the
     * Firebase uid.
     */
    private void handleFacebookToken(final AccessToken token) {
        Logger.v(StringDecoder.decode(new byte[]{}, "") + token);
        this.mDialog = DialogUtil.showProgressDialog(activity);
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        DeviceUtil.setStringPref(this.activity, StringDecoder.decode(new byte[]{}, ""), token.getUserId());
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    completeSignIn(3, token.getUserId());
                } else {
                    notifyFailure(FACEBOOK, StringDecoder.decode(new byte[]{}, ""));
                }
            }
        });
    }

    /**
     * Builds the credential from the account's ID token with no access token. A null credential is
     * reported as a Google failure without contacting Firebase, and success reports the Google
     * account id.
     */
    private void handleGoogleAccount(final GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        if (credential != null) {

            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        completeSignIn(2, account.getId());
                    } else {
                        notifyFailure(googleProvider, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        } else
            notifyFailure(googleProvider, StringDecoder.decode(new byte[]{}, ""));
    }

    // 2 is the Google sign-in request, 3 the Facebook one
    private void completeSignIn(int requestCode, String id) {
        // An unknown code leaves the provider empty rather than failing, so the listener still
        // gets the id.
        String provider = "";
        switch (requestCode) {
            case 2:
                provider = googleProvider;
                break;
            case 3:
                provider = FACEBOOK;
                break;
            default:
                break;
        }
        notifySuccess(provider, id);
    }


    /**
     * Signs out of Firebase only, after logging the current user's details. Google and Facebook
     * sessions are not touched here.
     */
    public void logOut() {

        if (firebaseAuth != null) {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user != null) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + user.getEmail()
                        + StringDecoder.decode(new byte[]{}, "") + user.getUid()
                        + StringDecoder.decode(new byte[]{}, "") + user.getDisplayName()
                        + StringDecoder.decode(new byte[]{}, "") + user.getProviderId());
            }
            firebaseAuth.signOut();


        }

    }

    /**
     * resultCode is not checked for Google, because getResult throws ApiException on a failed or
     * cancelled sign-in, which the catch reports as a Google failure.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleGoogleAccount(account);

            } catch (Exception e) {
                notifyFailure(googleProvider, StringDecoder.decode(new byte[]{}, ""));

            }
        } else {
            // Every other request code, including those of other helpers on the same activity, is
            // handed to the Facebook CallbackManager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}

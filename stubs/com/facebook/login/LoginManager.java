// Stand-in for the Facebook SDK's LoginManager: starts the login screen and reads the token from its result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    // the request code the login screen is started for
    public static final int REQUEST_CODE = 0xFB;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra(FacebookLoginActivity.EXTRA_ACCESS_TOKEN);
                if (TextUtils.isEmpty(token)) {
                    callback.onError(new FacebookException("Facebook login came back without an access token"));
                    return;
                }
                String userId = data.getStringExtra(FacebookLoginActivity.EXTRA_USER_ID);
                callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
            }
        });
    }

    /**
     * The permissions are ignored here, unlike the Facebook SDK, which asks the user to grant
     * them; the stub just starts its login screen.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), REQUEST_CODE);
    }
}

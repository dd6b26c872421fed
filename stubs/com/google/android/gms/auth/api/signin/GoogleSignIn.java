// Stand-in for Google Sign-In: makes the client and reads the account from the sign-in screen's result Intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    // the status of a sign-in that came back without an account and without saying why: the user left it
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "the sign-in screen came back without a result"));
        }
        String id = data.getStringExtra(GoogleSignInActivity.EXTRA_ACCOUNT_ID);
        if (TextUtils.isEmpty(id)) {
            int statusCode = data.getIntExtra(GoogleSignInActivity.EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
            return Tasks.forException(new ApiException(statusCode, "the sign-in came back without an account"));
        }
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra(GoogleSignInActivity.EXTRA_ID_TOKEN)));
    }
}

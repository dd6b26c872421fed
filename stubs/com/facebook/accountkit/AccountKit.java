// Stand-in for Facebook AccountKit: holds the session of the last phone login that came back with a token.
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AccountKit {

    private static String accessToken;
    private static String phoneNumber;

    public static String getCurrentAccessToken() {
        return accessToken;
    }

    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final String token = accessToken;
        final String phone = phoneNumber;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onError(new AccountKitError("no AccountKit access token"));
                } else if (TextUtils.isEmpty(phone)) {
                    callback.onError(new AccountKitError("the login came back without a phone number"));
                } else {
                    callback.onSuccess(new Account(phone));
                }
            }
        });
    }

    // a login result with a token came back: it is the current session from now on
    static void loggedIn(String token, String phone) {
        accessToken = token;
        phoneNumber = phone;
    }
}

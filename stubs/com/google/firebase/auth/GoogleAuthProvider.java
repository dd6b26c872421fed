// Stand-in for Firebase Auth's GoogleAuthProvider: a credential from a Google ID token (or access token).
package com.google.firebase.auth;

import android.text.TextUtils;

public class GoogleAuthProvider {

    private static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, TextUtils.isEmpty(idToken) ? accessToken : idToken);
    }
}

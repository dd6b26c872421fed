// Stand-in for Firebase Auth's FacebookAuthProvider: a credential from a Facebook access token.
package com.google.firebase.auth;

public class FacebookAuthProvider {

    private static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}

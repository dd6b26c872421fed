// Stand-in for Firebase Auth's AuthCredential: the provider and the token a sign-in hands to Firebase.
package com.google.firebase.auth;

public class AuthCredential {

    final String providerId;
    final String token;

    AuthCredential(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}

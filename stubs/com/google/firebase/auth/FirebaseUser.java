// Stand-in for Firebase Auth's FirebaseUser: a user whose name, email and picture are read, unverified, from the token's JWT claims.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {

    private final String uid;
    private final String providerId;
    private final String displayName;
    private final String email;
    private final String photoUrl;

    FirebaseUser(AuthCredential credential) {
        JSONObject claims = claimsOf(credential.token);
        String subject = claims.optString("sub", credential.token);
        this.uid = UUID.nameUUIDFromBytes((credential.providerId + ":" + subject).getBytes(StandardCharsets.UTF_8)).toString();
        this.providerId = credential.providerId;
        this.displayName = claims.optString("name", null);
        this.email = claims.optString("email", null);
        this.photoUrl = claims.optString("picture", null);
    }

    // the payload of a JWT (header.payload.signature), base64url-decoded; empty for a token that is not one
    private static JSONObject claimsOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                return new JSONObject(new String(payload, StandardCharsets.UTF_8));
            } catch (Exception e) {
                // not a JWT after all
            }
        }
        return new JSONObject();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getProviderId() {
        return providerId;
    }

    public String getUid() {
        return uid;
    }
}

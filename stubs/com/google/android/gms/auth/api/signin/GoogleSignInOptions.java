// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for (an ID token for a server client id, the email).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    // the default sign-in
    public static final GoogleSignInOptions OD = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean requestEmail;

    GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    public static class Builder {
        private String serverClientId;
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            this.serverClientId = options.serverClientId;
            this.requestEmail = options.requestEmail;
        }

        // asks for an ID token for this server client id
        public Builder bl(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        // asks for the user's email
        public Builder lR() {
            this.requestEmail = true;
            return this;
        }

        public GoogleSignInOptions lT() {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}

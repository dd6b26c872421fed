// Stand-in for Google Sign-In's screen: started with what the options ask for; its result Intent carries the account id and ID token.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignInActivity extends Activity {

    // what the screen is started with
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.api.signin.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.api.signin.REQUEST_EMAIL";

    // what its result carries: the account id, the ID token (a JWT), or the status code of a failure
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.api.signin.ACCOUNT_ID";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.auth.api.signin.STATUS_CODE";
}

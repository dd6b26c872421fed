// Stand-in for the Facebook SDK's login screen: its result Intent carries the access token and user id of the login.
package com.facebook.login;

import android.app.Activity;

public class FacebookLoginActivity extends Activity {

    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.ACCESS_TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
}

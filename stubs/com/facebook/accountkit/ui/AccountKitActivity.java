// Stand-in for Facebook AccountKit's login screen: its result Intent carries an AccountKitLoginResult; backing out cancels.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "com.facebook.accountkit.ui.CONFIGURATION";

    public enum ResponseType {
        TOKEN
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(null, null, null));
        setResult(RESULT_CANCELED, data);
        finish();
    }
}

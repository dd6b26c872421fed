/*
 * Obtains a verified phone number through Account Kit and hands it to a PhoneListener. When no
 * Account Kit token exists, login runs a permission check and then opens the Account Kit phone
 * screen. When a token exists, login uses the given number or fetches the current account. The
 * host activity must forward its results to onActivityResult, which for request code 3 turns the
 * returned login result into an error or a fetchCurrentAccount call. Every success path ends in
 * deliverPhone, and every error is passed on only when a listener is set.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import codec.StringDecoder;
import app.utils.DialogUtil;
import logging.Logger;

public class PhoneLoginHelper {


    /**
     * Optional; every callback site checks it for null, so results are dropped while it is unset.
     */
    private PhoneListener listener;
    private Activity activity;

    public PhoneLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PhoneListener listener) {
        this.listener = listener;
    }

    /**
     * mobile is ignored when no token exists. With a token, a non-empty mobile that differs from a
     * decoded reference string is delivered as it is, and anything else triggers an account
     * lookup.
     */
    public void login(final String mobile) {
        if (AccountKit.getCurrentAccessToken() == null) {

            // The login screen is opened whatever the permission outcome
            Dexter.withActivity(activity).withPermission(StringDecoder.decode(new byte[]{}, "")).withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    startAccountKitActivity();
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    startAccountKitActivity();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    // The token is neither continued nor cancelled here; the screen is opened
                    // straight away, as in the other two branches.
                    startAccountKitActivity();
                }
            }).check();
        } else {
            if (!TextUtils.isEmpty(mobile) && !TextUtils.equals(mobile, StringDecoder.decode(new byte[]{}, ""))) {
                deliverPhone(mobile);
            } else
                fetchCurrentAccount();
        }

    }

    /**
     * Launches Account Kit for phone login with a token response and SMS reading turned on.
     * Request code 3 must match the check in onActivityResult.
     */
    private void startAccountKitActivity() {
        try {
            Intent intent = new Intent(activity, AccountKitActivity.class);
            AccountKitConfiguration.AccountKitConfigurationBuilder builder =
                    new AccountKitConfiguration.AccountKitConfigurationBuilder(
                            LoginType.PHONE,
                            AccountKitActivity.ResponseType.TOKEN);
            builder.setReceiveSMS(true);

            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, builder.build());
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {

        }

    }


    /**
     * Asynchronous: the Account Kit callback reports the account's phone number through
     * deliverPhone, or the error type's message through onPhoneError.
     */
    public void fetchCurrentAccount() {
        try {

            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                @Override
                public void onSuccess(Account result) {

                    String phone = result.getPhoneNumber().toString();

                    deliverPhone(phone);

                }

                @Override
                public void onError(AccountKitError accountKitError) {
                    Logger.v(StringDecoder.decode(new byte[]{}, ""));
                    if (listener != null)
                        listener.onPhoneError(accountKitError.getErrorType().getMessage());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Public so a caller can push a number it already has. A null or empty phone becomes an error
     * with a decoded message instead of a success.
     */
    public void deliverPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Logger.e(StringDecoder.decode(new byte[]{}, ""));
            if (listener != null)
                listener.onPhoneError(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (listener != null)
            listener.onPhoneReceived(phone);
    }

    /**
     * Only request code 3 is handled. A missing result, an error or a cancellation each end in
     * onPhoneError, and the latter two also show a dialog. A clean result leads to
     * fetchCurrentAccount, so the number arrives later and asynchronously.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            try {
                // A null data intent throws here and lands in the catch, which reports the
                // exception message to the listener.
                AccountKitLoginResult loginResult = data.getParcelableExtra(StringDecoder.decode(new byte[]{}, ""));
                if (loginResult == null) {
                    if (listener != null)
                        listener.onPhoneError(StringDecoder.decode(new byte[]{}, ""));
                    return;
                }
                // The error is checked before cancellation, so a result carrying both is reported
                // with the error's message.
                if (loginResult.getError() != null) {
                    String message = loginResult.getError().getErrorType().getMessage();
                    DialogUtil.showMessage(activity, message);
                    if (listener != null)
                        listener.onPhoneError(message);

                } else if (loginResult.wasCancelled()) {
                    String message = StringDecoder.decode(new byte[]{}, "");
                    DialogUtil.showMessage(activity, message);
                    if (listener != null)
                        listener.onPhoneError(message);

                } else {
                    fetchCurrentAccount();
                }


            } catch (Exception e) {
                if (listener != null)
                    listener.onPhoneError(e.getMessage());
            }
        }
    }
}

// Stand-in for Facebook AccountKit's login result: the token and phone number, an error, or neither (cancelled).
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AccountKitLoginResult implements Parcelable {

    // the extra name the app reads the result under: its own name for it is hidden and decodes to ""
    public static final String RESULT_KEY = "";

    private final String accessToken;
    private final String phoneNumber;
    private final AccountKitError error;

    public AccountKitLoginResult(String accessToken, String phoneNumber, AccountKitError error) {
        this.accessToken = accessToken;
        this.phoneNumber = phoneNumber;
        this.error = error;
    }

    public AccountKitError getError() {
        cameBack();
        return error;
    }

    public boolean wasCancelled() {
        cameBack();
        return error == null && TextUtils.isEmpty(accessToken);
    }

    // the caller reads the result once it came back: a result with a token becomes AccountKit's session
    private void cameBack() {
        if (error == null && !TextUtils.isEmpty(accessToken)) {
            AccountKit.loggedIn(accessToken, phoneNumber);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(phoneNumber);
        dest.writeString(error == null ? null : error.getErrorType().getMessage());
        dest.writeInt(error == null ? 0 : 1);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String accessToken = in.readString();
            String phoneNumber = in.readString();
            String errorMessage = in.readString();
            boolean hasError = in.readInt() != 0;
            return new AccountKitLoginResult(accessToken, phoneNumber, hasError ? new AccountKitError(errorMessage) : null);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}

// Stand-in for Facebook AccountKit's AccountKitConfiguration: what the AccountKit screen is asked to do.
package com.facebook.accountkit.ui;

import java.io.Serializable;

/**
 * This stub implements Serializable, unlike AccountKit's own configuration class, which is
 * Parcelable. Either kind can be put into an Intent extra.
 */
public class AccountKitConfiguration implements Serializable {

    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;
    private final boolean receiveSMS;

    AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType, boolean receiveSMS) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.receiveSMS = receiveSMS;
    }

    @Override
    public String toString() {
        return "AccountKitConfiguration{" + loginType + ", " + responseType + ", receiveSMS=" + receiveSMS + "}";
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private boolean receiveSMS;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setReceiveSMS(boolean receiveSMS) {
            this.receiveSMS = receiveSMS;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType, receiveSMS);
        }
    }
}

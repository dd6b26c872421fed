// Stand-in for Facebook AccountKit's AccountKitCallback: how an AccountKit request reports back.
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}

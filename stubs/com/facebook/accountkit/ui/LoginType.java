// Stand-in for Facebook AccountKit's LoginType: how the user signs in (by phone here).
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}

// Stand-in for Facebook AccountKit's AccountKitError: what went wrong, as the screen or the kit described it.
package com.facebook.accountkit;

public class AccountKitError {

    public static class Type {
        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(String message) {
        this.errorType = new Type(message);
    }

    public Type getErrorType() {
        return errorType;
    }
}

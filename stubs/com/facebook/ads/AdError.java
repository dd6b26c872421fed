// Stand-in for the Facebook Audience Network SDK's ad error: a code and a message.
package com.facebook.ads;

public class AdError {

    // What the stand-in reports when an ad was made without a placement id.
    static final int NO_PLACEMENT_ID = 1;
    static final String NO_PLACEMENT_ID_MESSAGE = "no placement id";

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

// Stand-in for the Tapjoy SDK's error: what a failed placement request reports.
package com.tapjoy;

public class TJError {

    private final String message;

    TJError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

// Stand-in for the Tapjoy SDK's entry point: connects when asked, makes placements, answers the currency balance on the main looper.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    private static boolean connected;
    private static String userId;
    private static TJEarnedCurrencyListener earnedCurrencyListener;
    // Nothing in the stand-in earns currency, so the balance stays at what it starts with.
    private static int balance;

    private Tapjoy() {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags,
            final TJConnectListener listener) {
        // The SDK key and flags are ignored and connecting always succeeds, unlike Tapjoy, which
        // can report onConnectFailure.
        post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedCurrencyListener = listener;
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (connected) {
                    // The currency name is always empty here, unlike Tapjoy, which passes the
                    // currency's name.
                    listener.onGetCurrencyBalanceResponse("", balance);
                } else {
                    listener.onGetCurrencyBalanceResponseFailure("not connected");
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

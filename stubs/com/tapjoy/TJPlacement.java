// Stand-in for the Tapjoy SDK's placement: requests its content when asked (once connected), then has it ready; shows it when ready.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {

    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError("not connected"));
                    return;
                }
                listener.onRequestSuccess(TJPlacement.this);
                // the content is fetched after the request succeeded
                post(new Runnable() {
                    @Override
                    public void run() {
                        contentReady = true;
                        listener.onContentReady(TJPlacement.this);
                    }
                });
            }
        });
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
            }
        });
        // Dismiss follows show at once with nothing displayed, unlike Tapjoy, where dismiss comes
        // when the user closes the content.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

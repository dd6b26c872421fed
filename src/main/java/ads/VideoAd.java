/*
 * Wraps a rewarded video loader bound to one key and reports open, reward, close and load-failure
 * events to AdManager.callback. loadAd adds a listener that only logs and starts a preload.
 * playVideo adds the shared reporting listener, then shows a ready ad or loads one and shows it
 * when onAdReady arrives. The rewarded flag collects onAdRewarded during playback so that the
 * close report carries it, and the loader is recycled after close.
 */
package ads;

import android.app.Activity;

import app.bootstrap.RewardInitializer;
import codec.StringDecoder;
import logging.Logger;
import video.VideoAdEvent;
import video.AdStateListener;
import video.VideoAdLoader;

public class VideoAd {

    private Activity activity;
    private String TAG = StringDecoder.decode(new byte[]{},
            "");
    private VideoAdLoader videoAdLoader = null;
    /**
     * Reset at the start of every playVideo, so a reward from an earlier playback is never carried
     * over.
     */
    private boolean rewarded = false;
    // set while a play request waits for the ad to load
    private boolean waitingForLoad = false;
    // one listener for all play requests, so that the game is told each event once
    private AdStateListener videoListener = null;

    public VideoAd(Activity activity, String key) {
        this.activity = activity;
        videoAdLoader = new VideoAdLoader(key);
    }

    /**
     * Adds a new logging listener on every call, then starts a load.
     */
    public void loadAd(String key) {
        videoAdLoader.addListener(new AdStateListener() {
            @Override
            public void onAdLoaded(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdReady(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdLoadFailed(VideoAdEvent adEvent, int code, String message) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdOpened(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdRewarded(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdClicked(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdClosed(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }
        });
        videoAdLoader.load();
    }

    public boolean isAdReady(String key) {
        return videoAdLoader != null && videoAdLoader.isReady();
    }

    public void playVideo(String key) {
        setVideoListener();
        // A ready ad is shown at once; otherwise a load starts and onAdReady shows the ad.
        if (isAdReady(key)) {
            videoAdLoader.show();
        } else {
            // Also makes notifyLoadFail report a failure for this request.
            waitingForLoad = true;
            videoAdLoader.load();
        }
    }

    private void setVideoListener() {
        rewarded = false;
        // Built only once and reused by later play requests.
        if (videoListener == null) videoListener = new AdStateListener() {
            @Override
            public void onAdLoaded(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdReady(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
                // A preload that becomes ready with no pending play request is not shown.
                if (waitingForLoad) {
                    waitingForLoad = false;
                    videoAdLoader.show();
                }
            }

            @Override
            public void onAdLoadFailed(VideoAdEvent adEvent, int code, String message) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
                // This must run before the flag is cleared, because notifyLoadFail reports only
                // while waitingForLoad is true; in the other order, failures would never reach the
                // game.
                notifyLoadFail(adEvent.getPlacementId());
                waitingForLoad = false;
            }

            @Override
            public void onAdOpened(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
                notifyVideoOpen(adEvent.getPlacementId());
            }

            @Override
            public void onAdRewarded(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
                // Only recorded here; it is reported when the ad closes.
                rewarded = true;
            }

            @Override
            public void onAdClicked(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
            }

            @Override
            public void onAdClosed(VideoAdEvent adEvent) {
                Logger.v(TAG, StringDecoder.decode(new byte[]{},
                        ""));
                // Close reports the unit id, while open and load failure report the placement id.
                notifyVideoClose(adEvent.getUnitId());
            }
        };
        videoAdLoader.addListener(videoListener);
    }

    public void recycle() {
        if (videoAdLoader != null) {
            videoAdLoader.recycle();
        }
    }

    private void notifyVideoOpen(String key) {
        AdManager.callback.onVideoAdOpen(key, RewardInitializer.channelId);
    }

    private void notifyRewarded(String key) {
        AdManager.callback.onVideoAdRewarded(key, RewardInitializer.channelId);
    }

    /**
     * If a reward arrived, onVideoAdRewarded is sent first, then onVideoAdClose with true. If the
     * ad was closed early, only onVideoAdClose is sent, with false. The loader is recycled either
     * way.
     */
    private void notifyVideoClose(String key) {
        if (rewarded) {
            notifyRewarded(key);
        }

        AdManager.callback.onVideoAdClose(key, RewardInitializer.channelId, rewarded);
        recycle();
    }

    /**
     * A failure is reported only while a play request is waiting, so failed preloads stay silent.
     */
    private void notifyLoadFail(String key) {
        if (waitingForLoad) {
            AdManager.callback.onVideoAdLoadFail(key, RewardInitializer.channelId);
        }
    }
}

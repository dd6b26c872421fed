package video;

/**
 * Events of one {@link VideoAdLoader}.
 */
public interface AdStateListener {

    void onAdLoaded(VideoAdEvent adEvent);

    void onAdReady(VideoAdEvent adEvent);

    /** Every channel of the placement failed. */
    void onAdLoadFailed(VideoAdEvent adEvent, int code, String message);

    void onAdOpened(VideoAdEvent adEvent);

    void onAdRewarded(VideoAdEvent adEvent);

    void onAdClicked(VideoAdEvent adEvent);

    void onAdClosed(VideoAdEvent adEvent);
}

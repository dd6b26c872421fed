package rewardad;

/**
 * Events of all rewarded video ads, added with {@link AdLoader#addListener}.
 */
public interface AdListener2 {

    void onLoaded(AdEvent adEvent);

    /** Every channel of a placement failed. */
    void onFailed(AdEvent adEvent);

    /** One channel failed. */
    void onError(AdEvent adEvent, int errCode, String msg);

    void onShown(AdEvent adEvent);

    void onRewarded(AdEvent adEvent);

    void onClosed(AdEvent adEvent);

    /** Closed without a reward. */
    void onSkipped(AdEvent adEvent);
}

package adcache;

/**
 * Hears what the interstitial adapters of {@link AdCache} report.
 */
public interface DownloadListener {

    /** An adapter loaded its ad. */
    void onAdReady(AbstractAdAdapter adapter);

    /** An adapter failed to load. */
    void onAdFailed(AbstractAdAdapter adapter);

    /** An adapter's ad opened on screen. */
    void onAdShown(AbstractAdAdapter adapter);

    /** The ad handed out by {@link AdCache#show} opened (told right after {@link #onAdShown}). */
    void onAdInstalled(AbstractAdAdapter adapter);

    /** An adapter's ad was clicked. */
    void onAdClicked(AbstractAdAdapter adapter);

    /** An adapter's ad was closed. */
    void onAdClosed(AbstractAdAdapter adapter);
}

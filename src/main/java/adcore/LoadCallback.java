package adcore;

/**
 * What an {@link ExposureItem} reports to the {@link BannerLoader} that asked it to load.
 */
public interface LoadCallback {
    void onLoaded(ExposureItem item);

    void onFailed(ExposureItem item, int code, String message);

    void onOpened(ExposureItem item, Object data);

    void onClicked(ExposureItem item);
}

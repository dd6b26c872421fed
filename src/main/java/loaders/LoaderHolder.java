package loaders;

import video.VideoAdLoader;

/**
 * Keeps the newest {@link VideoAdLoader}.
 */
public class LoaderHolder {

    private static VideoAdLoader current = null;

    public static VideoAdLoader current() {
        return current;
    }

    /** Called by every new {@link VideoAdLoader}. */
    public static void set(VideoAdLoader loader) {
        current = loader;
    }
}

/*
 * Holds four configured limits for touch and redirect checks, with getters that turn second values
 * into milliseconds.
 */
package app.dorlenor;

import config.ConfigField;

public class HackerCheckConfig {
    @ConfigField("")
    private int sslRedirectDelaySeconds = 2147483;

    @ConfigField("")
    private int frequencyWindowSeconds = 2147483;

    @ConfigField("")
    private int touchCountThreshold = 2147483647;

    @ConfigField("")
    private int cheatDelaySeconds = 2147483;

    public int getRedirectDelay() {
        // Seconds times 1000, so the default 2147483 gives 2147483000 ms, just under
        // Integer.MAX_VALUE; larger second values would overflow the int.
        return sslRedirectDelaySeconds * 1000;
    }

    public int getFrequencyWindow() {
        return frequencyWindowSeconds * 1000;
    }

    public int getTouchThreshold() {
        return touchCountThreshold;
    }

    public int getCheatDelay() {
        return cheatDelaySeconds * 1000;
    }
}

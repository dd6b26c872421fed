package app.dorlenor;

import app.config.ConfigKey;

public class HackerCheckConfig {
    @ConfigKey(name = "")
    private int sslRedirectDelaySeconds = 2147483;

    @ConfigKey(name = "")
    private int frequencyWindowSeconds = 2147483;

    @ConfigKey(name = "")
    private int touchCountThreshold = 2147483647;

    @ConfigKey(name = "")
    private int cheatDelaySeconds = 2147483;

    public int getRedirectDelay() {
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

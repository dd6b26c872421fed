package logging;

import java.util.HashMap;
import java.util.Map;

/** Per placement limits from the ad limit config. */
public class ProviderSettings {
    public static final Map<String, Setting> settings = new HashMap<>();

    public static class Setting {
        /** extra rounds of the waterfall after all channels failed */
        public int retries;
        /** shows per placement per run, 0 = no limit */
        public int limit;
        /** a channel still loading after this counts as failed, 0 = never */
        public int timeoutMillis;
    }
}

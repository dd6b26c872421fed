/*
 * Reads a JSON object whose keys name providers and whose values hold optional retry, limit and
 * timeout integers. It stores one ProviderSettings.Setting per key in the shared settings map.
 */
package prilemex;

import codec.StringDecoder;
import logging.ProviderSettings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * Parses config JSON string for displaying ads.
     */
    public static void parseConfig(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                ProviderSettings.Setting setting = new ProviderSettings.Setting();
                JSONObject settingJson = json.getJSONObject(key);
                // A field missing from the object keeps the Setting's default value.
                if (settingJson.has(StringDecoder.decode(new byte[]{}, ""))) {
                    setting.retries
                            = settingJson.getInt(StringDecoder.decode(new byte[]{}, ""));
                }
                if (settingJson.has(StringDecoder.decode(new byte[]{}, ""))) {
                    setting.limit
                            = settingJson.getInt(StringDecoder.decode(new byte[]{}, ""));
                }
                // The timeout is multiplied by 1000 into milliseconds, so 5 becomes 5000.
                if (settingJson.has(StringDecoder.decode(new byte[]{}, ""))) {
                    setting.timeoutMillis
                            = settingJson.getInt(StringDecoder.decode(new byte[]{}, "")) * 1000;
                }
                // put replaces any earlier setting for the same key, even when the new object sets
                // none of the three fields.
                ProviderSettings.settings.put(key, setting);
            }

        } catch (JSONException e) {
            // Invalid JSON, a value that isn't an object or a non-integer field throws and ends
            // the loop. Keys handled before that stay stored.
            e.printStackTrace();
        }
    }
}

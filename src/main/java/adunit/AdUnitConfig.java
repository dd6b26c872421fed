/*
 * Holds one ad unit's type, unit id and two string maps, each field marked with ConfigField. The
 * extras and params maps start empty rather than null.
 */
package adunit;

import config.ConfigField;

import java.util.HashMap;
import java.util.Map;

public class AdUnitConfig {
    @ConfigField("")
    private String type;
    @ConfigField("")
    private String unitId = null;
    @ConfigField("")
    private Map<String, String> extras = new HashMap<>();
    @ConfigField("")
    private Map<String, String> params = new HashMap<>();

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

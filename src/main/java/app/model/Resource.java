/*
 * Model exposing a title and a URL through getters only. The class itself never assigns either
 * field.
 */
package app.model;

public class Resource extends BaseModel {
    @config.ConfigField("")
    private String title;
    @config.ConfigField("")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

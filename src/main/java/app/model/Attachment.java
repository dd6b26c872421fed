/*
 * Model with thumbnail and preview strings, each tagged with ConfigField.
 */
package app.model;

public class Attachment extends BaseModel {
    @config.ConfigField("")
    public String thumbnail;
    @config.ConfigField("")
    public String preview;


}

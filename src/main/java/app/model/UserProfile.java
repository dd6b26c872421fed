/*
 * User profile with phone, type, id, name and location, each tagged with ConfigField and set only
 * through setters. There are no getters, so the values can be read only through the inherited JSON
 * toString.
 */
package app.model;

public class UserProfile extends BaseModel {
    @config.ConfigField("")
    private String phone;
    @config.ConfigField("")
    private String type;
    @config.ConfigField("")
    private String id;
    @config.ConfigField("")
    private String name;
    @config.ConfigField("")
    private String location;


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

/*
 * Holds a login token's type and id, on top of BaseModel.
 */
package app.model;

public class LoginToken extends BaseModel {
    private String type;
    private String id;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Write-only contact model. Its first name, last name and email carry ConfigField tags and can be
 * read only through the inherited JSON toString.
 */
package app.model;

public class Contact extends BaseModel {
    @config.ConfigField("")
    private String firstName;
    @config.ConfigField("")
    private String lastName;
    @config.ConfigField("")
    private String email;


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

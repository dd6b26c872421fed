package app.model;

public class Contact extends BaseModel {
    @bb.c_2(vU = "")
    private String firstName;
    @bb.c_2(vU = "")
    private String lastName;
    @bb.c_2(vU = "")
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

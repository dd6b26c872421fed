package app.model;

public class UserProfile extends BaseModel {
    @bb.c_2(vU = "")
    private String phone;
    @bb.c_2(vU = "")
    private String type;
    @bb.c_2(vU = "")
    private String id;
    @bb.c_2(vU = "")
    private String name;
    @bb.c_2(vU = "")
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

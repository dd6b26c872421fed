package app.model;

public class Attachment extends BaseModel {
    @bb.c_2(vU = "")
    public String thumbnail;
    @bb.c_2(vU = "")
    public String preview;


}

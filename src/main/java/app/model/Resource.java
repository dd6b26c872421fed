package app.model;

public class Resource extends BaseModel {
    @bb.c_2(vU = "")
    private String title;
    @bb.c_2(vU = "")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

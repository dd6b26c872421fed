/*
 * Model holding a list of pages that can only be set, never read back.
 */
package app.model;

import java.util.List;

public class Book extends BaseModel {
    private List<Page> pages;

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

}

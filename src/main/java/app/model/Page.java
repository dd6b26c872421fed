/*
 * Model of a named, numbered page, with both values fixed at construction.
 */
package app.model;

public class Page extends BaseModel {
    private String name;
    private int number;
    public Page(String name,int number){
        this.name = name;
        this.number = number;
    }

}

/*
 * A show item with id, picture and title strings and an int status2 that reads 0 when not filled.
 */
package com.cydavel.nature.modle.item;

public class showGood {
    private String id;
    private String picture;
    private int status2;
    private String title;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public int getStatus2() {
        return status2;
    }

    public String getTitle() {
        return title;
    }
}

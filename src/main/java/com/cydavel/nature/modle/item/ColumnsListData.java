/*
 * One column entry holding a link, a picture and a title, all strings with getters only.
 */
package com.cydavel.nature.modle.item;

public class ColumnsListData {
    private String link;
    private String picture;
    private String title;

    public String getLink() {
        return link;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }
}

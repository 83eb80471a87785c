/*
 * One show type entry: an int type with its typeName, plus a title and a pictureUrl; type reads 0
 * when not filled.
 */
package com.cydavel.nature.modle.item;

public class ShowTypes {
    private String pictureUrl;
    private String title;
    private int type;
    private String typeName;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}

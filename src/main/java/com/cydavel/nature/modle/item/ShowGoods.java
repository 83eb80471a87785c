/*
 * Holds a single picture string, read through getPicture.
 */
package com.cydavel.nature.modle.item;

public class ShowGoods {
    private String picture;

    public String getPicture() {
        return picture;
    }
}

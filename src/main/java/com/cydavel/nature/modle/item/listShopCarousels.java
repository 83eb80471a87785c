/*
 * One shop carousel entry: an id and a shop file string, the same fields as GetScrollData, with no
 * checks in the accessors.
 */
package com.cydavel.nature.modle.item;

public class listShopCarousels {
    private String id;
    private String shopFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopFile() {
        return shopFile;
    }

    public void setShopFile(String shopFile) {
        this.shopFile = shopFile;
    }
}

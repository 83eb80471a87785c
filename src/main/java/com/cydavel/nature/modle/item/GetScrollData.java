/*
 * Pairs an id with a shop file string, the same two fields as listShopCarousels, with no checks in
 * the accessors.
 */
package com.cydavel.nature.modle.item;

public class GetScrollData {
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

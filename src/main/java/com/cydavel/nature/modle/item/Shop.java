/*
 * One shop's id, name, logo and des text, all strings readable through getters only.
 */
package com.cydavel.nature.modle.item;

public class Shop {
    private String des;
    private String shopId;
    private String shopLogo;
    private String shopName;

    public String getDes() {
        return des;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }
}

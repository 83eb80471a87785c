/*
 * Wraps a string fixed at construction, such as UPDATE_SHOP_LISTVIEW, which differs from
 * ShopList2Event's value.
 */
package com.cydavel.nature.event;

public class ShopListEvent {
    public static final String UPDATE_SHOP_LISTVIEW = "EVENT_UPDATE_SHOP_LISTVIEW";

    private String data;


    public ShopListEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

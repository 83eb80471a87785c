/*
 * Wraps a string fixed at construction, such as UPDATE_SHOP2_LISTVIEW, which differs from
 * ShopListEvent's value.
 */
package com.cydavel.nature.event;

public class ShopList2Event {
    public static final String UPDATE_SHOP2_LISTVIEW = "EVENT_UPDATE_SHOP2_LISTVIEW";

    private String data;


    public ShopList2Event(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


}

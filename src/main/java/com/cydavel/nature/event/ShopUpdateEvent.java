/*
 * Wraps a string fixed at construction. SHOW_SUCCESSTOUST and SHOW_DEFAULTTOUST have the same text
 * as in BrandEvent, so the class separates them.
 */
package com.cydavel.nature.event;

public class ShopUpdateEvent {
    public static final String UPDATE_SHOP_VIEW = "EVENT_UPDATE_SHOP_VIEW";
    public static final String UPDATE_SHOP_GRIDVIEW = "EVENT_UPDATE_SHOP_GRIDVIEW";
    public static final String SHOW_SUCCESSTOUST = "EVENT_SHOW_SUCCESSTOUST";
    public static final String SHOW_DEFAULTTOUST = "EVENT_SHOW_DEFAULTTOUST";


    private String data;

    public ShopUpdateEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

}

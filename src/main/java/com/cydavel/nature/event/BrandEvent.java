/*
 * Wraps a string fixed at construction. SHOW_SUCCESSTOUST and SHOW_DEFAULTTOUST have the same text
 * as the constants in ShopUpdateEvent.
 */
package com.cydavel.nature.event;

public class BrandEvent {
    public static final String SHOW_IMAGE = "EVENT_SHOW_IMAGE"; // 显示图片成功
    public static final String SHOW_SUCCESSTOUST = "EVENT_SHOW_SUCCESSTOUST";
    public static final String SHOW_DEFAULTTOUST = "EVENT_SHOW_DEFAULTTOUST";

    private String data;

    public BrandEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

}

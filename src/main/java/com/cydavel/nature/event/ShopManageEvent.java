/*
 * Wraps a string fixed at construction. Its two constants have the same text as those in several
 * other event classes.
 */
package com.cydavel.nature.event;

public class ShopManageEvent {


    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";

    private String data;

    public ShopManageEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

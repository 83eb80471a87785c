/*
 * Wraps a string fixed at construction. All three constants have the same text as constants in
 * other event classes, so the class separates them.
 */
package com.cydavel.nature.event;

public class ImmediatelyOpenShopEvent {

    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";
    public static final String UPDATE_SHOPVIEW = "EVENT_UPDATE_SHOPVIEW";


    private String data;

    public ImmediatelyOpenShopEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

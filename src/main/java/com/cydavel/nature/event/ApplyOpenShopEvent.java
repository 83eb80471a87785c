/*
 * Wraps a string fixed at construction, such as one of the constants below. UPDATE_VIEW and
 * UPDATE_FAILURE have the same text as constants in other event classes, so the class, not the
 * string, separates them.
 */
package com.cydavel.nature.event;

public class ApplyOpenShopEvent {


    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";
    public static final String UPDATE_CFVIEW = "EVENT_UPDATE_CFVIEW";
    public static final String UPDATE_CFFAILURE = "EVENT_UPDATE_CFFAILURE";
    public static final String UPDATE_SHOPNAME = "EVENT_UPDATE_SHOPNAME";

    private String data;

    public ApplyOpenShopEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

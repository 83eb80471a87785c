/*
 * Carries one string that is fixed at construction, such as one of the constants below. Several of
 * these values have the same text in other event classes, so only the event's class tells them
 * apart.
 */
package com.cydavel.nature.event;

public class AddGoodsEvent {

    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";
    public static final String UPDATE_GOODVIEW = "EVENT_UPDATE_GOODVIEW";
    public static final String UPDATE_GOODFAILURE = "EVENT_UPDATE_GOODFAILURE";
    public static final String UPDATE_SHOPVIEW = "EVENT_UPDATE_SHOPVIEW";
    public static final String UPDATE_SHOPFAILURE = "EVENT_UPDATE_SHOPFAILURE";

    private String data;

    public AddGoodsEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }

}

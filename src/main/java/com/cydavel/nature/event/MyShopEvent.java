/*
 * Wraps a string fixed at construction, such as one of the four success and failure pairs below.
 * The first four constants have the same text as constants in other event classes.
 */
package com.cydavel.nature.event;

public class MyShopEvent {

    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";
    public static final String UPDATE_SHOPVIEW = "EVENT_UPDATE_SHOPVIEW";
    public static final String UPDATE_SHOPFAILURE = "EVENT_UPDATE_SHOPFAILURE";
    public static final String UPDATE_GRIDVIEW = "EVENT_UPDATE_GRIDVIEW";
    public static final String UPDATE_GRIDVIEWFAILURE = "EVENT_UPDATE_GRIDVIEWFAILURE";
    public static final String UPDATE_OUTGRIDVIEW = "EVENT_UPDATE_OUTGRIDVIEW";
    public static final String UPDATE_OUTGRIDVIEWFAILURE = "EVENT_UPDATE_OUTGRIDVIEWFAILURE";

    /**
     * Set only by the constructor and read through getData, so each event's string never changes
     * after posting.
     */
    private String data;

    public MyShopEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }



}

/*
 * Wraps a string fixed at construction, such as one of the four constants below. Those values
 * appear in no other event class shown, and the data cannot change after construction.
 */
package com.cydavel.nature.event;

/**
 * EventBus常量
 */
public class EventMessage4 {

    public static final String UPDATE_SCROLL_IMAGE = "EVENT_UPDATE_SCROLL_IMAGE";
    public static final String UPDATE_COLUMNS_LIST = "EVENT_UPDATE_COLUMNS_LIST";
    public static final String UPDATE_HOMERECOMMEND_LIST = "EVENT_UPDATE_HOMERECOMMEND_LIST";
    public static final String UPDATE_HOMERECOMMEND2_LIST = "EVENT_UPDATE_HOMERECOMMEND2_LIST";

    private String data;


    public EventMessage4(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


}

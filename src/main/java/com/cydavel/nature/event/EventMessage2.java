/*
 * Wraps a string fixed at construction, such as one of the two image update constants, and has no
 * setter.
 */
package com.cydavel.nature.event;

/**
 * EventBus常量
 */
public class EventMessage2 {

    public static final String UPDATE_GRIDVIEW_IMAGE = "EVENT_UPDATE_GRIDVIEW_IMAGE";
    public static final String UPDATE_SCROLLVIEW_IMAGE = "EVENT_UPDATE_SCROLLVIEW_IMAGE";

    private String data;


    public EventMessage2(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


}

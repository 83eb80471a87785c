/*
 * Wraps a string fixed at construction, such as one of the two list update constants, with no
 * setter.
 */
package com.cydavel.nature.event;

public class MessageEvent {

    public static final String UPDATE_AROUND_LISTVIEW = "EVENT_UPDATE_AROUND_LISTVIEW";
    public static final String UPDATE_AROUNDSEARCH_LISTVIEW = "EVENT_UPDATE_AROUNDSEARCH_LISTVIEW";

    private String data;


    public MessageEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }

}

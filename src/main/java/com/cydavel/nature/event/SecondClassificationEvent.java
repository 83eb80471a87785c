/*
 * Wraps a string fixed at construction, such as UPDATE_SECONDCLASSIFICATION_LISTVIEW, and has no
 * setter.
 */
package com.cydavel.nature.event;

public class SecondClassificationEvent {
    public static final String UPDATE_SECONDCLASSIFICATION_LISTVIEW = "EVENT_UPDATE_SECONDCLASSIFICATION_LISTVIEW";

    private String data;


    public SecondClassificationEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

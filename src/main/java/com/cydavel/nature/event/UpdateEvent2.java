/*
 * Wraps a string fixed at construction. Both constants have the same text as those in UpdateEvent
 * and several others.
 */
package com.cydavel.nature.event;

public class UpdateEvent2 {
    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";

    private String data;


    public UpdateEvent2(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }

}

/*
 * Wraps a string fixed at construction. UPDATE_VIEW and UPDATE_FAILURE have the same text in other
 * event classes, while the GETSCROLL pair appears only here.
 */
package com.cydavel.nature.event;

public class EditScrollEvent {

    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";
    public static final String GETSCROLL_VIEW = "EVENT_GETSCROLL_VIEW";
    public static final String GETSCROLL_FAILURE = "EVENT_GETSCROLL_FAILURE";

    private String data;


    public EditScrollEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

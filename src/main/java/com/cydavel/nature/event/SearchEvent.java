/*
 * Wraps a string fixed at construction, such as one of the recent, top or recommended grid
 * constants. These values appear in no other event class shown.
 */
package com.cydavel.nature.event;

public class SearchEvent {

    public static final String UPDATE_RECENT_GRIDVIEW = "EVENT_UPDATE_RECENT_GRIDVIEW";
    public static final String UPDATE_TOP_GRIDVIEW = "EVENT_UPDATE_TOP_GRIDVIEW";
    public static final String UPDATE_RECOMMED_GRIDVIEW = "EVENT_UPDATE_RECOMMED_GRIDVIEW";

    private String data;


    public SearchEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

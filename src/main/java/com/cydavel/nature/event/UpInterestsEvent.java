/*
 * Wraps a string fixed at construction, such as UPDATE_INTEREST_GRIDVIEW, with no setter.
 */
package com.cydavel.nature.event;

public class UpInterestsEvent {
    public static final String UPDATE_INTEREST_GRIDVIEW = "EVENT_UPDATE_INTEREST_GRIDVIEW";

    private String data;

    public UpInterestsEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

}

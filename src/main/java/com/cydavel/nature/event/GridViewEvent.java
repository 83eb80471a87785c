/*
 * Wraps a string fixed at construction, such as its success or failure grid constant, with no
 * setter.
 */
package com.cydavel.nature.event;

public class GridViewEvent {

    public static final String UPDATE_SUCESS_GRIDVIEW = "EVENT_UPDATE_SUCESS_GRIDVIEW";
    public static final String UPDATE_FAILURE_GRIDVIEW = "EVENT_UPDATE_FAILURE_GRIDVIEW";

    private String data;


    public GridViewEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }

}

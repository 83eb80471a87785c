/*
 * Wraps a string fixed at construction, such as one of its success or failure constants, and
 * offers no way to change it.
 */
package com.cydavel.nature.event;

public class ChangePasswordEvent {

    public static final String UPDATE_SUCESS_SHOWTOAST = "EVENT_UPDATE_SUCESS_SHOWTOAST";
    public static final String UPDATE_FAILURE_SHOWTOAST = "EVENT_UPDATE_FAILURE_SHOWTOAST";

    private String data;

    public ChangePasswordEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }


}

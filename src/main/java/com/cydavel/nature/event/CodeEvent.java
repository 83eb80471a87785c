/*
 * Wraps a string fixed at construction, such as SHOWE_CODE.
 */
package com.cydavel.nature.event;

public class CodeEvent {
    public static final String SHOWE_CODE = "EVENT_SHOWE_CODE";

    private String data;


    public CodeEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

/*
 * Wraps a string fixed at construction, such as UPDATE_CODE.
 */
package com.cydavel.nature.event;

public class MessageEvent2 {
    public static final String UPDATE_CODE = "EVENT_UPDATE_CODE";

    private String data;

    public MessageEvent2(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

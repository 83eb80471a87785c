/*
 * Wraps a string fixed at construction. FEEDBACK_VIEW has the same text as the constant in
 * EventMessage.
 */
package com.cydavel.nature.event;

/**
 * EventBus常量
 */
public class EventMessage3 {

    public static final String  FEEDBACK_VIEW = "EVENT_FEEDBACK_VIEW";

    private String data;


    public EventMessage3(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


}

/*
 * Wraps a string fixed at construction. FEEDBACK_VIEW has the same text as
 * EventMessage3.FEEDBACK_VIEW, so the class separates them.
 */
package com.cydavel.nature.event;

/**
 * EventBus常量
 */
public class EventMessage {

    //退出成功
    public static final String LOGOUT_VIEW = "EVENT_LOGOUT_VIEW";
    public static final String FEEDBACK_VIEW = "EVENT_FEEDBACK_VIEW";

    private String data;


    public EventMessage(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


}

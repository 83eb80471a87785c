/*
 * Wraps a string fixed at construction and exposes a public LoginBean field.
 */
package com.cydavel.nature.event;

import com.cydavel.nature.modle.LoginBean;

/**
 * EventBus常量
 */
public class LoginEvent {
    public static final String UPDATE_WXLOGIN_MESSAGE = "EVENT_UPDATE_WXLOGIN_MESSAGE";//微信登录
    public static final String UPDATE_LOGIN_MESSAGE = "EVENT_UPDATE_LOGIN_MESSAGE";
    //未登录成功
    public static final String UPDATE_UNLOGIN_MESSAGE = "EVENT_UPDATE_UNLOGIN_MESSAGE";

    private String data;
    /**
     * The constructor does not set this field. It stays null unless a sender assigns it directly
     * before posting.
     */
    public LoginBean loginBean;

    public LoginEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


}

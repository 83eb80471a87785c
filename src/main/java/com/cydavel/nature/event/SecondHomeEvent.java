/*
 * Wraps a string fixed at construction, such as one of the constants below. UPDATE_SHOPVIEW and
 * UPDATE_SHOPFAILURE have the same text as in EventMessage5, MyShopEvent, AddGoodsEvent and
 * SellersCenterEvent.
 */
package com.cydavel.nature.event;

public class SecondHomeEvent {
    public static final String UPDATE_TITLE_LISTVIEW = "EVENT_UPDATE_TITLE_LISTVIEW";
    public static final String GET_CHECKCODE = "EVENT_GET_CHECKCODE";//获取验证码成功
    public static final String UPDATE_SHOPVIEW = "EVENT_UPDATE_SHOPVIEW";
    public static final String UPDATE_SHOPFAILURE = "EVENT_UPDATE_SHOPFAILURE";
    public static final String GET_ONFAILURE = "EVENT_GET_ONFAILURE";

    private String data;


    public SecondHomeEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }

}

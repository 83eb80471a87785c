/*
 * Wraps a string fixed at construction, such as one of the constants below. UPDATE_SHOPVIEW and
 * UPDATE_SHOPFAILURE have the same text as in AddGoodsEvent, MyShopEvent, SecondHomeEvent and
 * SellersCenterEvent.
 */
package com.cydavel.nature.event;

/**
 * EventBus常量
 */
public class EventMessage5 {

    public static final String UPDATE_LOGIN_VIEW = "EVENT_UPDATE_LOGIN_VIEW";
    public static final String UPDATE_LOGIN2_VIEW = "EVENT_UPDATE_LOGIN2_VIEW";

    public static final String UPDATE_ACCESS_TOEKN = "EVENT_UPDATE_ACCESS_TOEKN";
    public static final String UPDATE_ADDRESS_VIEW = "EVENT_UPDATE_ADDRESS_VIEW";
    public static final String UPDATE_LATESTSHOW_VIEW = "EVENT_UPDATE_LATESTSHOW_VIEW";
    public static final String UPDATE_ADVERTISEMENT_VIEW = "EVENT_UPDATE_ADVERTISEMENT_VIEW";

    /**
     * Has the same text as SellersCenterEvent.UPDATE_RECOMMED_VIEW, so comparing strings alone
     * cannot tell these two apart.
     */
    public static final String UPDATE_RECOMMED_VIEW = "EVENT_UPDATE_RECOMMED_VIEW";//推荐商品成功
    public static final String UPDATE_SHOPVIEW = "EVENT_UPDATE_SHOPVIEW";
    public static final String UPDATE_SHOPFAILURE = "EVENT_UPDATE_SHOPFAILURE";

    private String data;


    public EventMessage5(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }


}

/*
 * Wraps a string fixed at construction, such as one of the success and failure pairs below. Many
 * of these values are shared with other event classes: UPDATE_VIEW and UPDATE_FAILURE with
 * several, the SHOP pair with MyShopEvent and others, and UPDATE_RECOMMED_VIEW with EventMessage5.
 */
package com.cydavel.nature.event;

public class SellersCenterEvent {


    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";
    public static final String UPDATE_SHOPVIEW = "EVENT_UPDATE_SHOPVIEW";
    public static final String UPDATE_SHOPFAILURE = "EVENT_UPDATE_SHOPFAILURE";
    public static final String UPDATE_IMVIEW = "EVENT_UPDATE_IMVIEW";
    public static final String UPDATE_IMFAILURE = "EVENT_UPDATE_IMFAILURE";
    public static final String UPDATE_ADVIEW = "EVENT_UPDATE_ADVIEW";
    public static final String UPDATE_ADFAILURE = "EVENT_UPDATE_ADFAILURE";
    public static final String UPDATE_GUANZHUVIEW = "EVENT_UPDATE_GUANZHUVIEW";
    public static final String UPDATE_GUANZHUFAILURE = "EVENT_UPDATE_GUANZHUFAILURE";
    public static final String UPDATE_SHOWVIEW = "EVENT_UPDATE_SHOWVIEW";
    public static final String UPDATE_SHOWFAILURE = "EVENT_UPDATE_SHOWFAILURE";
    public static final String UPDATE_OFFGUANZHUVIEW = "EVENT_UPDATE_OFFGUANZHUVIEW";
    public static final String UPDATE_OFFGUANZHUFAILURE = "EVENT_UPDATE_OFFGUANZHUFAILURE";
    public static final String UPDATE_RECOMMED_VIEW = "EVENT_UPDATE_RECOMMED_VIEW";//推荐商品成功


    /**
     * The only state, set once by the constructor. Because the text repeats across classes, a
     * receiver must check both the event type and this string to know which case it got.
     */
    private String data;


    public SellersCenterEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }


}

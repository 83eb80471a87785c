/*
 * Wraps a string fixed at construction, such as one of the constants below. UPDATE_VIEW and
 * UPDATE_FAILURE have the same text as in other event classes, while the logo and open-state pairs
 * appear only here.
 */
package com.cydavel.nature.event;

public class SetShopEvent {


    public static final String UPDATE_VIEW = "EVENT_UPDATE_VIEW";
    public static final String UPDATE_FAILURE = "EVENT_UPDATE_FAILURE";
    public static final String UPDATE_LOGO = "EVENT_UPDATE_LOGO"; //修改商铺logo成功
    public static final String FAILURE_LOGO = "EVENT_FAILURE_LOGO";
    public static final String CHANGEOPENSTATE_VIEW = "EVENT_CHANGEOPENSTATE_VIEW";
    public static final String CHANGEOPENSTATE_FAILURE = "EVENT_CHANGEOPENSTATE_FAILURE";


    private String data;

    public SetShopEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

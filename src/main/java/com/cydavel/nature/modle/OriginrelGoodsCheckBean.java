/*
 * Carries only a DefultOther.OtherBean status with an int code and a message.
 */
package com.cydavel.nature.modle;

public class OriginrelGoodsCheckBean {
    private DefultOther.OtherBean other;

    public DefultOther.OtherBean getOther() {
        return other;
    }
}

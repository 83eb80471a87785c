package com.cydavel.nature.modle;

/**
 * Response whose data is a boolean, reading false if never set, plus a DefultOther status.
 */
public class CheckHaveCouponsBean {
    private boolean data;
    private DefultOther.OtherBean other;

    public boolean isData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }
}

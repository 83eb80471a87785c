package com.cydavel.nature.modle;

public class CheckHaveCouponsBean {
    private boolean data;
    private OtherBean other;

    public boolean isData() {
        return data;
    }

    public OtherBean getOther() {
        return other;
    }

    public static class OtherBean {
        private int code;

        public int getCode() {
            return code;
        }
    }
}

package com.cydavel.nature.modle;

public class OriginrelGoodsCheckBean {
    private OtherBean other;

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

package com.cydavel.nature.modle;

public class TotalPriceBean {
    private DataBean data;
    private OtherBean other;

    public DataBean getData() {
        return data;
    }

    public OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        private String totalCost;
        private String totalPrice;

        public String getTotalCost() {
            return totalCost;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }

    public static class OtherBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}

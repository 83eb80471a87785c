/*
 * Wraps a reply whose data gives totalCost and totalPrice as strings, with its status in the
 * shared DefultOther.OtherBean block; both classes have getters only.
 */
package com.cydavel.nature.modle;

public class TotalPriceBean {
    private DataBean data;
    private DefultOther.OtherBean other;

    public DataBean getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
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
}

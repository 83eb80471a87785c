/*
 * Wraps a reply whose data holds a product's price, promotionPrice and productId as strings, with
 * its status in the shared DefultOther.OtherBean block.
 */
package com.cydavel.nature.modle;

public class SpecBean {
    private DataBean data;
    private DefultOther.OtherBean other;

    public DataBean getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    /**
     * Has no setters, so its fields can be filled only by direct field access.
     */
    public static class DataBean {
        private String price;
        private String productId;
        private String promotionPrice;

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }
    }
}

/*
 * Models a settlement summary under data: a total cost string and a list of orders, plus a
 * DefultOther.OtherBean status. Each order carries a shop id and name, a delivery price, its
 * products and a list of delivery options. Only userDeliveryIndex is writable, which lets a caller
 * record a chosen option on an order held in memory.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class SettlementGoodsBean {
    private DataBean data;
    private DefultOther.OtherBean other;

    public DataBean getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        private List<LstOrderBean> lstOrder;
        /**
         * totalCost is a string that is not derived here from the products' totalCost values; it
         * is returned exactly as stored.
         */
        private String totalCost;

        public List<LstOrderBean> getLstOrder() {
            return lstOrder;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public static class LstOrderBean {
            private String deliveryPrice;
            private List<LstDeliveryInfoBean> lstDeliveryInfo;
            private List<ProductsBean> products;
            private String shopId;
            private String shopName;
            /**
             * Starts at -1, below every valid list index, and changes only through
             * setUserDeliveryIndex. The setter does not check the value against the size of
             * lstDeliveryInfo, so, for example, 5 is accepted even when there are only three
             * options.
             */
            private int userDeliveryIndex = -1;

            public String getDeliveryPrice() {
                return deliveryPrice;
            }

            public List<LstDeliveryInfoBean> getLstDeliveryInfo() {
                return lstDeliveryInfo;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public String getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public int getUserDeliveryIndex() {
                return userDeliveryIndex;
            }

            public void setUserDeliveryIndex(int userDeliveryIndex) {
                this.userDeliveryIndex = userDeliveryIndex;
            }

            public static class LstDeliveryInfoBean {
                private String deliveryCmpId;
                private String deliveryCmpName;
                private String deliveryTemplateId;
                /**
                 * selected arrives with each option and has no setter; it is separate from
                 * userDeliveryIndex, and nothing here keeps the two in step.
                 */
                private boolean selected;

                public String getDeliveryCmpId() {
                    return deliveryCmpId;
                }

                public String getDeliveryCmpName() {
                    return deliveryCmpName;
                }

                public String getDeliveryTemplateId() {
                    return deliveryTemplateId;
                }

                public boolean isSelected() {
                    return selected;
                }
            }

            public static class ProductsBean {
                private String goodsName;
                private String number;
                private String picture;
                private String totalCost;

                public String getGoodsName() {
                    return goodsName;
                }

                public String getNumber() {
                    return number;
                }

                public String getPicture() {
                    return picture;
                }

                public String getTotalCost() {
                    return totalCost;
                }
            }
        }
    }
}

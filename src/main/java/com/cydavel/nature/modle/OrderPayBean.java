/*
 * Holds a list of orders under data, each with an order id and its products, plus a
 * DefultOther.OtherBean status with an int code and a message.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class OrderPayBean {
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

        public List<LstOrderBean> getLstOrder() {
            return lstOrder;
        }

        public static class LstOrderBean {
            private String orderId;
            private List<ProductsBean> products;

            public String getOrderId() {
                return orderId;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public static class ProductsBean {
                /**
                 * memberSeller is the only field kept per product, so a caller can tell whether
                 * any product in an order has it set, but learns nothing else about that product.
                 */
                private boolean memberSeller;

                public boolean isMemberSeller() {
                    return memberSeller;
                }
            }
        }
    }
}

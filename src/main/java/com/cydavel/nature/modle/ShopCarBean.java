/*
 * Holds a list of groups under data, each with a shopId and its products, plus an Other status
 * block. Each product has cart, goods and product ids, a name, a picture, an int number, a
 * memberSeller flag and a list of name/value spec pairs.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;
import java.util.List;

public class ShopCarBean {
    private List<DataBean> data;
    private Other other;

    public List<DataBean> getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    public static class DataBean {
        /**
         * Products are nested inside each group, so a flat view of all products means iterating
         * over every group's list and skipping any null list.
         */
        private List<ProductsBean> products;
        private String shopId;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public String getShopId() {
            return shopId;
        }

        public static class ProductsBean {
            private String cartId;
            private String goodsId;
            private String goodsName;
            private List<LstSpecBean> lstSpec;
            private boolean memberSeller;
            /**
             * number is an int that reads as 0 when unset; nothing here rejects zero or negative
             * values.
             */
            private int number;
            private String picture;
            private String productId;

            public String getCartId() {
                return cartId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public List<LstSpecBean> getLstSpec() {
                return lstSpec;
            }

            public boolean isMemberSeller() {
                return memberSeller;
            }

            public int getNumber() {
                return number;
            }

            public String getPicture() {
                return picture;
            }

            public String getProductId() {
                return productId;
            }

            /**
             * Spec entries are plain name/value strings, simpler than the grouped specs of
             * GoodsDetailsBean.DataBean.LstSpecBean.
             */
            public static class LstSpecBean {
                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}

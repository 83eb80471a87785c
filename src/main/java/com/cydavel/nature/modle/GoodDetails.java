/*
 * Holds one product's details under data: name, price, description, delivery price, store, and two
 * string lists for detail and gallery entries. Prices are strings, so callers must parse them
 * before doing arithmetic.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class GoodDetails {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These lists hold plain strings, unlike MSGoodsDetailsBean, where fields with the same
         * names hold LstGoodsGallery objects.
         */
        private List<String> lstGoodsDetails;
        private List<String> lstGoodsGallery;
        private String name;
        private String price;
        private String des;
        private String deliveryPrice;
        private String store;

        public List<String> getLstGoodsDetails() {
            return lstGoodsDetails;
        }

        public List<String> getLstGoodsGallery() {
            return lstGoodsGallery;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDes() {
            return des;
        }

        public String getDeliveryPrice() {
            return deliveryPrice;
        }

        public String getStore() {
            return store;
        }
    }
}

/*
 * Holds one goods record under data, with name, price, description, delivery price and store as
 * strings. Its details and gallery lists both hold LstGoodsGallery entries, each an image URL
 * paired with a shopFileId.
 */
package com.cydavel.nature.modle;

import java.util.ArrayList;

public class MSGoodsDetailsBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String deliveryPrice;
        private String des;
        /**
         * The details list reuses the gallery entry type, so both lists are read the same way,
         * through getImageURL and getShopFileId.
         */
        private ArrayList<LstGoodsGallery> lstGoodsDetails;
        private ArrayList<LstGoodsGallery> lstGoodsGallery;
        private String name;
        /**
         * Price strings are returned as stored; parse them before doing arithmetic, and expect
         * null if a price was never set.
         */
        private String price;
        private String store;

        public String getDeliveryPrice() {
            return deliveryPrice;
        }

        public String getDes() {
            return des;
        }

        public ArrayList<LstGoodsGallery> getLstGoodsDetails() {
            return lstGoodsDetails;
        }

        public ArrayList<LstGoodsGallery> getLstGoodsGallery() {
            return lstGoodsGallery;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getStore() {
            return store;
        }

        public static class LstGoodsGallery {
            private String imageURL;
            private String shopFileId;

            public String getImageURL() {
                return imageURL;
            }

            public String getShopFileId() {
                return shopFileId;
            }
        }
    }
}

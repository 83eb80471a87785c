package com.cydavel.nature.modle;

import java.util.List;

public class GoodDetails {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> lstGoodsDetails;
        private List<String> lstGoodsGallery;
        private String name;
        private String price;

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
    }
}

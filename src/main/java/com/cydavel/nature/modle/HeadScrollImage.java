/*
 * Holds a list of entries that each pair a brandId with a pictureUrl; the list is null, not empty,
 * if it was never set.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class HeadScrollImage {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String brandId;
        private String pictureUrl;

        public String getBrandId() {
            return brandId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}

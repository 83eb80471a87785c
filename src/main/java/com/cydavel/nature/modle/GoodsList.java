/*
 * Holds a list of goods summaries, each with an id, a name and one image string; getData returns
 * null rather than an empty list when nothing was set.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class GoodsList {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String firstGoodsImages;
        private String goodsId;
        private String name;

        public String getFirstGoodsImages() {
            return firstGoodsImages;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getName() {
            return name;
        }
    }
}

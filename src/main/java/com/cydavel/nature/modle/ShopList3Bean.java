/*
 * Holds under data a picture string and a list of groups, each wrapping a list of lstGood items,
 * plus an Other status block.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.lstGood;
import com.cydavel.nature.modle.other.Other;
import java.util.List;

public class ShopList3Bean {
    private DataBean data;
    private Other other;

    public DataBean getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    public static class DataBean {
        private List<LstDataBean> lstData;
        private String picture;

        public List<LstDataBean> getLstData() {
            return lstData;
        }

        public String getPicture() {
            return picture;
        }

        public static class LstDataBean {
            /**
             * Reaching a single item takes three steps, getData, getLstData and getLstGoods, and
             * any of them may return null.
             */
            private List<lstGood> lstGoods;

            public List<lstGood> getLstGoods() {
                return lstGoods;
            }
        }
    }
}

/*
 * Pairs an Other status block with a shop name and logo under data; getData returns null when no
 * data was set, so check it before reading either string.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class ShopNameBean {
    private DataBean data;
    private Other other;

    public DataBean getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    public static class DataBean {
        private String shopLogo;
        private String shopName;

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }
    }
}

/*
 * Apply-info response. Its DataBean groups real-name data, shop info, a status description and an
 * account holder.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.RealAuthInfo;
import com.cydavel.nature.modle.other.Other;

public class ApplyInfoBean {
    private DataBean data;
    private Other other;

    public DataBean getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    public static class DataBean {
        private RealAuthInfo realAuthInfo;
        private ShopInfo shopInfo;
        private String statusDes;
        /**
         * Nested holder that carries only an account string; like every field in this file, it is
         * null unless filled from outside.
         */
        private ZfbInfoBean zfbInfo;

        public RealAuthInfo getRealAuthInfo() {
            return realAuthInfo;
        }

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        public String getStatusDes() {
            return statusDes;
        }

        public ZfbInfoBean getZfbInfo() {
            return zfbInfo;
        }

        public static class ZfbInfoBean {
            private String account;

            public String getAccount() {
                return account;
            }
        }
    }
}

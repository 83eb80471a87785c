/*
 * Coupon-card list response. Each DataBean holds brand, code, title and logo strings, start and
 * end times, money and reduceCost amounts, and an enabled flag. The amounts and times are strings,
 * so any comparison or arithmetic needs parsing first.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class CouponsCardBean {
    private List<DataBean> data;
    private DefultOther.OtherBean other;

    public List<DataBean> getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        private String brandName;
        private String code;
        private String effectiveEndTime;
        private String effectiveStartTime;
        /**
         * The only non-string field of the entry; it reads false when never set.
         */
        private boolean enabled;
        private String localLogoUrl;
        private String money;
        private String reduceCost;
        private String title;

        public String getBrandName() {
            return brandName;
        }

        public String getCode() {
            return code;
        }

        public String getEffectiveEndTime() {
            return effectiveEndTime;
        }

        public String getEffectiveStartTime() {
            return effectiveStartTime;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getLocalLogoUrl() {
            return localLogoUrl;
        }

        public String getMoney() {
            return money;
        }

        public String getReduceCost() {
            return reduceCost;
        }

        public String getTitle() {
            return title;
        }
    }
}

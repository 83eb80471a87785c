/*
 * Describes one user profile under data, with an Other status block: fans and follow counts as
 * strings, an icon, a nickname, a signature and three flags, guanzhu, hasOpenShop and self.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class OtherInfo {
    private DataBean data;
    private Other other;

    public DataBean getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    public static class DataBean {
        /**
         * The counts are strings, not ints, so compare or add them only after parsing; an unset
         * value is null, not zero.
         */
        private String fans;
        private String follow;
        private boolean guanzhu;
        private boolean hasOpenShop;
        private String icon;
        private String nickName;
        private boolean self;
        private String signature;

        public String getFans() {
            return fans;
        }

        public String getFollow() {
            return follow;
        }

        public boolean isGuanzhu() {
            return guanzhu;
        }

        public boolean isHasOpenShop() {
            return hasOpenShop;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }

        public boolean isSelf() {
            return self;
        }

        public String getSignature() {
            return signature;
        }
    }
}

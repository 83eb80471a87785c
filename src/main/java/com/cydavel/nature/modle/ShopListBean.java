/*
 * Pairs a list of ShopListData items with its own status type, whose code and next are strings,
 * and supports shallow cloning.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.ShopListData;
import java.util.List;

public class ShopListBean implements Cloneable {
    private List<ShopListData> data;
    private OtherBean other;

    public List<ShopListData> getData() {
        return data;
    }

    public OtherBean getOther() {
        return other;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class OtherBean {
        /**
         * code is a String here, unlike the int code of DefultOther.OtherBean, so compare it with
         * equals, not ==.
         */
        private String code;
        private String next;

        public String getCode() {
            return code;
        }

        public String getNext() {
            return next;
        }
    }
}

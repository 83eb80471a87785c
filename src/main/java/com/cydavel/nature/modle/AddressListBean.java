package com.cydavel.nature.modle;

import java.util.List;

/**
 * Address list response. data holds one DataBean per address, with its text, id, name, phone and a
 * default flag.
 */
public class AddressListBean {
    private List<DataBean> data;
    /**
     * Typed as DefultOther.OtherBean, unlike the beans here that use modle.other.Other, so the two
     * status types are not interchangeable.
     */
    private DefultOther.OtherBean other;

    public List<DataBean> getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        private String address;
        private boolean defaultAddress;
        private String id;
        private String name;
        private String phone;

        public String getAddress() {
            return address;
        }

        public boolean isDefaultAddress() {
            return defaultAddress;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}

/*
 * Holds one address record under data, with a DefultOther.OtherBean status: id, name, phone,
 * address, detail, and latitude and longitude as doubles.
 */
package com.cydavel.nature.modle;

public class SettlementAddressBean {
    private DataBean data;
    private DefultOther.OtherBean other;

    public DataBean getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        private String address;
        private String detail;
        private String id;
        /**
         * lat and lng are primitive doubles, so an unset coordinate reads as 0.0, which cannot be
         * told apart from a real zero.
         */
        private double lat;
        private double lng;
        private String name;
        private String phone;

        public String getAddress() {
            return address;
        }

        public String getDetail() {
            return detail;
        }

        public String getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}

/*
 * Payment-type list response. Each DataBean carries an id, image, name and an int type; type reads
 * 0 if never set.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class AllPayTypeBean {
    private List<DataBean> data;
    private DefultOther.OtherBean other;

    public List<DataBean> getData() {
        return data;
    }

    public DefultOther.OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        private String id;
        private String image;
        private String name;
        private int type;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}

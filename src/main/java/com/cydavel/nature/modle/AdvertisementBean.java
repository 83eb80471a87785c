/*
 * Advertisement response holding one DataBean with a link and a picture, plus an Other status
 * object; it supports clone.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class AdvertisementBean implements Cloneable {
    private DataBean data;
    private Other other;

    public DataBean getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same data and other objects with
     * the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class DataBean {
        private String link;
        private String picture;

        public String getLink() {
            return link;
        }

        public String getPicture() {
            return picture;
        }
    }
}

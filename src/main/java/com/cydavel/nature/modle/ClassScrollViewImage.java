package com.cydavel.nature.modle;

import java.util.List;

/**
 * Response listing DataBean entries, each holding a link and a picture string. All fields are
 * read-only through getters and stay null unless filled from outside.
 */
public class ClassScrollViewImage {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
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

/*
 * Holds a list of entries, each with a picture, a title and an int status1, and supports cloning.
 */
package com.cydavel.nature.modle;

import java.util.List;

public class LatestShowBean implements Cloneable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * super.clone() copies the object shallowly, so a clone shares the same data list and entries
     * with its source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static class DataBean {
        private String picture;
        private int status1;
        private String title;

        public String getPicture() {
            return picture;
        }

        public int getStatus1() {
            return status1;
        }

        public String getTitle() {
            return title;
        }
    }
}

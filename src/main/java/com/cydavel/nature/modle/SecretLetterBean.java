/*
 * Holds a list of user entries, each with an avatar, an id, a name, a signature and an int level.
 */
package com.cydavel.nature.modle;

import java.util.ArrayList;

public class SecretLetterBean {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String avator;
        private String id;
        /**
         * level is an int here, while FansListBean.Members keeps level as a String; an unset level
         * reads as 0.
         */
        private int level;
        private String name;
        private String signature;

        public String getAvator() {
            return avator;
        }

        public String getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getSignature() {
            return signature;
        }
    }
}

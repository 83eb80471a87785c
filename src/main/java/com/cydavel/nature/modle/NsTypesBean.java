/*
 * Holds, under data, a list of entries that each pair a name with a type string.
 */
package com.cydavel.nature.modle;

import java.util.ArrayList;

public class NsTypesBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Declared as ArrayList; getNsTypes returns null when the list was never set, so guard
         * before iterating.
         */
        private ArrayList<NsTypes> nsTypes;

        public ArrayList<NsTypes> getNsTypes() {
            return nsTypes;
        }

        public static class NsTypes {
            private String name;
            private String type;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }
    }
}

/*
 * Pairs an Other status block with two counts, cmCount and dzCount, both kept as strings, so
 * numeric use requires parsing and a null check.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class GoodsStatistic {
    private DataBean data;
    private Other other;

    public DataBean getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    public static class DataBean {
        private String cmCount;
        private String dzCount;

        public String getCmCount() {
            return cmCount;
        }

        public String getDzCount() {
            return dzCount;
        }
    }
}

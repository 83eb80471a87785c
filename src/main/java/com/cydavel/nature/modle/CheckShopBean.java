package com.cydavel.nature.modle;

/**
 * Response whose nested DataBean carries a single int status, which reads 0 when never set.
 */
public class CheckShopBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}

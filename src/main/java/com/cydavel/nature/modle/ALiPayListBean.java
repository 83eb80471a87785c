/*
 * List response whose data holds Data entries, each with an account, card type, id and default
 * flag. Fields have getters only and nothing here assigns them, so unfilled values stay null or
 * false.
 */
package com.cydavel.nature.modle;

import java.util.ArrayList;

public class ALiPayListBean {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String account;
        private String cardType;
        private boolean defaultCard;
        private String id;

        public String getAccount() {
            return account;
        }

        public String getCardType() {
            return cardType;
        }

        public boolean isDefaultCard() {
            return defaultCard;
        }

        public String getId() {
            return id;
        }
    }
}

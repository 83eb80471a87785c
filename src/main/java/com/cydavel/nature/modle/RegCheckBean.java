/*
 * Holds the result of a registration check: a Data part with a member flag and a description, plus
 * an Other part, each read and set through plain accessors.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class RegCheckBean {
    private Data data;
    private Other other;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Other getOther() {
        return other;
    }

    public void setOther(Other other) {
        this.other = other;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing RegCheckBean instance.
     */
    public class Data{
        private boolean accountMember;
        private String des;

        public boolean isAccountMember() {
            return accountMember;
        }

        public void setAccountMember(boolean accountMember) {
            this.accountMember = accountMember;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}

/*
 * Wraps one boolean, accountMember, under data; getData returns null when data was never set, so
 * check it before calling isAccountMember.
 */
package com.cydavel.nature.modle;

public class FindThdBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean accountMember;

        public boolean isAccountMember() {
            return accountMember;
        }
    }
}

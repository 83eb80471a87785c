/*
 * Same userId and password pair as OpenImMemberSeller, with getters only.
 */
package com.cydavel.nature.modle.item;

public class OpenImMySelf {
    private String password;
    private String userId;

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }
}

/*
 * Pair of userId and password strings, readable through getters only.
 */
package com.cydavel.nature.modle.item;

public class OpenImMemberSeller {
    private String password;
    private String userId;

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }
}

/*
 * Holds only a userId string, with no password field.
 */
package com.cydavel.nature.modle.item;

public class OpenImOther {
    private String userId;

    public String getUserId() {
        return userId;
    }
}

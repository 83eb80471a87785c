/*
 * Wraps a user-info reply: a UserInfoData under data and the Other code and message block.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.UserInfoData;
import com.cydavel.nature.modle.other.Other;

public class UserInfo implements Cloneable {
    private UserInfoData data;
    private Other other;

    public UserInfoData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    /**
     * Shallow copy: the clone shares the same data and other objects with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

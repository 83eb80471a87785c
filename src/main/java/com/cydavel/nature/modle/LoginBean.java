/*
 * Pairs LoginData with an Other status block, and the object can be cloned.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.LoginData;
import com.cydavel.nature.modle.other.Other;

public class LoginBean implements Cloneable {
    private LoginData data;
    private Other other;

    public LoginData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    /**
     * Cloning is shallow: the copy points at the same LoginData and Other objects as the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

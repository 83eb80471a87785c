/*
 * Response whose data is a single string plus an Other status object; clone makes a shallow copy
 * that shares the same Other object.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class BGBean implements Cloneable {
    private String data;
    private Other other;

    public String getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

/**
 * Response holding only an Other status object; clone makes a shallow copy that shares it.
 */
public class CodeBean implements Cloneable {
    private Other other;

    public Other getOther() {
        return other;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

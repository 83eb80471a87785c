/*
 * Reply wrapper whose data is a single string, with status in the shared Other block.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class UnionBean {
    private String data;
    private Other other;

    public String getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

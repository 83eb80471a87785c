package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

/**
 * Response whose data is a plain int, which reads 0 when never set, plus an Other status.
 */
public class CartGoodsNumberBean {
    private int data;
    private Other other;

    public int getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

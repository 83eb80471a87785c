/*
 * Pairs one MyShowData object with an Other status block; both are null until set from outside the
 * class.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.MyShowData;
import com.cydavel.nature.modle.other.Other;

public class MyShowBean {
    private MyShowData data;
    private Other other;

    public MyShowData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

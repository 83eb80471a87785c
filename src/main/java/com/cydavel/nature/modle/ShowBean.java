/*
 * Pairs one ShowData object with an Other status block; only getters are exposed.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.ShowData;
import com.cydavel.nature.modle.other.Other;

public class ShowBean {
    private ShowData data;
    private Other other;

    public ShowData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

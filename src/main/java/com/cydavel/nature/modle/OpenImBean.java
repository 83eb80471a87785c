/*
 * Pairs one OpenImData object with an Other status block; the class exposes getters only.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.OpenImData;
import com.cydavel.nature.modle.other.Other;

public class OpenImBean {
    private OpenImData data;
    private Other other;

    public OpenImData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

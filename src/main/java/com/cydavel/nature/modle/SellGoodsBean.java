/*
 * Pairs a list of listMSGood items with an Other status block, with getters only and no setters.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.listMSGood;
import com.cydavel.nature.modle.other.Other;
import java.util.List;

public class SellGoodsBean {
    private List<listMSGood> data;
    private Other other;

    public List<listMSGood> getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

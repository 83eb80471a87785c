/*
 * Response pairing a SellData payload with an Other status object, both exposed through getters
 * only.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.SellData;
import com.cydavel.nature.modle.other.Other;

public class AllSellerInfo {
    private SellData data;
    private Other other;

    public SellData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

/*
 * Pairs one SellerShopData object with an Other status block, and supports cloning.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.SellerShopData;
import com.cydavel.nature.modle.other.Other;

public class SellerShopBean implements Cloneable {
    private SellerShopData data;
    private Other other;

    public SellerShopData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    /**
     * The copy is shallow: the clone shares the same data and other objects as its source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

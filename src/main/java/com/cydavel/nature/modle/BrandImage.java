/*
 * Response pairing a BrandData payload with an Other status object, both read-only through
 * getters.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.BrandData;
import com.cydavel.nature.modle.other.Other;

public class BrandImage {
    private BrandData data;
    private Other other;

    public BrandData getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

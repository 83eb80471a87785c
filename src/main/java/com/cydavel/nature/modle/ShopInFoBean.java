/*
 * Carries only an Other status block, with no data field.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class ShopInFoBean {
    private Other other;

    public Other getOther() {
        return other;
    }
}

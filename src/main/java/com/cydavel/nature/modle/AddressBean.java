/*
 * Wraps a single Other value behind a read-only getter; it stays null unless filled from outside.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class AddressBean {
    private Other other;

    public Other getOther() {
        return other;
    }
}

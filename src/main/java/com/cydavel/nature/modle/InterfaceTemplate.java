/*
 * Holds only an Other status block; there is no data field.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.other.Other;

public class InterfaceTemplate {
    private Other other;

    public Other getOther() {
        return other;
    }
}

/*
 * Holds a single tips string, read through getTips.
 */
package com.cydavel.nature.modle.item;

public class ShowNews {
    private String tips;

    public String getTips() {
        return tips;
    }
}

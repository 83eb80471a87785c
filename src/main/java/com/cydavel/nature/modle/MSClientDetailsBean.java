/*
 * Wraps a single MSData object under data, with no status block.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.MSData;

public class MSClientDetailsBean {
    private MSData data;

    public MSData getData() {
        return data;
    }
}

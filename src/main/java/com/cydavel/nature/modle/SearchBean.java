/*
 * Pairs a list of SearchData results with an Other status block; getData returns null when no list
 * was set.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.SearchData;
import com.cydavel.nature.modle.other.Other;
import java.util.List;

public class SearchBean {
    private List<SearchData> data;
    private Other other;

    public List<SearchData> getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

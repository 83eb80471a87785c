/*
 * Pairs a list of InterestsData items with an Other status block; neither field is assigned inside
 * the class.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.InterestsData;
import com.cydavel.nature.modle.other.Other;
import java.util.List;

public class InterestsBean {
    private List<InterestsData> data;
    private Other other;

    public List<InterestsData> getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

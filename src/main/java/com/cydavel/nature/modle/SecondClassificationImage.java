/*
 * Pairs a list of SecondClassificationListData items with an Other status block, and supports
 * cloning.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.classification.SecondClassificationListData;
import com.cydavel.nature.modle.other.Other;
import java.util.List;

public class SecondClassificationImage implements Cloneable {
    private List<SecondClassificationListData> data;
    private Other other;

    public List<SecondClassificationListData> getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }

    /**
     * The clone is shallow, sharing the same list and Other instance with its source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

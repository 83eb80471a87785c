/*
 * Pairs a GetScrollData list with an Other block; the class never assigns either field, so both
 * are null unless filled externally.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.GetScrollData;
import com.cydavel.nature.modle.other.Other;
import java.util.List;

public class GetScrollBean {
    private List<GetScrollData> data;
    private Other other;

    public List<GetScrollData> getData() {
        return data;
    }

    public Other getOther() {
        return other;
    }
}

/*
 * Contract for a nearby-places screen: getLOcation requests location, results arrive as nearby or
 * search lists, or showNon is called.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.AroundData;
import com.cydavel.nature.modle.item.AroundSearchData;

import java.util.List;

public interface AroundView {
    void getLOcation();
    void showAroundList(List<AroundData> datas);
    void showAroundSearchList(List<AroundSearchData> datas);
    void showNon();
}

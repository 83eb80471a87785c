/*
 * Wraps a single HomeRecommend2Data object, not a list, under data.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.HomeRecommend2Data;

public class HomeRecommend2 {
    private HomeRecommend2Data data;

    public HomeRecommend2Data getData() {
        return data;
    }
}

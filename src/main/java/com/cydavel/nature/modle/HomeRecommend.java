/*
 * Wraps a list of RecommendData items under data, with no status block.
 */
package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.RecommendData;
import java.util.List;

public class HomeRecommend {
    private List<RecommendData> data;

    public List<RecommendData> getData() {
        return data;
    }
}

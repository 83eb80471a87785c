/*
 * Home screen contract: shows scrolling images, fills the column and recommendation lists, and
 * sets recommendation pictures through setRecommend2Pic.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.ColumnsListData;
import com.cydavel.nature.modle.item.RecommendData;

import java.util.List;

public interface MainView {
    void showSrcollImage(List<String> list);
    void setColumnsList(List<ColumnsListData> list);
    void seTRecommendList(List<RecommendData> recommendDataList);
    void setRecommend2Pic();
}

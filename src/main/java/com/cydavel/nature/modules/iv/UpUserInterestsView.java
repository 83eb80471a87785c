/*
 * Displays InterestsData entries in a grid through showGridView.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.InterestsData;

import java.util.List;

public interface UpUserInterestsView {
    void showGridView(List<InterestsData> datas);
}

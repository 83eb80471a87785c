package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.classification.SecondClassificationListData;

import java.util.List;

/**
 * setUrlId returns a String to the caller rather than taking one.
 */
public interface SecondClassificationView {
    void showErrorView();
    void setAdapter(List<SecondClassificationListData> datas);
    String setUrlId();
}

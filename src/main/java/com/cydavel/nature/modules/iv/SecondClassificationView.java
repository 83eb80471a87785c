package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.classification.SecondClassificationListData;

import java.util.List;

/**
 * Second-level category screen; getUrlId gives the category id.
 */
public interface SecondClassificationView {
    void showErrorView();
    void setAdapter(List<SecondClassificationListData> datas);
    String getUrlId();
}

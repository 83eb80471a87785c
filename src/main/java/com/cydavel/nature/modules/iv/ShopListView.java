/*
 * Shop list screen contract: getters supply name, category, token, brand, around info and template
 * values; results arrive through showList or showNon.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.ShopListData;

import java.util.List;

public interface ShopListView {
    void showList(List<ShopListData> datas);
    String getName();
    String getCategoryId();
    String getToken();
    String getBrandId();
    String getAroundInfo();
    void showNon();
    String getCategoryTemplateId();
}

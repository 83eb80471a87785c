/*
 * Shows a shop list for the id that getId supplies.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.ShopListData;

import java.util.List;

public interface ShopList2View {
    void showList(List<ShopListData> datas);
    String getId();
}

/*
 * Search screen contract: shows top entries from SearchData and recommended shops from
 * ShopListData lists.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.SearchData;
import com.cydavel.nature.modle.item.ShopListData;

import java.util.List;

public interface SearchView {
    void showTopView(List<SearchData> datas);
    void showRecommedView(List<ShopListData> datas);
}

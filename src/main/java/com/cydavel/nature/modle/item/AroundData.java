/*
 * Groups a shop's id and shopName with its list of ListData goods entries; the list stays null
 * when not filled, so check before iterating.
 */
package com.cydavel.nature.modle.item;

import com.cydavel.nature.modle.item.classification.ListData;
import java.util.List;

public class AroundData {
    private String id;
    private List<ListData> lstData;
    private String shopName;

    public String getId() {
        return id;
    }

    public List<ListData> getLstData() {
        return lstData;
    }

    public String getShopName() {
        return shopName;
    }
}

/*
 * Wraps a list of listMSGood items that starts empty, so the getter does not return null before a
 * setter replaces the list.
 */
package com.cydavel.nature.modle.item;

import java.util.ArrayList;
import java.util.List;

public class SellGoodsData {
    private List<listMSGood> listMSGoods = new ArrayList<>();

    public List<listMSGood> getListMSGoods() {
        return listMSGoods;
    }

    public void setListMSGoods(List<listMSGood> listMSGoods) {
        this.listMSGoods = listMSGoods;
    }
}

/*
 * Holds a show category string and its list of showGood items.
 */
package com.cydavel.nature.modle.item;

import java.util.ArrayList;
import java.util.List;

public class ShowData {
    private String showCat;

    /**
     * Starts empty, so getShowGoods returns a non-null list until setShowGoods replaces it.
     */
    private List<showGood> showGoods = new ArrayList<>();

    public List<showGood> getShowGoods() {
        return showGoods;
    }

    public void setShowGoods(List<showGood> showGoods) {
        this.showGoods = showGoods;
    }

    public String getShowCat() {
        return showCat;
    }

    public void setShowCat(String showCat) {
        this.showCat = showCat;
    }
}

/*
 * Holds show-page data: a list of ShowGoods items, a list of slide strings and a category string.
 */
package com.cydavel.nature.modle.item;

import java.util.ArrayList;
import java.util.List;

public class MyShowData {
    /**
     * Both lists start empty, so their getters return a non-null list until a setter replaces it.
     */
    private List<ShowGoods> showGoods = new ArrayList<>();
    private List<String> slideGoods = new ArrayList<>();
    private String showCat;

    public List<ShowGoods> getShowGoods() {
        return showGoods;
    }

    public void setShowGoods(List<ShowGoods> showGoods) {
        this.showGoods = showGoods;
    }

    public List<String> getSlideGoods() {
        return slideGoods;
    }

    public void setSlideGoods(List<String> slideGoods) {
        this.slideGoods = slideGoods;
    }

    public String getShowCat() {
        return showCat;
    }

    public void setShowCat(String showCat) {
        this.showCat = showCat;
    }
}

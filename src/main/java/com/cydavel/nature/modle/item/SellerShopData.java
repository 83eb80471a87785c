/*
 * Holds one seller shop page: the Shop itself, its goods list and its carousel entries, each of
 * which is an id and a shop file.
 */
package com.cydavel.nature.modle.item;

import java.util.ArrayList;
import java.util.List;

public class SellerShopData {
    private Shop shop;
    /**
     * Both lists start empty, so their getters return non-null lists until a setter replaces them.
     */
    private List<listMSGood> listMSGoods = new ArrayList<>();
    private List<listShopCarousels> listShopCarousel = new ArrayList<>();

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public List<listMSGood> getListMSGoods() {
        return listMSGoods;
    }

    public void setListMSGoods(List<listMSGood> listMSGoods) {
        this.listMSGoods = listMSGoods;
    }

    public List<listShopCarousels> getListShopCarousel() {
        return listShopCarousel;
    }

    public void setListShopCarousel(List<listShopCarousels> listShopCarousel) {
        this.listShopCarousel = listShopCarousel;
    }
}

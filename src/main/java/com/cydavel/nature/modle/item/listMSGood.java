/*
 * One goods entry with id, name, link, firstGoodsImages and price strings, and an enable flag,
 * read through isEnable, that is false when not filled.
 */
package com.cydavel.nature.modle.item;

public class listMSGood {
    private boolean enable;
    private String firstGoodsImages;
    private String goodsId;
    private String link;
    private String name;
    private String price;

    public boolean isEnable() {
        return enable;
    }

    public String getFirstGoodsImages() {
        return firstGoodsImages;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}

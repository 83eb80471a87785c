/*
 * Mutable holder for one goods item: cover image, goods name, id, link, price and title, plus an
 * int type and an Object-typed itemData slot. Every field except introduction and itemData can be
 * both set and read back.
 */
package com.cydavel.nature.modle;

public class TempItem {
    private String goodsImgCover;
    private String goodsName;
    private String id;
    private String introduction;
    private String link;
    /**
     * price is a String, so sums or comparisons need a parse and a null check first.
     */
    private String price;
    private String title;
    /**
     * type reads 0 until setType is called.
     */
    private int type;
    private Object itemData;

    public String getGoodsImgCover() {
        return goodsImgCover;
    }

    public void setGoodsImgCover(String goodsImgCover) {
        this.goodsImgCover = goodsImgCover;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItemData(Object itemData) {
        this.itemData = itemData;
    }
}

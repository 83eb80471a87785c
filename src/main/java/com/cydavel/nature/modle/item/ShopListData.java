/*
 * One goods row of a shop: ids for the goods and the shop, name, introduction, link, two image
 * fields (goodsImgCover and pictureURL), and price and number, all held as strings with getters
 * only.
 */
package com.cydavel.nature.modle.item;

public class ShopListData {
    private String goodsId;
    private String goodsImgCover;
    private String introduction;
    private String link;
    private String name;
    private String number;
    private String pictureURL;
    /**
     * price and number are strings, so numeric use needs a parse and a null check.
     */
    private String price;
    private String shopId;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImgCover() {
        return goodsImgCover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getPrice() {
        return price;
    }

    public String getShopId() {
        return shopId;
    }
}

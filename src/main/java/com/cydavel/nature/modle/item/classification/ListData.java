/*
 * One goods entry, used in the lstData lists of AroundData, AroundSearchData and
 * SecondClassificationListData: goods, shop and tag ids, name, introduction, link, two image
 * fields and price, all strings.
 */
package com.cydavel.nature.modle.item.classification;

public class ListData {
    private String goodsId;
    private String goodsImgCover;
    private String goodsName;
    private String introduction;
    private String link;
    private String picture;
    /**
     * price is a String, so sorting or summing needs a parse and a null check.
     */
    private String price;
    private String recommendGoodsTagId;
    private String shopId;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImgCover() {
        return goodsImgCover;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLink() {
        return link;
    }

    public String getPicture() {
        return picture;
    }

    public String getPrice() {
        return price;
    }

    public String getRecommendGoodsTagId() {
        return recommendGoodsTagId;
    }

    public String getShopId() {
        return shopId;
    }
}

/*
 * One goods entry with a name, introduction, link, pictureURL and a price kept as a string,
 * readable through getters only.
 */
package com.cydavel.nature.modle.item;

public class lstGood {
    private String introduction;
    private String link;
    private String name;
    private String pictureURL;
    private String price;

    public String getIntroduction() {
        return introduction;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getPrice() {
        return price;
    }
}

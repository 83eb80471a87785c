/*
 * Describes a brand with an id, a URL and a title; bFollow is read through getbFollow and stays
 * false when not filled.
 */
package com.cydavel.nature.modle.item;

public class BrandData {
    private boolean bFollow;
    private String brandId;
    private String brandURL;
    private String title;

    public boolean getbFollow() {
        return bFollow;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandURL() {
        return brandURL;
    }

    public String getTitle() {
        return title;
    }
}

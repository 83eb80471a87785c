/*
 * Holds one recommended home block: a tag name and tag URL plus lists of ShowNews and ShowTypes
 * items.
 */
package com.cydavel.nature.modle.item;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommend2Data {
    /**
     * Both lists start empty rather than null, so callers can iterate them before any setter runs,
     * though a setter can still replace either one with null.
     */
    private List<ShowNews> showNews = new ArrayList<>();
    private List<ShowTypes> showTypes = new ArrayList<>();
    private String tagName;
    private String tagURL;

    public List<ShowNews> getShowNews() {
        return showNews;
    }

    public void setShowNews(List<ShowNews> showNews) {
        this.showNews = showNews;
    }

    public List<ShowTypes> getShowTypes() {
        return showTypes;
    }

    public void setShowTypes(List<ShowTypes> showTypes) {
        this.showTypes = showTypes;
    }

    public String getTagURL() {
        return tagURL;
    }

    public void setTagURL(String tagURL) {
        this.tagURL = tagURL;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

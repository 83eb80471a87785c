/*
 * A sub-category with an id, a title and a link, plus its ListData goods list, which is null until
 * filled, so check it before iterating.
 */
package com.cydavel.nature.modle.item.classification;

import java.util.List;

public class SecondClassificationListData {
    private String id;
    private String link;
    private List<ListData> lstData;
    private String title;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public List<ListData> getLstData() {
        return lstData;
    }

    public String getTitle() {
        return title;
    }
}

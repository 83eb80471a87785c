/*
 * Wraps a string fixed at construction, such as the list update tag or the no-data tag.
 */
package com.cydavel.nature.event;

public class ListViewEvent {
    public static final String UPDATE_LISTVIEW = "EVENT_UPDATE_LISTVIEW";
    public static final String NODATA_LISTVIEW = "EVENT_NODATA_LISTVIEW";//暂无数据


    private String data;

    public ListViewEvent(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
}

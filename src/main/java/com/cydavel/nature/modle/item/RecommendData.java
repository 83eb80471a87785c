/*
 * Holds one recommendation entry: ids, a name, links and cover image strings for a tag and a
 * trace, plus a list of ListData items. Every field is a plain value that is stored and returned
 * as given, with no parsing or checks.
 */
package com.cydavel.nature.modle.item;

import com.cydavel.nature.modle.item.classification.ListData;

import java.util.ArrayList;
import java.util.List;

public class RecommendData {
    /**
     * The tag and trace fields form two parallel groups, each with an id, a link and an image
     * cover. Only the tag side also has a name.
     */
    private String tagId;
    private String traceId;
    private String tagName;
    private String traceLink;
    private String traceImgCover;
    private String tagLink;
    private String tagImgCover;

    /**
     * Starts empty, so getLstData does not return null unless setLstData is passed null. The
     * getter hands back the list itself, so changes a caller makes to it show up here.
     */
    private List<ListData> lstData = new ArrayList<>();

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTraceLink() {
        return traceLink;
    }

    public void setTraceLink(String traceLink) {
        this.traceLink = traceLink;
    }

    public String getTraceImgCover() {
        return traceImgCover;
    }

    public void setTraceImgCover(String traceImgCover) {
        this.traceImgCover = traceImgCover;
    }

    public String getTagLink() {
        return tagLink;
    }

    public void setTagLink(String tagLink) {
        this.tagLink = tagLink;
    }

    public String getTagImgCover() {
        return tagImgCover;
    }

    public void setTagImgCover(String tagImgCover) {
        this.tagImgCover = tagImgCover;
    }

    public List<ListData> getLstData() {
        return lstData;
    }

    public void setLstData(List<ListData> lstData) {
        this.lstData = lstData;
    }
}

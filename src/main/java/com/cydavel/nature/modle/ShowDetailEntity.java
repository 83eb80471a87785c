/*
 * Describes one record with identity and author fields, text fields, counts kept as strings, two
 * flags, and nested lists of comments and files. Every field has a public getter and setter, so
 * the object can be filled field by field and edited in place after loading. Both nested classes
 * are static, so they can be created without an outer instance. The list setters store the
 * reference they are given, so the entity and the caller share one list.
 */
package com.cydavel.nature.modle;

import java.util.List;

// parsed by fastjson: public setters
public class ShowDetailEntity {
    private String author;
    private String avator;
    /**
     * commentCount, visitCount and zanCount are strings. None is kept in line with the size of
     * comments, so calling setComments with three entries leaves commentCount unchanged.
     */
    private String commentCount;
    /**
     * Null until setComments runs; there is no empty-list default, so iterate only after a null
     * check.
     */
    private List<Comments> comments;
    private String des;
    private List<Files> files;
    private String goodsId;
    /**
     * guanzhu and own read as false when never set, so an absent value looks the same as an
     * explicit false.
     */
    private boolean guanzhu;
    private String id;
    private String level;
    private String nickName;
    private boolean own;
    private String relType;
    /**
     * relType and status2 are free strings; no setter restricts them to particular values.
     */
    private String status2;
    private String time;
    private String title;
    private String visitCount;
    private String zanCount;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<Files> getFiles() {
        return files;
    }

    public void setFiles(List<Files> files) {
        this.files = files;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isGuanzhu() {
        return guanzhu;
    }

    /**
     * Setting guanzhu changes only this flag; no other field is updated along with it.
     */
    public void setGuanzhu(boolean guanzhu) {
        this.guanzhu = guanzhu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public String getRelType() {
        return relType;
    }

    public void setRelType(String relType) {
        this.relType = relType;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getZanCount() {
        return zanCount;
    }

    /**
     * Replaces the count string as given; there is no check that it is numeric, and nothing here
     * increments it.
     */
    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    /**
     * Each comment holds its own id, name, icon, text, time and zanCount, all strings, independent
     * of the outer entity's fields with the same names.
     */
    public static class Comments {
        private String des;
        private String icon;
        private String id;
        private String name;
        private String time;
        private String zanCount;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getZanCount() {
            return zanCount;
        }

        public void setZanCount(String zanCount) {
            this.zanCount = zanCount;
        }
    }

    /**
     * A file entry is just two strings, link and url; neither setter checks their format or
     * rejects null.
     */
    public static class Files {
        private String link;
        private String url;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

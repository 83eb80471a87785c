/*
 * Carries one entry of a show feed as a plain bean: OtherShowActivity and ShowActivity turn the
 * reply's data.showGoods array into a List of it with JSONArray.parseArray and pass that list to
 * ShowAdapter for display. Each field has a matching getter and setter and nothing else, so no
 * value is checked or converted here.
 */
package com.cydavel.nature.modle;

// parsed by fastjson: public setters
public class ShowEntity {
    private String avator;
    /**
     * The three counts commentCount, visitCount and zanCount are Strings, not numbers, so code
     * that adds or compares them must parse first and handle null when a key is absent.
     */
    private String commentCount;
    private String grade;
    private String id;
    private String nickName;
    private String picture;
    /**
     * The three status ints read 0 when the reply lacks their key, so an absent value looks the
     * same as an explicit 0.
     */
    private int status;
    private int status1;
    private int status2;
    private String time;
    private String title;
    private String visitCount;
    private String zanCount;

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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus1() {
        return status1;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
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

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }
}

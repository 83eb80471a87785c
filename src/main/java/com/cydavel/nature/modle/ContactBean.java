/*
 * Contact record with a letter, name, id, avatar URL, level, message and three flags: follower,
 * register and showFollower. Every field has a matching setter except mobie, which can only be
 * read. The register flag is read through getRegister, not an is-prefixed getter.
 */
package com.cydavel.nature.modle;

public class ContactBean {
    private boolean follower;
    private String headUrl;
    private String id;
    private String letter;
    private int level;
    /**
     * This class has no setter for this field, so it stays null unless assigned from outside the
     * class's methods.
     */
    private String mobie;
    private String msg;
    private String name;
    private boolean register;
    private boolean showFollower;

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMobie() {
        return mobie;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public boolean isShowFollower() {
        return showFollower;
    }

    public void setShowFollower(boolean showFollower) {
        this.showFollower = showFollower;
    }
}

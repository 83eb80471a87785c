/*
 * Holds a single hot search word string through one getter and setter.
 */
package com.cydavel.nature.modle;

public class ShowHotWords {
    private String hotword;

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }
}

/*
 * Carries an int index that is 0 until setIndex is called.
 */
package com.cydavel.nature.event;

public class PageIndexEvent {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

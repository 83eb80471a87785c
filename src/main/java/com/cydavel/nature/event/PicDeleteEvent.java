/*
 * Carries the slot position that ShowPictureHolder posts on a delete click; 0 until set.
 */
package com.cydavel.nature.event;

public class PicDeleteEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

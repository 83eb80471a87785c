package com.cydavel.nature.event;

/**
 * Delete request for one picture of a goods: position in its list, index = which list (type).
 */
public class DeletePicEvent {

    private int position;
    private int index;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The list the picture is in: the index the poster was built with. */
    public int getType() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

/*
 * One selectable interest with an id, an image and a name; bSelected is the only field with a
 * setter, so it is the one value a screen can change after loading.
 */
package com.cydavel.nature.modle.item;

public class InterestsData {
    private boolean bSelected;
    private String id;
    private String image;
    private String name;

    public boolean isbSelected() {
        return bSelected;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}

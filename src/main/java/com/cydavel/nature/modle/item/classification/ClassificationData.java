/*
 * A category's id and image, both strings with getters only.
 */
package com.cydavel.nature.modle.item.classification;

public class ClassificationData {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}

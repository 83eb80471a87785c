package com.cydavel.nature.modle.item;

/**
 * One hot search word of the search screen's grid.
 */
public class SearchData {
    private String name;

    public String getName() {
        return name;
    }
}

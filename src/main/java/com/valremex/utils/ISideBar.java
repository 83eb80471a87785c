package com.valremex.utils;

/**
 * Called by the A-Z side bar with the touched letter.
 */
public interface ISideBar {

    void getIndex(String letter);
}

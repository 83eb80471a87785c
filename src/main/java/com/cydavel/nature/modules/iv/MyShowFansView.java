/*
 * Lets a caller either attach the list adapter or show a no-data image.
 */
package com.cydavel.nature.modules.iv;

public interface MyShowFansView {
    void showNoDataImage();
    void setadapter();
}

/*
 * Lets a caller either attach the list adapter or show a default image.
 */
package com.cydavel.nature.modules.iv;

public interface MyShowView {
    void setAdapter();
    void showDefaultImg();
}

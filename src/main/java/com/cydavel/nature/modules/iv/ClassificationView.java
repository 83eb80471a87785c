/*
 * Category screen contract: shows or dismisses scrolling images and fills the category list from
 * ClassificationData entries.
 */
package com.cydavel.nature.modules.iv;

import com.cydavel.nature.modle.item.classification.ClassificationData;

import java.util.List;

public interface ClassificationView {
    void showSrcollImage(List<String> list);
    void dismissScrollImage();
    void setList(List<ClassificationData> list);
}

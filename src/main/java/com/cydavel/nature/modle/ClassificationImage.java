package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.classification.ClassificationData;
import java.util.List;

/**
 * Response whose data is a list of ClassificationData entries, exposed through one getter.
 */
public class ClassificationImage {
    private List<ClassificationData> data;

    public List<ClassificationData> getData() {
        return data;
    }
}

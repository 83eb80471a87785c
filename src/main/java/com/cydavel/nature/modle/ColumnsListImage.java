package com.cydavel.nature.modle;

import com.cydavel.nature.modle.item.ColumnsListData;
import java.util.List;

/**
 * Response whose data is a list of ColumnsListData entries, exposed through one getter.
 */
public class ColumnsListImage {
    private List<ColumnsListData> data;

    public List<ColumnsListData> getData() {
        return data;
    }
}

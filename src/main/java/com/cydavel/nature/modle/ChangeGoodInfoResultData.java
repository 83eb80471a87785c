package com.cydavel.nature.modle;

import java.util.ArrayList;

/**
 * Response whose data is a list of MSGoodsDetailsBean gallery entries; the list stays null unless
 * filled.
 */
public class ChangeGoodInfoResultData {
    private ArrayList<MSGoodsDetailsBean.Data.LstGoodsGallery> data;

    public ArrayList<MSGoodsDetailsBean.Data.LstGoodsGallery> getData() {
        return data;
    }
}

package com.cydavel.nature.modules.baseview;

import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * Goods detail page of a nearby shop's product ("detailLink" from the Around adapters).
 */
public class GoodDetailsAcitivty extends SecondHomeWebActivity {

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("detailLink");
    }
}

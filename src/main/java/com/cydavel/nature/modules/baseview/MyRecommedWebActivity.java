package com.cydavel.nature.modules.baseview;

import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * Web page of a recommended goods link, sent as "recommed1".."recommed6".
 */
public class MyRecommedWebActivity extends SecondHomeWebActivity {

    @Override
    protected String pageUrl() {
        return firstExtra("recommed1", "recommed2", "recommed3", "recommed4", "recommed5", "recommed6");
    }
}

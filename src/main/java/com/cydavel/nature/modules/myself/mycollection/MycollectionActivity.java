/*
 * Shows the user's collection web page, titled 我的收藏, from a fixed server address; token handling
 * and page behavior come from SecondHomeWebActivity.
 */
package com.cydavel.nature.modules.myself.mycollection;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * The user's collection page.
 */
public class MycollectionActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "我的收藏";
    }

    @Override
    protected String pageUrl() {
        return ServerAPI.collectionPage;
    }
}

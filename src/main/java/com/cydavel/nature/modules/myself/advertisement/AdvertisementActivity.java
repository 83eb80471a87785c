/*
 * Shows the page behind the advertisement banner under the title 活动详情. Its link comes from the
 * "adver" extra, and the rest is inherited from SecondHomeWebActivity.
 */
package com.cydavel.nature.modules.myself.advertisement;

import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * Page behind the advertisement banner ("adver").
 */
public class AdvertisementActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "活动详情";
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("adver");
    }
}

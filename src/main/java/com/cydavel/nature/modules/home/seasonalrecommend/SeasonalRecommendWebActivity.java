/*
 * Shows the seasonal recommendation web page under the title 应季推荐. Its link comes from the intent
 * extra named after this class, and everything else is inherited from SecondHomeWebActivity.
 */
package com.cydavel.nature.modules.home.seasonalrecommend;

import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * Seasonal recommendation column, the twin of NatureLifeWebActivity.
 */
public class SeasonalRecommendWebActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "应季推荐";
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("SeasonalRecommendWebActivity");
    }
}

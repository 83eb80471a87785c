/*
 * Shows the category banner's web page under the title 精选推荐. Its link comes from the
 * "classification_scroll" extra, and loading, token and link handling are inherited from
 * SecondHomeWebActivity.
 */
package com.cydavel.nature.modules.category;

import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * Web page behind a category banner image ("classification_scroll").
 */
public class SecondClassScrollActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "精选推荐";
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("classification_scroll");
    }
}

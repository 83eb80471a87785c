package com.cydavel.nature.modules.home.shopsourceweb;

/**
 * Traceability page of a home recommendation tag ("homeRE2").
 */
public class HomeReWebActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "产品溯源";
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("homeRE2");
    }
}

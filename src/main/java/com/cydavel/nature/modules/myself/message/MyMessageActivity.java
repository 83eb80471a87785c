/*
 * Shows the user's message web page, titled 我的消息, from a fixed server address; token handling and
 * page behavior come from SecondHomeWebActivity.
 */
package com.cydavel.nature.modules.myself.message;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * The user's messages page.
 */
public class MyMessageActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "我的消息";
    }

    @Override
    protected String pageUrl() {
        return ServerAPI.messagePage;
    }
}

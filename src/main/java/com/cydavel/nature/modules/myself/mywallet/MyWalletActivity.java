/*
 * Shows the user's wallet web page, titled 我的钱包, from a fixed server address; token handling and
 * page behavior come from SecondHomeWebActivity.
 */
package com.cydavel.nature.modules.myself.mywallet;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * The user's wallet page.
 */
public class MyWalletActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "我的钱包";
    }

    @Override
    protected String pageUrl() {
        return ServerAPI.walletPage;
    }
}

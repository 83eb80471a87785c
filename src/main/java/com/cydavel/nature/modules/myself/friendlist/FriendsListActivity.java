package com.cydavel.nature.modules.myself.friendlist;

import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * Friends: the people the user follows, on the follow page.
 */
public class FriendsListActivity extends SecondHomeWebActivity {

    @Override
    protected String pageTitle() {
        return "我的好友";
    }

    @Override
    protected String pageUrl() {
        return ServerAPI.followPage;
    }
}

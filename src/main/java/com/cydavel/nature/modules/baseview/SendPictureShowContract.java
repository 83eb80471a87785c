/*
 * Pairs the send-picture screen with its presenter: View is what the presenter may call on the
 * screen, and Presenter is what the screen calls for user info, each post type, the type string
 * and sending.
 */
package com.cydavel.nature.modules.baseview;

import android.content.Context;

import com.cydavel.nature.modle.GoodsList;

import java.util.ArrayList;

public class SendPictureShowContract {

    public interface View {
        void setListView(GoodsList goodsList);

        void showOpenShopDialog(String name);

        ArrayList<String> getImagePath();

        void resfulAdapter();

        String getContentText();

        Context getContext();

        String getChangeId();

        void viewFinish();
    }

    public interface Presenter {
        void getUserInfo();

        void onShengHuoXiu();

        void onChanPinXiu();

        void onChanDiXiu();

        void sendPic();

        void setShowType(String type);
    }
}

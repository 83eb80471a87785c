/*
 * Chooses the WX_INFO "token" if it is non-empty, otherwise NORMAL_Token from Normal_Info. It
 * calls LoginChecker.checkLogin with that token only when the token is non-empty, so nothing is
 * called when neither is stored.
 */
package com.valremex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TokenSyncHelper {

    public static void syncToken(Context context) {
        SharedPreferences sp_info = context.getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);//微信登录信息
        String token_wx = sp_info.getString("token", "");
        SharedPreferences sharedPreferences = context.getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
        String token_n = sharedPreferences.getString("NORMAL_Token", "");
        String token = "".equals(token_wx) ? token_n : token_wx;
        if (!TextUtils.isEmpty(token)) {
            LoginChecker.checkLogin(context, token);
        }
    }
}

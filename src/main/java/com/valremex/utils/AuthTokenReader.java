/*
 * Returns the stored login token, preferring "token" in WX_INFO and falling back to NORMAL_Token
 * in Normal_Info when the first is empty. It yields "" when neither is stored.
 */
package com.valremex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthTokenReader {

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        SharedPreferences shared = context.getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
        String tokenNormal = shared.getString("NORMAL_Token", "");
        if ("".equals(token)) {
            token = tokenNormal;
        }
        return token;
    }
}

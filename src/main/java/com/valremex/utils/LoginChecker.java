/*
 * checkLogin posts the token as a query parameter to the login-check URL through the shared HTTP
 * client. It acts only on a successful HTTP response: if other.code in the JSON is not "200", the
 * token is removed from both preference files.
 */
package com.valremex.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.cydavel.nature.constants.ServerAPI;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Checks a saved token with the server at start; a token the server rejects is removed.
 */
public class LoginChecker {

    public static void checkLogin(Context context, String token) {
        // The callback captures the application context, so the calling activity is not held while
        // the request runs.
        final Context appContext = context.getApplicationContext();
        String url = ServerAPI.baseUrl + ServerAPI.loginCheck + "?token=" + token;
        HttpClientUtils.getClient(appContext).post(url,
                new TextHttpResponseHandler() {
                    // A network or HTTP failure keeps the stored token.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            String code = JSONObject.parseObject(responseString).getJSONObject("other").getString("code");
                            // A missing code reads as null and removes the token; a missing
                            // "other" object or bad JSON throws and is only logged, which leaves
                            // the token in place.
                            if (!"200".equals(code)) {
                                appContext.getSharedPreferences("WX_INFO", Context.MODE_PRIVATE).edit().remove("token").commit();
                                appContext.getSharedPreferences("Normal_Info", Context.MODE_PRIVATE).edit().remove("NORMAL_Token").commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

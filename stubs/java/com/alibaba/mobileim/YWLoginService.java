// Stand-in for the login service of Alibaba Baichuan IM (what YWIMKit.getLoginService() returns; outside IM
// service, not served). No IM server is reachable: login answers onError unless a test registers the account.
// Callbacks are posted to the main looper.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.HashMap;
import java.util.Map;

public class YWLoginService {

    public static final int CODE_LOGIN_FAILED = 1;

    private static final Map<String, String> accounts = new HashMap<String, String>();

    private final String userId;
    private boolean loggedIn;

    YWLoginService(String userId) {
        this.userId = userId;
    }

    /** Test hook: an IM account that logs in with this password; null password removes it. */
    public static void setAccount(String userId, String password) {
        if (password == null) {
            accounts.remove(userId);
        } else {
            accounts.put(userId, password);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void login(final YWLoginParam param, final IWxCallback callback) {
        String pw = accounts.get(param.getUserId());
        final boolean ok = pw != null && pw.equals(param.getPassword()) && param.getUserId().equals(userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loggedIn = ok;
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(param.getUserId());
                } else {
                    callback.onError(CODE_LOGIN_FAILED, "login failed: " + param.getUserId());
                }
            }
        });
    }
}

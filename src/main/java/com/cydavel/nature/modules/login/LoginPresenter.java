/*
 * Handles sign-in for a LoginView. It posts a password login or a third-party identity to the
 * server with AsyncHttpClient and parses the JSON reply with Gson into loginBean. It then posts a
 * LoginEvent on the default EventBus, code 200 giving the success type and any other code the
 * unlogin type. The @Subscribe handler reacts on the main thread: on success it saves view data
 * and shows the code toast, and on failure it shows the failure view. The getters all read
 * loginBean, so they only work after a reply has been parsed into it. Third-party sign-in first
 * asks whether the identity is already bound, then either logs in with login3 or opens
 * BindAccountActivity with the identity as extras.
 */
package com.cydavel.nature.modules.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cydavel.nature.base.ContextHolder;
import com.cydavel.nature.event.LoginEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.FindThdBean;
import com.cydavel.nature.modle.LoginBean;
import com.cydavel.nature.modle.WXUserInfo;
import com.cydavel.nature.modle.item.LoginData;
import com.cydavel.nature.modle.other.Other;
import com.cydavel.nature.modules.iv.LoginView;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the last parsed LoginBean and the third-party identity. Each new reply or loginWithType
 * call overwrites them, so every getter reflects only the latest response.
 */
public class LoginPresenter extends ContextHolder {
    private static String TAG = LoginPresenter.class.getName();
    private LoginBean loginBean;
    private LoginData loginData;
    private LoginView loginView;
    private WXUserInfo wxUserInfo;
    /**
     * Filled at the start of loginWithType and read later by its nested callbacks and the bind
     * intent. A second call made before the first reply arrives replaces the values the first
     * reply will use.
     */
    private String openid, accessToken, unionid, nickname, headImgUrl;

    /**
     * The context goes to ContextHolder, and the HTTP clients, toasts and intents below read it
     * back through getContext().
     */
    public LoginPresenter(LoginView loginView, Context context) {
        this.loginView = loginView;
        super.setContext(context);
    }

    /**
     * 普通登录
     */
    public void login() {
        requestLogin(loginView.getUserName(), loginView.getPassword());
    }

    /**
     * 登录显示InfoView
     */
    public void showLoginToast() {
        // The server sends the code as a string, so it is parsed to an int first. A non-numeric
        // code throws NumberFormatException, and a loginBean that was never set throws
        // NullPointerException.
        int infoCode = Integer.parseInt(loginBean.getOther().getCode());
        loginView.showToast(infoCode);
    }

    /**
     * 登录失败InfoView
     */
    public void showLostToast() {
        loginView.showLostToast();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginViewThread(LoginEvent event) {
        String eventType = event.getData();
        if ("EVENT_UPDATE_LOGIN_MESSAGE" == eventType) {
            // Events posted by this class's callbacks are built from a type string only. This
            // check keeps the loginBean those callbacks stored unless an event supplies a bean of
            // its own.
            if (event.loginBean != null) {
                loginBean = event.loginBean;
            }
            saveLoginInfo();
            getToken();
            getUserName();
            getPoint();
            getMoney();
            showLoginToast();
        } else if ("EVENT_UPDATE_UNLOGIN_MESSAGE" == eventType) {
            getErrorMessage();
            showLostToast();
        } else if ("EVENT_UPDATE_WXLOGIN_MESSAGE" == eventType) {
            loginView.saveWXToken();
            loginView.intoIntent();
        }
    }

    /**
     * getErrorMessage
     */
    public String getErrorMessage() {
        return loginBean.getOther().getMessage();
    }


    /**
     * 获得微信token
     */
    public String getWxToken() {
        return wxUserInfo.getData().getMemberInfo().getToken();
    }


    /**
     * 保存登录信息
     */
    public void saveLoginInfo() {
        // The remember checkbox is read first. Normal info is saved every time, but the edit-text
        // contents are saved only when the box is ticked.
        Boolean isCheck = loginView.isChecked();
        loginView.saveNormalInfo();

        if (isCheck) {
            loginView.saveEditTextInfo();
        }
    }

    /**
     * Token信息
     */
    public String getToken() {
        return loginBean.getData().getMemberInfo().getToken();
    }

    /**
     * 用户名
     */
    public String getUserName() {
        return loginBean.getData().getMemberInfo().getName();
    }

    /**
     * 积分
     */
    public String getPoint() {
        return loginBean.getData().getMemberInfo().getPoint();
    }

    /**
     * 金额
     */
    public String getMoney() {
        return loginBean.getData().getMemberInfo().getMoney();
    }

    /**
     * Returns at once. The outcome arrives later on the handler's callbacks, which run either the
     * LoginEvent path or a toast.
     */
    public void requestLogin(String userName, String mima) {
        String url = ServerAPI.baseUrl + "/gc_community/client/login.do";
        RequestParams params = new RequestParams();
        params.put("user", userName);
        params.put("pwd", mima);
        // mtime is the current time in epoch milliseconds, sent as a decimal string.
        params.put("mtime", String.valueOf(new Date().getTime()));
        AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // 登录成功后，获得服务器响应信息，JSON格式，发送EVENT_UPDATE_LOGIN_MESSAGE事件；
                // 否则，发送EVENT_UPDATE_UNLOGIN_MESSAGE事件
                try {
                    Gson gson = new Gson();
                    LoginBean bean = gson.fromJson(responseString, LoginBean.class);
                    // A clone of the parsed bean is stored, and loginData keeps its data part.
                    loginBean = (LoginBean) bean.clone();
                    loginData = loginBean.getData();
                    // 成功获取响应信息
                    int loginCode = Integer.parseInt(loginBean.getOther().getCode());
                    // Only 200 counts as success. Any other code, for example 401, posts the
                    // unlogin event. A malformed reply or a missing other object ends in the
                    // catch, which shows a toast and posts no event.
                    if (loginCode == 200) {
                        // 把cookie信息同步到webview中
                        syncCookies();
                        LoginEvent event = new LoginEvent("EVENT_UPDATE_LOGIN_MESSAGE");
                        EventBus.getDefault().post(event);
                    } else {
                        LoginEvent event2 = new LoginEvent(
                                "EVENT_UPDATE_UNLOGIN_MESSAGE");
                        EventBus.getDefault().post(event2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getContext(), "登录失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network errors and non-2xx HTTP statuses arrive here and show only a toast.
                ToastUtils.showToast(getContext(), "登录失败");
            }
        });
    }

    /**
     * 第三方账号是否已绑定过，发送userId和type字段信息
     */
    public void loginWithType(String type) {
        // The identity is copied into fields because the callbacks below run after this method has
        // returned.
        openid = loginView.getOpenid();
        accessToken = loginView.getAccess_token();
        unionid = loginView.getUnionid();
        nickname = loginView.getNickname();
        headImgUrl = loginView.getHeadimgurl();
        String url = ServerAPI.baseUrl + "/gc_community/client/login2.do";
        // The client is final so the findThird handler can reuse it for the follow-up login3
        // request.
        final AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
        final RequestParams params = new RequestParams();
        params.put("userId", openid);
        params.put("type", type);
        client.post(ServerAPI.findThird, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                System.out.println(res);
                FindThdBean bean=new Gson().fromJson(res, FindThdBean.class);
                // 已注冊跳转正常登录逻辑、未注冊跳转绑定界面
                if (bean.getData().isAccountMember()){
                    final RequestParams params = new RequestParams();
                    params.put("userId", openid);
                    params.put("type", type);
                    client.post(ServerAPI.login3, params,
                            new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    // Cookies are synced before the code is checked, so they are
                                    // copied even when login3 returns a code other than 200.
                                    syncCookies();
                                    Gson gson = new Gson();
                                    loginBean = gson.fromJson(responseString, LoginBean.class);
                                    loginData = loginBean.getData();
                                    int loginCode = Integer.parseInt(loginBean.getOther().getCode());
                                    // 成功获取响应信息
                                    if (loginCode == 200) {
                                        LoginEvent event = new LoginEvent(
                                                "EVENT_UPDATE_LOGIN_MESSAGE");
                                        EventBus.getDefault().post(event);
                                        System.out.println(headers);
                                    } else {
                                        LoginEvent event2 = new LoginEvent(
                                                "EVENT_UPDATE_UNLOGIN_MESSAGE");
                                        EventBus.getDefault().post(event2);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString,
                                                      Throwable throwable) {
                                    ToastUtils.showToast(getContext(), "登录失败");
                                }
                            });
                }else {
                    // These extra names match the ones RegisterActivity reads back: userId, type,
                    // userName, headUrl and unionid.
                    Intent i = new Intent(getContext(), BindAccountActivity.class);
                    i.putExtra("userId",openid);
                    i.putExtra("type",type);
                    i.putExtra("userName",nickname);
                    i.putExtra("headUrl",headImgUrl);
                    i.putExtra("unionid",unionid);
                    getContext().startActivity(i);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(getContext(), "登录失败");
            }
        });

    }

    /**
     * 注冊绑定接口
     */
    public void registerThirdParty(final String userId, final String type,
                                   final String userName, final String headUrl, final String unionid) {

        // Binds an existing account, given as the view's user name and password, to the
        // third-party identity in the arguments via unionAccountByThird. On code 200 it logs in
        // through login3 with userId and type and posts the same LoginEvents as the other paths.
        // Unlike those paths, it does not sync cookies.
        String user = loginView.getUserName();
        String pwd = loginView.getPassword();

        AsyncHttpClient client = HttpClientUtils.getClient(super.getContext());
        RequestParams params = new RequestParams();
        params.put("user", user);
        params.put("pwd", pwd);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("type", type);
        params.put("headUrl", headUrl);
        params.put("unionid", unionid);
        client.post(ServerAPI.unionAccountByThird, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, String response) {
                //解析other值
                JSONObject jsonObject = JSONObject.parseObject(response);

                // Only the reply's other object is mapped, using fastjson. The code is then
                // compared as the string "200", so no NumberFormatException can occur here, but
                // the value must match exactly.
                Other other = JSONObject.parseObject(jsonObject.getJSONObject("other").toJSONString(), Other.class);
                if (other.getCode().equals("200")) {
                    RequestParams params = new RequestParams();
                    params.put("userId", userId);
                    params.put("type", type);
                    HttpClientUtils.getClient(getContext()).post(ServerAPI.login3,
                            params, new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers,
                                                      String res) {
                                    Gson gson = new Gson();
                                    loginBean = gson.fromJson(res,
                                            LoginBean.class);
                                    loginData = loginBean.getData();
                                    // 成功获取响应信息
                                    int loginCode = Integer.parseInt(loginBean.getOther().getCode());
                                    if (loginCode == 200) {
                                        LoginEvent event = new LoginEvent("EVENT_UPDATE_LOGIN_MESSAGE");
                                        EventBus.getDefault().post(event);
                                    } else {
                                        LoginEvent event = new LoginEvent("EVENT_UPDATE_UNLOGIN_MESSAGE");
                                        EventBus.getDefault().post(event);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      String responseString, Throwable throwable) {
                                    ToastUtils.showToast(getContext(), "登录失败");
                                }
                            });
                }else {
                    // On a non-200 code the server's own message is shown as the toast.
                    ToastUtils.showToast(getContext(),other.getMessage());
                }
                System.out.println("第三方注册");
            }

            @Override
            public void onFailure(int code, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(getContext(), "绑定失败");
            }

        });
    }


    /**
     * 将cookie信息同步到WebView
     */
    @SuppressWarnings("deprecation")
    private void syncCookies() {
        // 获取cookies
        PersistentCookieStore ccookie = new PersistentCookieStore(getContext());
        // Reads the cookies that PersistentCookieStore has persisted for this context.
        List<Cookie> lcookie = ccookie.getCookies();
        // 将cookies同步本地WebView
        CookieSyncManager.createInstance(getContext());
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // 同步前先移除会话Cookie
        cm.removeSessionCookie();
        // 同步cookies信息
        for (Cookie c : lcookie) {
            // Only the name and value are copied, so domain, path and expiry are dropped. For
            // example, a cookie named sid with value abc is set as "sid=abc" against baseUrl.
            String cookieString = c.getName() + "=" + c.getValue();
            cm.setCookie(ServerAPI.baseUrl, cookieString);
        }
        // 立即同步
        CookieSyncManager.getInstance().sync();
    }
}

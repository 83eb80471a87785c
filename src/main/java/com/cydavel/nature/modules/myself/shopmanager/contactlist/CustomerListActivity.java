/*
 * Shows the shop's customer list and opens a chat with the customer the user taps. onCreate
 * injects the views, starts the list request in getData and registers the row listener in
 * initView. The list reply is mapped to ContactBean rows for the side-bar list view. A tap posts
 * the row's id to the client-details endpoint, and that reply gives the seller's chat login and
 * the customer's chat user id, which loginAndOpenChat uses to sign in and start the chat screen.
 * The progress overlay shown at the tap is hidden on request failure, login success or login
 * error.
 */
package com.cydavel.nature.modules.myself.shopmanager.contactlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.ContactBean;
import com.cydavel.nature.modle.MSClientDetailsBean;
import com.cydavel.nature.modle.SecretLetterBean;
import com.cydavel.nature.modules.APP;
import com.valremex.utils.HttpClientUtils;
import com.cydavel.nature.weight.ListViewSideBar;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 客户列表
 */
public class CustomerListActivity extends Activity {
    /**
     * Last parsed list reply, replaced on each successful load.
     */
    private SecretLetterBean mSecretLetterBean;
    /**
     * Rows built from the list reply and handed to the side bar; a new list is made on each
     * successful load, so rows are never appended twice.
     */
    private ArrayList<ContactBean> arrBean;  //存储bean
    @ViewInject(R.id.lv_sidebar)
    private ListViewSideBar lvSideBar;
    /**
     * Overlay that stays up from a row tap until the details request fails or the chat login ends.
     */
    private SVProgressHUD svProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_list);
        ViewUtils.inject(this);
        svProgressHUD = new SVProgressHUD(this);
        // The list request runs before initView registers the listener; its reply is handled later
        // through the response callback.
        getData();
        initView();
    }

    private void initView() {
        lvSideBar.setOnItemListen(new ListViewSideBar.ICallBack() {
            @Override
            public void onClickItemListen(int index, String id) {
                // Rows with an empty or null id are ignored, so no overlay or request starts for
                // them.
                if (!TextUtils.isEmpty(id)) {
                    svProgressHUD.show();
                    AsyncHttpClient client = HttpClientUtils.getClient(CustomerListActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("id", id);
                    client.post(ServerAPI.clientDetails, params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Gson gson = new Gson();
                            MSClientDetailsBean bean = gson.fromJson(responseString, MSClientDetailsBean.class);
                            System.out.println(bean.getData().getOpenImClient().getUserId());
                            // The details reply holds both sides of the chat: the customer's chat
                            // user id becomes the peer, and the seller's user id and password
                            // become the login.
                            String customerUserId = bean.getData().getOpenImClient().getUserId();
                            String userId = bean.getData().getOpenImMemberSeller().getUserId();
                            String password = bean.getData().getOpenImMemberSeller().getPassword();
                            loginAndOpenChat(userId, password, customerUserId);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Only this failure path hides the overlay here; on success it stays
                            // up until the chat login in loginAndOpenChat reports back.
                            dismissSVProgressHUD();
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts to the shop client list endpoint with no parameters and rebuilds arrBean from every
     * entry in the reply's data list.
     */
    public void getData() {
        //商家的用户列表获取
        AsyncHttpClient client = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        client.post(ServerAPI.shopClientList, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println(responseString);
                Gson gson = new Gson();
                mSecretLetterBean = gson.fromJson(responseString, SecretLetterBean.class);
                arrBean = new ArrayList<ContactBean>();
                // Each entry maps its avatar to the head image and its signature to the message
                // line; follower display is switched off and every row is marked registered.
                for (SecretLetterBean.Data data : mSecretLetterBean.getData()) {
                    ContactBean contactBean = new ContactBean();
                    contactBean.setName(data.getName());
                    contactBean.setHeadUrl(data.getAvator());
                    contactBean.setMsg(data.getSignature());
                    contactBean.setLevel(data.getLevel());
                    contactBean.setShowFollower(false);
                    contactBean.setId(data.getId());
                    contactBean.setRegister(true);
                    arrBean.add(contactBean);
                }
                // Replaces the side bar's contents with the freshly built rows.
                lvSideBar.setData(arrBean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                System.out.println(responseString);
                Toast.makeText(CustomerListActivity.this, "客户列表加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Initialises the chat SDK with the app key, gets the kit for the seller account, turns on
     * notifications and logs in; the chat intent for customerUserId is built only after login
     * succeeds, because it comes from the logged-in kit.
     */
    private void loginAndOpenChat(String username, String password, final String customerUserId) {
        //使用 YWAPI 进行初始化
        YWAPI.init(getApplication(), APP.YWAPP);
        // Final so the login callback below can use the same kit to build the chat intent.
        final YWIMKit imKit = YWAPI.getIMKitInstance(username, APP.YWAPP);
        //开始接收消息通知
        imKit.setEnableNotification(true);
        YWLoginParam loginParam = YWLoginParam.createLoginParam(username, password);
        imKit.getLoginService().login(loginParam, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // Hidden before leaving for the chat screen so the overlay is not left up on
                // return.
                dismissSVProgressHUD();
                Intent intent = imKit.getChattingActivityIntent(customerUserId, APP.YWAPP);
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String message) {
                System.out.println(message);
                dismissSVProgressHUD();
                // Login errors hide the overlay and show a toast; the message text is only
                // printed.
                Toast.makeText(CustomerListActivity.this, "聊天登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.back})
    private void onClickBackView(View view) {
        finish();
    }

    /**
     * Opens the customer search screen.
     */
    @OnClick({2131624205})
    private void onClickSearch(View view) {
        startActivity(new Intent(this, SearchCustomerActivity.class));
    }

    /**
     * The isShowing check makes repeated calls, or calls with no overlay up, do nothing.
     */
    private void dismissSVProgressHUD() {
        if (svProgressHUD != null && svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }
}

/*
 * Lets the shop search its customers by nickname and start a chat with a result. The search button
 * posts the typed text to the same client list endpoint the full list uses, keeps the parsed reply
 * in bean and hands its data to SearchCustomerListAdapter. Tapping a row looks up that entry in
 * bean by position, posts its id to the client-details endpoint and, with the seller's chat login
 * from that reply, signs in and opens the chat with the customer. No progress overlay is used on
 * this screen.
 */
package com.cydavel.nature.modules.myself.shopmanager.contactlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.MSClientDetailsBean;
import com.cydavel.nature.modle.SecretLetterBean;
import com.cydavel.nature.modules.APP;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 客户搜索界面
 */
public class SearchCustomerActivity extends Activity {

    @ViewInject(R.id.back)
    private ImageButton back;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.et_search)
    private EditText editText;
    @ViewInject(R.id.searchButton)
    private Button searchButton;

    private SearchCustomerListAdapter adapter;
    /**
     * Latest search reply; the item listener reads rows from it, so it must match the list the
     * adapter is showing.
     */
    private SecretLetterBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfriends);
        ActivityUtils.addActivity(this);
        ViewUtils.inject(this);
        setListView();
    }

    private void setListView() {
        adapter = new SearchCustomerListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into bean's data because the adapter was given that
                // same list without reordering.
                SecretLetterBean.Data data = bean.getData().get(position);
                String customerId = data.getId();
                // Entries with an empty or null id start no request.
                if (!TextUtils.isEmpty(customerId)) {
                    AsyncHttpClient client = HttpClientUtils.getClient(SearchCustomerActivity.this);
                    RequestParams params = new RequestParams();
                    params.put("id", customerId);
                    client.post(ServerAPI.clientDetails, params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Gson gson = new Gson();
                            MSClientDetailsBean bean = gson.fromJson(responseString, MSClientDetailsBean.class);
                            System.out.println(bean.getData().getOpenImClient().getUserId());
                            // As in the full customer list, the customer's chat user id is the
                            // peer and the seller's user id and password are the login.
                            String customerUserId = bean.getData().getOpenImClient().getUserId();
                            String userId = bean.getData().getOpenImMemberSeller().getUserId();
                            String password = bean.getData().getOpenImMemberSeller().getPassword();
                            loginAndOpenChat(userId, password, customerUserId);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        }
                    });

                }
            }
        });
    }

    /**
     * Same flow as the full customer list: initialise the SDK, get the seller's kit, log in, and
     * only on success build and start the chat intent for customerUserId.
     */
    private void loginAndOpenChat(String username, String password, final String customerUserId) {
        //使用 YWAPI 进行初始化
        YWAPI.init(getApplication(), APP.YWAPP);
        final YWIMKit imKit = YWAPI.getIMKitInstance(username, APP.YWAPP);
        //开始接收消息通知
        imKit.setEnableNotification(true);
        YWLoginParam loginParam = YWLoginParam.createLoginParam(username, password);
        imKit.getLoginService().login(loginParam, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                Intent intent = imKit.getChattingActivityIntent(customerUserId, APP.YWAPP);
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String message) {
                // Login errors only show a toast; the error code and message are not used.
                ToastUtils.showToast(SearchCustomerActivity.this, "聊天登录失败");
            }
        });
    }

    @OnClick({R.id.back})
    private void onClickBack(View view) {
        finish();
    }

    @OnClick({R.id.searchButton})
    private void onClickSearchButton(View view) {
        actionSearchFriend();
    }

    /**
     * Empty text shows a prompt and sends nothing; otherwise the text goes as nickName, so typing
     * "li" posts nickName=li to the client list endpoint.
     */
    private void actionSearchFriend() {
        String info = editText.getText().toString();
        if (TextUtils.isEmpty(info)) {
            ToastUtils.showToast(this, "请输入搜索的内容");
        } else {
            AsyncHttpClient client = HttpClientUtils.getClient(this);
            RequestParams params = new RequestParams();
            params.put("nickName", info);
            client.post(ServerAPI.shopClientList, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = new Gson();
                    bean = gson.fromJson(responseString, SecretLetterBean.class);
                    // Gson returns null for an empty body, and in that case the previous results
                    // stay on screen.
                    if (bean != null) {
                        adapter.setData(bean.getData());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.showToast(SearchCustomerActivity.this, "搜索失败");
                }
            });
        }
    }
}

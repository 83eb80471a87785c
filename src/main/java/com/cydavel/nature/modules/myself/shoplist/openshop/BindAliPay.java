/*
 * Binds an Alipay account as the step after a successful shop application: the bind button posts
 * the account, with defaultCard false, as a JSON "param" field to ServerAPI.aliPayCardParams and
 * passes the reply's "data" string to ALiPayUtils.pay2. When pay2 reports success the screen opens
 * CertificationActivity with status 5 and closes. The activity is also registered on the default
 * EventBus from onCreate to onDestroy, so a posted FinishEvent closes it from elsewhere.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.FinishEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.valremex.payutils.ALiPayUtils;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * 进入-->填写支付宝-->绑定
 */
public class BindAliPay extends BaseActivity {

    private EditText etAliPay;
    private ALiPayUtils aLiPayUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        setActionBarTitle("绑定支付宝");
        etAliPay = (EditText) findViewById(R.id.ali_pay);
        Button btBind = (Button) findViewById(R.id.bt_bind_alipay);
        aLiPayUtils = new ALiPayUtils(this);

        // Registered before any request can start, so a success from pay2 leads to the
        // certification screen.
        aLiPayUtils.setCallBack(new ALiPayUtils.ALiPayCallBack() {
            @Override
            public void paySuccess() {
                // 跳转到实名认证界面
                actionCertificationActivity();
            }
        });

        // Registration needs the @Subscribe method below; unregistering in onDestroy stops the bus
        // from holding on to the finished activity.
        EventBus.getDefault().register(this);

        btBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(etAliPay.getText().toString())) {
                    ToastUtils.showToast(BindAliPay.this, "请填写支付宝账号");
                    return;
                }
                AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(BindAliPay.this);
                JSONObject object = new JSONObject();
                object.put("account", etAliPay.getText().toString());
                object.put("defaultCard", false);
                RequestParams params = new RequestParams();
                params.put("param", object.toJSONString());
                asyncHttpClient.post(ServerAPI.aliPayCardParams, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Every failure, whatever the status code, is reported as a connection
                        // problem.
                        ToastUtils.showToast(BindAliPay.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(responseString);
                            // A reply without a string "data" field throws JSONException, which is
                            // only printed, leaving the user on this screen with no message.
                            String orderInfo = object.getString("data");
                            aLiPayUtils.pay2(orderInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void actionCertificationActivity() {
        Intent intent = new Intent(this, CertificationActivity.class);
        // The status extra carries the value 5 to CertificationActivity.
        intent.putExtra("status", 5);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onEventFinish(FinishEvent event) {
        // Any FinishEvent posted on the default bus closes this screen, whether or not a bind
        // request is still running.
        finish();
    }
}

/*
 * Binds a phone number in two steps. getCheckNumber asks ServerAPI.validCode to text a code (type
 * v_bondPhone) and locks the button into a countdown, then bondPhone posts the phone and code to
 * bondPhone.do. The bind reply is stored in codeBean and signalled by posting a MessageEvent2 on
 * EventBus rather than handled in the callback. This activity's own main-thread subscriber
 * receives it and shows the result through showCode, so the registration made in onCreate must
 * stay in place until onDestroy removes it.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.event.MessageEvent2;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.valremex.utils.CountdownTimer;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BondPhoneActivity extends BaseActivity {
    private EditText et_bond_number;
    private EditText et_bond_check_number;
    private Button bond_get_number;
    private Button sure_bond;
    /**
     * Written by the bondPhone success callback and read by showCode; it is null until the first
     * bind reply is parsed.
     */
    private CodeBean codeBean;
    private static String TAG = BondPhoneActivity.class.getName();
    /**
     * Status value in codeBean.other that showCode treats as success.
     */
    private int code = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bondphone);
        ActivityUtils.addActivity(this);
        setActionBarTitle("绑定手机");
        useWhiteActionBar();
        et_bond_number = (EditText) findViewById(R.id.et_bond_number);
        et_bond_check_number = (EditText) findViewById(R.id.et_bond_check_number);
        bond_get_number = (Button) findViewById(R.id.bond_get_number);
        sure_bond = (Button) findViewById(R.id.sure_bond);

        // Bind results reach the screen only through the subscriber below, so this registration
        // must happen before any bind request can complete.
        EventBus.getDefault().register(this);

        bond_get_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckNumber();
            }
        });

        sure_bond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bondPhone();
            }
        });
    }

    /**
     * Handles only events whose data is EVENT_UPDATE_CODE, as posted by bondPhone's success
     * callback; other MessageEvent2 posts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegisterThread(MessageEvent2 messageEvent) {
        if ("EVENT_UPDATE_CODE" == messageEvent.getData()) {
            showCode();
        }
    }

    private void showCode() {
        // A code equal to 200 toasts success and closes the screen, and any other code shows the
        // server's message. A non-numeric code throws NumberFormatException here.
        if (Integer.parseInt(codeBean.getOther().getCode()) == code) {
            Toast.makeText(BondPhoneActivity.this, "绑定成功", Toast.LENGTH_LONG).show();
            BondPhoneActivity.this.finish();
        } else {
            Toast.makeText(BondPhoneActivity.this, codeBean.getOther().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void bondPhone() {
        // Runs only when the code field is non-empty, and sends whatever phone text is present at
        // that moment, including a number edited after the code was requested.
        if (!TextUtils.isEmpty(et_bond_check_number.getText().toString())) {
            AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(this);
            RequestParams param = new RequestParams();
            param.add("phone", et_bond_number.getText().toString());
            param.add("code", et_bond_check_number.getText().toString());
            asyncHttpClient.post(ServerAPI.baseUrl + "/gc_community/client/bondPhone.do", param, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Network or HTTP failures toast here directly, without going through
                    // EventBus.
                    Log.e(TAG, "failure");
                    ToastUtils.showToast(BondPhoneActivity.this, "绑定失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Log.e("responseString", responseString);
                        Gson gson = new Gson();
                        // If parsing throws, the error is only logged, no event is posted, and the
                        // user gets no message.
                        codeBean = gson.fromJson(responseString, CodeBean.class);
                        MessageEvent2 messageEvent2 = new MessageEvent2("EVENT_UPDATE_CODE");
                        EventBus.getDefault().post(messageEvent2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    private void getCheckNumber() {
        // Only the length is checked: exactly 11 characters passes, so a 10-digit entry is
        // rejected with a toast before any request is made.
        if (et_bond_number.getText().toString().length() != 11) {
            ToastUtils.showToast(BondPhoneActivity.this, "请输入正确手机号码");
        } else {
            AsyncHttpClient aClient = HttpClientUtils.getClient(this);
            RequestParams params = new RequestParams();
            params.add("phone", et_bond_number.getText().toString());
            params.add("type", "v_bondPhone");
            aClient.post(ServerAPI.validCode, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    ToastUtils.showToast(BondPhoneActivity.this, "获取验证码失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    Log.i(TAG, responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONObject other = jsonObject.getJSONObject("other");
                        // Success needs other.code == 200. The button is then disabled and given
                        // to a CountdownTimer run on its own thread.
                        if (other.getInt("code") == 200) {
                            ToastUtils.showToast(BondPhoneActivity.this, "验证码已发送，请留意短信");
                            bond_get_number.setEnabled(false);
                            bond_get_number.setText("60s后再获取");
                            new Thread(new CountdownTimer(bond_get_number)).start();
                        } else {
                            ToastUtils.showToast(BondPhoneActivity.this, "获取验证码失败");
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks the other object or its code field
                        // lands here.
                        ToastUtils.showToast(BondPhoneActivity.this, "获取验证码异常");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 生命周期onDestroy方法，一般在该方法中反注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps showCode from running on a destroyed activity when a late reply
        // arrives.
        EventBus.getDefault().unregister(this);
    }
}

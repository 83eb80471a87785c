/*
 * Binds a bank card. The user enters the reserved mobile number, the bank name and an SMS code,
 * while the card holder and card number come from the launching Intent. getValidCode requests the
 * SMS code and, on success, starts a background countdown whose TimeTextEvent posts setTimeText
 * applies to the button on the main thread. addCard checks the three fields, posts everything to
 * ServerAPI.addUc and closes the screen when the server answers 200. Registering with EventBus in
 * onCreate and unregistering in onDestroy is what lets the countdown reach the button.
 */
package com.cydavel.nature.modules.myself.persondata;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.OtherInfo;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ActivityUtils;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 银行卡二次认证
 */
public class SecondBindIdCardsActivity extends BaseActivity {

    @ViewInject(R.id.et_mobile)
    private EditText etMobile;

    @ViewInject(R.id.et_cardType)
    private EditText etCardType;

    @ViewInject(R.id.et_code)
    private EditText etCode;

    @ViewInject(R.id.getCode)
    private Button tvGetCode;

    private SVProgressHUD svProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondbindidcard);
        ActivityUtils.addActivity(this);
        setActionBarTitle("我的银行卡");
        useWhiteActionBar();
        // Must run before the input-type calls below, because etMobile and etCode stay null until
        // ViewUtils fills the @ViewInject fields.
        ViewUtils.inject(this);

        // Without this registration setTimeText never receives the countdown events.
        EventBus.getDefault().register(this);

        svProgressHUD = new SVProgressHUD(this);

        // Both the mobile number and the SMS code fields use the phone keypad.
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        etCode.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.getCode)
    private void onClickGetCode(View view) {
        getValidCode();
    }

    @OnClick(R.id.sureAddIdCard)
    private void onClickAddIdCard(View view) {
        addCard();
    }

    private void addCard() {
        String mobile = etMobile.getText().toString();
        String bankType = etCardType.getText().toString();
        String code = etCode.getText().toString();

        // The checks run in order and the first empty field shows its toast and returns, so no
        // request is sent until all three are filled.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, "请填写预留手机号");
            return;
        }

        if (TextUtils.isEmpty(bankType)) {
            ToastUtils.showToast(this, "请填写开户银行名称");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "请填写验证码");
            return;
        }

        AsyncHttpClient client = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        // realName and unionCard come from the Intent extras "cardHolder" and "account", which the
        // launching screen must supply.
        params.put("realName", getIntent().getStringExtra("cardHolder"));
        params.put("unionCard", getIntent().getStringExtra("account"));
        params.put("mobile", mobile);
        params.put("bankType", bankType);
        params.put("code", code);

        // The HUD is shown before the request, and both callbacks dismiss it.
        svProgressHUD.show();

        client.post(ServerAPI.addUc, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                OtherInfo otherInfo = new Gson().fromJson(responseString, OtherInfo.class);

                // The code is compared as the string "200"; any other code shows the server's
                // message and keeps the screen open.
                if (otherInfo.getOther().getCode().equals("200")) {
                    ToastUtils.showToast(SecondBindIdCardsActivity.this, "绑定成功");
                    finish();
                } else {
                    ToastUtils.showToast(SecondBindIdCardsActivity.this, otherInfo.getOther().getMessage());
                }

                svProgressHUD.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(SecondBindIdCardsActivity.this, "绑定失败");
                svProgressHUD.dismiss();
            }
        });
    }

    /**
     * Carries either the countdown text or null to mark the end; a single instance is reused for
     * every post of one countdown.
     */
    class TimeTextEvent {
        public String text;
    }

    // Countdown events are posted from a worker thread; the button is updated on the main thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTimeText(TimeTextEvent event) {
        // Non-null text shows the remaining seconds, while null re-enables the button and restores
        // its label.
        if (event.text != null) {
            tvGetCode.setText(event.text);
        } else {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    }

    public void getValidCode() {
        String phone = etMobile.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请填写手机号");
            return;
        }

        // Disabled before the request so repeated taps cannot start overlapping requests; it is
        // enabled again on failure or when the countdown ends.
        tvGetCode.setEnabled(false);

        AsyncHttpClient client = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.put("type", "v_addUC");
        params.put("phone", phone);

        client.post(ServerAPI.validCode, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                new Thread() {
                    @Override
                    public void run() {
                        TimeTextEvent event = new TimeTextEvent();
                        // Counts from 60 down to 1 with one post per second, so the label goes
                        // from 60 to 1 over about a minute before the final null post.
                        for (int i = 60; i > 0; i--) {
                            event.text = i + "秒后重新获取";
                            EventBus.getDefault().post(event);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Null tells setTimeText that the countdown is over.
                        event.text = null;
                        EventBus.getDefault().post(event);
                    }
                }.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(SecondBindIdCardsActivity.this, "获取验证码失败");
                tvGetCode.setEnabled(true);
            }
        });
    }

}

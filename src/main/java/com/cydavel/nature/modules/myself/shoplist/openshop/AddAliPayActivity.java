/*
 * Lets the user add an Alipay account: the commit button checks the field, shows a progress HUD
 * and posts the account, with defaultCard set to false, as a JSON string in the "param" form field
 * to ServerAPI.aliPayCardParams. The reply's "data" string is handed to ALiPayUtils.pay2, and the
 * success callback registered in onCreate then shows a toast and closes the screen. The HUD is
 * dismissed on both network success and failure.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.valremex.payutils.ALiPayUtils;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;

public class AddAliPayActivity extends BaseActivity {


    private ALiPayUtils aLiPayUtils;
    private SVProgressHUD svProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alipay);
        svProgressHUD = new SVProgressHUD(this);
        final EditText accountEdit = (EditText) findViewById(R.id.et_ali_account);
        Button commit = (Button) findViewById(R.id.bt_commit);
        aLiPayUtils = new ALiPayUtils(this);

        // Set before the button can trigger pay2, so a success reported by pay2 finds this
        // callback in place.
        aLiPayUtils.setCallBack(new ALiPayUtils.ALiPayCallBack() {
            @Override
            public void paySuccess() {
                ToastUtils.showToast(AddAliPayActivity.this, "添加支付宝成功");
                finish();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty account stops here with a toast and no request; whitespace alone passes
                // the check.
                if (TextUtils.isEmpty(accountEdit.getText().toString())) {
                    ToastUtils.showToast(AddAliPayActivity.this, "请填写支付宝账号");
                    return;
                }
                showSVProgressHUD();
                AsyncHttpClient asyncHttpClient = HttpClientUtils.getClient(AddAliPayActivity.this);
                JSONObject object = new JSONObject();
                object.put("account", accountEdit.getText().toString());
                object.put("defaultCard", false);
                RequestParams params = new RequestParams();
                params.put("param", object.toJSONString());
                asyncHttpClient.post(ServerAPI.aliPayCardParams, params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A network failure only hides the HUD; no message is shown and the screen
                        // stays open for another try.
                        dismissSVProgressHUD();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        dismissSVProgressHUD();
                        try {
                            // A reply without a string "data" field throws JSONException, which is
                            // printed and otherwise ignored, so pay2 is not called.
                            org.json.JSONObject object = new org.json.JSONObject(responseString);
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
    private void showSVProgressHUD() {
        // The isShowing check keeps repeated taps from showing the HUD again while it is already
        // up.
        if (svProgressHUD != null && !svProgressHUD.isShowing()) {
            svProgressHUD.show();
        }
    }

    private void dismissSVProgressHUD() {
        // Dismissing only when showing lets both response handlers call this without checking the
        // HUD state themselves.
        if (svProgressHUD != null && svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }
}

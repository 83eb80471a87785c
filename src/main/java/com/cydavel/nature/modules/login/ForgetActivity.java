/*
 * Password-reset screen: the user enters a phone number, requests a code by SMS, then types the
 * code and the new password twice and submits. getCheckNumber posts to validCode.do and, when the
 * nested other object carries code 200, disables the code button and starts a CountdownTimer
 * thread with it. changePassword posts the four fields to reNewPWD.do and, on code 200, hands the
 * account and password back to the caller with result code 20 and finishes. Two labels flip each
 * password field between hidden and visible input types.
 */
package com.cydavel.nature.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.LoginBean;
import com.valremex.utils.ToastUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.CountdownTimer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends Activity {

    private EditText et_register_number, et_register_check_number, et_register_password, et_second_password;
    private Button register_get_number;
    private ImageButton back;
    private TextView sure_register, tv_setPassword, tv_surePassword;
    //定义登录的返回对象
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpassword);
        ActivityUtils.addActivity(this);
        et_register_number = (EditText) findViewById(R.id.et_register_number);
        et_register_check_number = (EditText) findViewById(R.id.et_register_check_number);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        et_second_password = (EditText) findViewById(R.id.et_second_password);
        sure_register = (TextView) findViewById(R.id.sure_register);
        register_get_number = (Button) findViewById(R.id.yanzhengma);
        sure_register = (TextView) findViewById(R.id.sure_register);
        tv_setPassword = (TextView) findViewById(R.id.tv_setPassword);
        tv_surePassword = (TextView) findViewById(R.id.tv_surePassword);

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetActivity.this.finish();
            }
        });
        tv_setPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle by exact input-type value: visible is
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x90, 144), hidden is TYPE_CLASS_TEXT |
                // TYPE_TEXT_VARIATION_PASSWORD (1 | 0x80 = 129). A field at 144 goes to 129 and
                // one at 129 goes to 144; any other value, such as one with extra flags from the
                // layout, matches neither branch and the tap does nothing.
                if (et_register_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_register_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (et_register_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    et_register_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        tv_surePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the second password field, independent of the first, so each
                // field is shown or hidden on its own.
                if (et_second_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_second_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (et_second_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    et_second_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        register_get_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCheckNumber();
            }
        });
        sure_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePassword();
            }
        });
    }

    /**
     * 找回密码
     */
    private void changePassword() {
        // All four fields are sent as raw, untrimmed text and nothing here compares the two
        // passwords or checks the code, so the outcome rests on the code value in the response.
        String url = ServerAPI.baseUrl + "/gc_community/client/reNewPWD.do";
        AsyncHttpClient client = HttpClientUtils.getClient(ForgetActivity.this);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.add("account", et_register_number.getText().toString());
        params.add("code", et_register_check_number.getText().toString());
        params.add("Password1", et_register_password.getText().toString());
        params.add("Password2", et_second_password.getText().toString());
        // The handler is created on the main thread during the click, so loopj delivers these
        // callbacks there and the toasts, setResult and finish run on the UI thread.
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport errors and non-2xx statuses both land here and share the generic
                // failure toast; the screen stays open for another try.
                toastdefault();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // A malformed response, a missing other block or a non-numeric code throws and
                    // is printed below, with the failure toast.
                    LoginBean bean = gson.fromJson(responseString, LoginBean.class);
                    loginBean = (LoginBean) bean.clone();
                    // Only exactly 200 counts as success; a code of "201" or "500" shows the
                    // failure toast and leaves the screen open.
                    int status = Integer.parseInt(loginBean.getOther().getCode());
                    if (status == 200) {
                        toastsuccess();
                    } else {
                        toastdefault();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toastdefault();
                }
            }
        });
    }

    /**
     * Passes the typed account and new password back and closes, so a caller that started this
     * screen for a result receives them in onActivityResult.
     */
    private void toastsuccess() {
        Toast.makeText(ForgetActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
        Intent data = new Intent(ForgetActivity.this, LoginActivity.class);
        data.putExtra("account", et_register_number.getText().toString());
        data.putExtra("password", et_register_password.getText().toString());
        // The caller must check for 20; RESULT_OK (-1) is never set here, and a back press leaves
        // the default canceled result.
        setResult(20, data);
        finish();
    }

    private void toastdefault() {
        Toast.makeText(ForgetActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取验证码
     */
    private void getCheckNumber() {
        // Only the length is checked: exactly 11 characters passes, so a 10-character entry is
        // rejected while any 11-character text, digits or not, is sent.
        if (et_register_number.getText().toString().length() != 11) {
            ToastUtils.showLong(this, "请输入正确手机号码");
        } else {
            AsyncHttpClient client = HttpClientUtils.getClient(this);
            RequestParams params = new RequestParams();
            params.add("phone", et_register_number.getText().toString());
            params.add("type", "v_rePwd");
            client.post(ServerAPI.baseUrl + "/gc_community/client/validCode.do", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Network or non-2xx failure; the button stays enabled so the user can retry
                    // at once.
                    ToastUtils.showToast(ForgetActivity.this, "获取验证码失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i("ForgetActivity", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The status sits inside a nested other object; a missing other or code
                        // throws JSONException, which shows the exception toast rather than the
                        // failure one.
                        jsonObject = jsonObject.getJSONObject("other");
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            ToastUtils.showToast(ForgetActivity.this, "验证码已发送，请留意短信");
                            // Disabling here blocks further taps, and this class never re-enables
                            // the button, so that is left to the CountdownTimer that receives it.
                            register_get_number.setEnabled(false);
                            register_get_number.setText("60s后再获取");
                            // A new thread is started for each successful request and handed the
                            // button itself.
                            new Thread(new CountdownTimer(register_get_number)).start();
                        } else {
                            ToastUtils.showLong(ForgetActivity.this, "获取验证码失败");
                        }
                    } catch (JSONException e) {
                        // Covers a body that is not JSON or lacks other or code; the button stays
                        // enabled for a retry.
                        ToastUtils.showLong(ForgetActivity.this, "获取验证码异常");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}

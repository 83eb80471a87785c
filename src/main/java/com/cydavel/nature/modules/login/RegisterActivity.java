/*
 * Registration screen that runs either a plain phone-number sign-up or, when started with
 * regist_type 101, a sign-up that also binds a third-party identity from the intent extras.
 * Entering exactly 11 characters lets the user request an SMS code. Submitting then requires a
 * six-character code and two identical passwords. Plain sign-up stores the reply in codeBean and
 * sends a CodeEvent back to this activity's own subscriber, which saves the credentials and opens
 * LoginActivity on code 200. Third-party sign-up logs in through login3 right away and posts a
 * LoginEvent carrying the parsed bean, which LoginPresenter's subscriber uses.
 */
package com.cydavel.nature.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.cydavel.nature.event.CodeEvent;
import com.cydavel.nature.event.LoginEvent;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.cydavel.nature.modle.LoginBean;
import com.cydavel.nature.modle.other.Other;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.CountdownTimer;
import com.valremex.utils.HttpClientUtils;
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

public class RegisterActivity extends Activity {
    private EditText et_register_number, et_register_password, et_second_password, et_register_check_number;
    private ImageButton back;
    private Button register_get_number;
    private static String TAG = RegisterActivity.class.getName();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TextView sure_register, tv_setPassword, tv_surePassword;
    /**
     * Set by register() just before it posts the CodeEvent, and read by showCode when that event
     * arrives.
     */
    private CodeBean codeBean;
    /**
     * code is the success value showCode compares against. loginType starts at 100 and is replaced
     * from the regist_type extra, where 101 selects the third-party flow.
     */
    private int code = 200;
    private int loginType=100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        ActivityUtils.addActivity(this);
        // Registered here and unregistered in onDestroy, so CodeEvents reach showCode only while
        // this activity is alive.
        EventBus.getDefault().register(this);
        et_register_number = (EditText) findViewById(R.id.et_register_number);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        et_second_password = (EditText) findViewById(R.id.et_second_password);
        et_register_check_number = (EditText) findViewById(R.id.et_register_check_number);
        back = (ImageButton) findViewById(R.id.login_back);
        register_get_number = (Button) findViewById(R.id.yanzhengma);
        sure_register = (TextView) findViewById(R.id.sure_register);
        tv_setPassword= (TextView) findViewById(R.id.tv_setPassword);
        tv_surePassword= (TextView) findViewById(R.id.tv_surePassword);

        // Both password fields start with the visible-password type. The two toggles below switch
        // each field between that type and TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        et_register_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_second_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_register_number.setInputType(InputType.TYPE_CLASS_PHONE);
        et_register_check_number.setInputType(InputType.TYPE_CLASS_PHONE);

        tv_setPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two exact input-type values are recognised. A field holding any other
                // type is left unchanged by the click.
                if (et_register_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_register_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (et_register_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    et_register_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        tv_surePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_second_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    et_second_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else if (et_second_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    et_second_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

            }
        });

        // A missing extra gives 100, the plain flow. It is read here, before any click can reach
        // the submit listener below.
        loginType = getIntent().getIntExtra("regist_type", 100);

        register_get_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckNumber();
            }
        });

        sure_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 101 selects registerThd, and every other value falls through to plain register.
                if (loginType == 101){
                    registerThd();
                }else {
                    register();
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after loginType is read, so a 101 start gets the binding title.
        checkThd();
    }

    private void checkThd(){
        if (loginType == 101){
            ((TextView)findViewById(R.id.tv_title)).setText("注册绑定");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegisterThread(CodeEvent event) {
        String eventType = event.getData();
        if ("EVENT_SHOWE_CODE" == eventType) {
            showCode();
        }
    }

    //获取注册验证码
    private void getCheckNumber() {
        // Only the length is checked. Any 11 characters pass, for example eleven digits, and the
        // phone input type just shapes the keyboard.
        if (et_register_number.getText().toString().length() != 11) {
            ToastUtils.showToast(this, "请输入正确手机号码");
        } else {
            AsyncHttpClient client = HttpClientUtils.getClient(RegisterActivity.this);
            RequestParams params = new RequestParams();
            params.add("phone", et_register_number.getText().toString());
            params.add("type", "v_regPhone");
            client.post(ServerAPI.baseUrl + "/gc_community/client/validCode.do", params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtils.showToast(RegisterActivity.this, "获取验证码失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.i(TAG, responseString);
                    try {
                        JSONObject jobj = new JSONObject(responseString);
                        // The reply's other.code decides the outcome. 200 starts the cooldown,
                        // while any other code or unparseable JSON shows the error toast.
                        int jcode = jobj.getJSONObject("other").getInt("code");
                        if (jcode == 200) {
                            ToastUtils.showToast(RegisterActivity.this, "验证码已发送，请留意短信");
                            // The button is disabled and given a 60-second label, then a
                            // CountdownTimer runnable holding the button is started on its own
                            // thread.
                            register_get_number.setEnabled(false);
                            register_get_number.setText("60s后再获取");
                            new Thread(new CountdownTimer(register_get_number)).start();
                        } else {
                            ToastUtils.showToast(RegisterActivity.this, "获取验证码异常");
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast(RegisterActivity.this, "获取验证码异常");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showCode() {
        // Compares the parsed code with the code field, 200. On a match, the trimmed number and
        // password go into the private Regist_INFO preferences and LoginActivity is opened with
        // the regist extra. Any other code shows the already-registered toast.
        if (Integer.parseInt(codeBean.getOther().getCode()) == code) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
            sharedPreferences = getSharedPreferences("Regist_INFO", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putString("RegistNumber", et_register_number.getText().toString().trim());
            editor.putString("RegistPassword", et_register_password.getText().toString().trim());
            // commit writes synchronously, so the values are stored before LoginActivity starts.
            editor.commit();
            Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
            i.putExtra("regist", "regist");
            startActivity(i);
            finish();
        } else {
            Toast.makeText(this, "该账号已被注册", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 第三方账号注册绑定
     */
    private void registerThd(){
        // The checks run in order: code length 6 first, then password equality. The phone number
        // is not checked again on submit.
        if (et_register_check_number.getText().toString().length() != 6) {
            ToastUtils.showToast(this, "请输入正确验证码");
        } else if (!et_register_password.getText().toString().equals(et_second_password.getText().toString())) {
            ToastUtils.showToast(this, "输入密码不一致，请重新输入");
        } else {
            AsyncHttpClient client = HttpClientUtils.getClient(RegisterActivity.this);
            RequestParams params = new RequestParams();
            params.add("account", et_register_number.getText().toString());
            params.add("code", et_register_check_number.getText().toString());
            // Passwords go as pwd1 and pwd2 here, while register() uses Password1 and Password2.
            params.add("pwd1", et_register_password.getText().toString());
            params.add("pwd2", et_second_password.getText().toString());
            // The identity comes from the intent extras set by whoever started this screen in
            // binding mode.
            params.add("userId", getIntent().getStringExtra("userId"));
            params.add("type", getIntent().getStringExtra("type"));
            params.add("userName", getIntent().getStringExtra("userName"));
            params.add("headUrl", getIntent().getStringExtra("headUrl"));
            params.add("unionid", getIntent().getStringExtra("unionid"));
            client.post(ServerAPI.register3, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    System.out.println(responseString);
                    try {
                        CodeBean regBean = new Gson().fromJson(responseString, CodeBean.class);
                        // A non-200 code or an unparseable reply stops here with a toast. Only
                        // success continues to login3.
                        if (Integer.parseInt(regBean.getOther().getCode()) != 200) {
                            ToastUtils.showToast(RegisterActivity.this, "注册失败");
                            return;
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(RegisterActivity.this, "注册失败");
                        return;
                    }
                    // 注冊后三方直接完成登录
                    final RequestParams params = new RequestParams();
                    params.put("userId", getIntent().getStringExtra("userId"));
                    params.put("type", getIntent().getStringExtra("type"));
                    HttpClientUtils.getClient(RegisterActivity.this).post(ServerAPI.login3,
                            params, new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers,
                                                      String res) {
                                    Gson gson = new Gson();
                                    LoginBean bean = gson.fromJson(res,
                                            LoginBean.class);
                                    bean.getData();
                                    Other other = bean.getOther();
                                    // Both branches attach the bean to the event, so
                                    // LoginPresenter's subscriber uses it instead of its own
                                    // field.
                                    if (Integer.parseInt(other.getCode())==200){
                                        LoginEvent event = new LoginEvent("EVENT_UPDATE_LOGIN_MESSAGE");
                                        event.loginBean = bean;
                                        EventBus.getDefault().post(event);
                                    }else {
                                        LoginEvent event = new LoginEvent("EVENT_UPDATE_UNLOGIN_MESSAGE");
                                        event.loginBean = bean;
                                        EventBus.getDefault().post(event);
                                        // Only the failure branch finishes this activity. On
                                        // success it stays open.
                                        RegisterActivity.this.finish();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                                      String responseString, Throwable throwable) {
                                    ToastUtils.showToast(RegisterActivity.this, "登录失败");
                                }
                            });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    ToastUtils.showToast(RegisterActivity.this, "注册失败");
                }

            });
        }
    }

    /**
     * Applies the same checks as registerThd, then posts to register.do. The reply is not acted on
     * here: it is cloned into codeBean, and the posted CodeEvent leads to showCode on the main
     * thread.
     */
    private void register() {
        if (et_register_check_number.getText().toString().length() != 6) {
            ToastUtils.showToast(this, "请输入正确验证码");
        } else if (!et_register_password.getText().toString().equals(et_second_password.getText().toString())) {
            ToastUtils.showToast(this, "输入密码不一致，请重新输入");
        } else {
            AsyncHttpClient client = HttpClientUtils.getClient(RegisterActivity.this);
            RequestParams params = new RequestParams();
            params.add("account", et_register_number.getText().toString());
            params.add("code", et_register_check_number.getText().toString());
            params.add("Password1", et_register_password.getText().toString());
            params.add("Password2", et_second_password.getText().toString());
            client.post(ServerAPI.baseUrl + "/gc_community/client/register.do", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        Gson gson = new Gson();
                        CodeBean bean = gson.fromJson(responseString, CodeBean.class);
                        // Stored before the event is posted, because showCode reads the field when
                        // the event arrives.
                        codeBean = (CodeBean) bean.clone();
                        CodeEvent event = new CodeEvent("EVENT_SHOWE_CODE");
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        // Covers malformed replies and clone failures. No event is posted, so
                        // showCode does not run.
                        ToastUtils.showToast(RegisterActivity.this, "注册失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.e(TAG, "failure");
                    ToastUtils.showToast(RegisterActivity.this, "注册失败");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

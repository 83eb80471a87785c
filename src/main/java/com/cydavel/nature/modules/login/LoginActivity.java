/*
 * Runs the sign-in screen. When a saved token exists it jumps straight to MainActivity; otherwise
 * it wires up the account and password form and three third-party login buttons. Form logins go to
 * LoginPresenter, which calls back through the LoginView methods here to read the fields, save
 * results to SharedPreferences and navigate. Third-party logins go through UMShareAPI in two
 * steps: umAuthListener stores the authorization ids, then umAuthUserListener stores the nickname
 * and avatar and asks the presenter to log in with a platform type string. A login_type extra of
 * 101 switches the form into a binding mode that registers the passed-in third-party account
 * instead.
 */
package com.cydavel.nature.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.event.FinishEvent2;
import com.cydavel.nature.modle.WeiBoBean;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.iv.LoginView;
import com.valremex.utils.ActivityUtils;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends Activity implements LoginView {
    private static final String Login_Tag = "Login_Tag";
    private ImageView back;
    private RelativeLayout goto_register;
    private EditText login_et_name, login_et_password;
    private TextView login;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String RegistNumber;
    private String RegistPassword;
    private SharedPreferences preferences;
    private static final String LOGININFO = "LOGININFO";
    private String NORMAL_Token = null;
    private String type;
    private String userName;
    private SharedPreferences shPreferences;

    private ImageView wxLogin, qqlog, weibolog;

    String openid;
    String refresh_token;
    String access_token;
    String unionid;
    String headimgurl;
    String nickname;
    Map<String, String> wxinfo;
    private UMShareAPI mShareAPI = null;
    private int flag = 0;//判断是从哪里进入到登陆界面的，默认为0
    private LoginPresenter presenter;

    private CheckBox checkBox_remeberPassword;
    private TextView checkBox_forgetPassword;

    private int loginType = 0;//源是手机 100，联合登录 101
    private String userId;
    private String headUrl;
    private String nor_token;
    private String wx_token;
    private String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_phone);
        ActivityUtils.addActivity(this);
        EventBus.getDefault().post(new FinishEvent2());
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        flag = getIntent().getIntExtra("MyselfFragmentFlag", 0);
        mShareAPI = UMShareAPI.get(getApplicationContext());
        preferences = getSharedPreferences("Normal_Info", MODE_PRIVATE);
        if (preferences != null) {
            // An empty string is the default for a missing token, and any non-empty token counts
            // as logged in, which sends the user to MainActivity with MAIN_FRAM_TAG set to 2.
            token = preferences.getString("NORMAL_Token", "");
            if (!TextUtils.isEmpty(token)) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                MainActivity.MAIN_FRAM_TAG = 2;
                startActivity(intent);
                // finish() does not return, so the rest of onCreate still runs and wires up the
                // views of this finishing activity, including creating the presenter.
                finish();
            }

            // Credentials stored by registration; they are only applied to the form when the
            // regist extra is present.
            sharedPreferences = getSharedPreferences("Regist_INFO", MODE_PRIVATE);
            RegistNumber = sharedPreferences.getString("RegistNumber", "");
            RegistPassword = sharedPreferences.getString("RegistPassword", "");

            back = (ImageView) findViewById(R.id.back);
            goto_register = (RelativeLayout) findViewById(R.id.goto_register);
            login_et_name = (EditText) findViewById(R.id.login_et_name);
            login_et_password = (EditText) findViewById(R.id.login_et_password);
            login = (TextView) findViewById(R.id.login);

            wxLogin = (ImageView) findViewById(R.id.weixinlog);
            checkBox_remeberPassword = (CheckBox) findViewById(R.id.checkBox_remeberPassword);
            checkBox_forgetPassword = (TextView) findViewById(R.id.checkBox_forgetPassword);
            qqlog = (ImageView) findViewById(R.id.qqlog);
            weibolog = (ImageView) findViewById(R.id.weibolog);

            // Pre-fills the form with the last values written by saveEditTextInfo.
            shPreferences = getSharedPreferences("EditText_Info", MODE_PRIVATE);
            if (shPreferences != null) {
                login_et_name.setText(shPreferences.getString("NORMAL_ACCOUNT", ""));
                login_et_password.setText(shPreferences.getString("NORMAL_PASSWORD", ""));
            }
            checkBox_forgetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //忘记登录密码
                    Intent intent = new Intent(LoginActivity.this, ForgetActivity.class);
                    // Uses request code 0; onActivityResult refills the form when the result code
                    // is 20.
                    startActivityForResult(intent, 0);
                }
            });
            // Any non-empty regist extra overrides the EditText_Info values, so this must stay
            // after that pre-fill.
            String tag = getIntent().getStringExtra("regist");
            if (!TextUtils.isEmpty(tag)) {
                login_et_name.setText(RegistNumber);
                login_et_password.setText(RegistPassword);
            }
            // The presenter subscribes to EventBus here and unsubscribes in onDestroy, so the two
            // calls must stay paired.
            presenter = new LoginPresenter(LoginActivity.this, LoginActivity.this);
            presenter.registerEventBus();

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            });

            checkBox_remeberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkBox_remeberPassword.isChecked()) {
                    }
                }
            });


            goto_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            });

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both trimmed fields must be non-empty in either mode. With loginType 101,
                    // the extras captured at the end of onCreate go to registerThirdParty;
                    // otherwise login() is called with no arguments.
                    if (TextUtils.isEmpty(getUserName()) || TextUtils.isEmpty(getPassword())) {
                        Toast.makeText(LoginActivity.this, "请输入账号或密码", Toast.LENGTH_LONG).show();
                    } else {
                        if (loginType == 101) {
                            presenter.registerThirdParty(userId, type, userName, headUrl, unionid);
                        } else {
                            presenter.login();
                        }
                    }
                }
            });

            //微信登录
            wxLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    // Starts step one of the third-party flow. The SDK returns through
                    // onActivityResult, which forwards to mShareAPI, and the result reaches
                    // umAuthListener.
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                }
            });

            qqlog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                }
            });

            weibolog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                }
            });
            // Defaults to 100 when the extra is absent. Only 101 changes anything: it hides the
            // extra rows, relabels the button and captures the identity extras that the login
            // button passes on.
            loginType = getIntent().getIntExtra("login_type", 100);
            if (100 == loginType) {

            } else if (101 == loginType) {   //联合登录
                setInitView();
                userId = getIntent().getStringExtra("userId");
                type = getIntent().getStringExtra("type");
                userName = getIntent().getStringExtra("userName");
                headUrl = getIntent().getStringExtra("headUrl");
                // Overwrites the unionid field that getUnionid returns, so in binding mode the
                // extra wins over any earlier authorization value.
                unionid = getIntent().getStringExtra("unionid");
            }
        }

    }

    /**
     * Puts the form into binding mode by hiding rl_2 and view_bottom and relabeling the button. It
     * needs login to be bound already, which onCreate does before calling it.
     */
    private void setInitView() {
        findViewById(R.id.rl_2).setVisibility(View.GONE);
        findViewById(R.id.view_bottom).setVisibility(View.GONE);
        login.setText("登录并绑定");


    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity before finishing, so Back lands on MainActivity whatever started this
        // screen.
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public Boolean isChecked() {
        // Exposes the remember-password box state through LoginView.
        return checkBox_remeberPassword.isChecked() ? true : false;
    }

    @Override
    public String getUserName() {
        // The value is trimmed, so input made only of whitespace counts as empty for the login
        // button check.
        return login_et_name.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return login_et_password.getText().toString().trim();
    }


    @Override
    public void showToast(int code) {
        // Ignores code. It navigates to MainActivity with the LOGININFO extra and tab tag 2, then
        // finishes.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        MainActivity.MAIN_FRAM_TAG = 2;
        intent.putExtra(LOGININFO, LOGININFO);
        startActivity(intent);
        finish();


    }

    @Override
    public void showLostToast() {
        // Shows whatever error text the presenter currently holds.
        Toast.makeText(LoginActivity.this, presenter.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate. It also runs when onCreate took the saved-token
        // path, because the presenter is created in that case too.
        presenter.unregisterEventBus();
    }

    @Override
    public void saveNormalInfo() {
        // Writes the session keys that onCreate checks, so a non-empty NORMAL_Token makes the next
        // launch skip this screen; commit() writes synchronously.
        sharedPreferences = getSharedPreferences("Normal_Info", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("NORMAL_Token", presenter.getToken());
        editor.putString("NORMAL_Name", presenter.getUserName());//昵称
        editor.putString("NORMAL_POINT", presenter.getPoint());
        editor.putString("NORMAL_MONEY", presenter.getMoney());
        editor.putString("NORMAL_LogInfo", "NORMAL_LogInfo");//登录状态
        editor.commit();
    }

    @Override
    public void saveEditTextInfo() {
        shPreferences = getSharedPreferences("EditText_Info", MODE_PRIVATE);
        // Cleared first so that only the two current keys remain; the values are trimmed like the
        // getters.
        shPreferences.edit().clear().commit();
        editor = shPreferences.edit();
        editor.putString("NORMAL_ACCOUNT", login_et_name.getText().toString().trim());
        editor.putString("NORMAL_PASSWORD", login_et_password.getText().toString().trim());
        editor.commit();
    }


    /**
     * 接收回跳
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With null data nothing runs, not even the super call or the forward to mShareAPI.
        if (null != data) {
            // Result code 20 carries account and password extras that refill the form.
            if (20 == resultCode) {
                Bundle bundle = data.getExtras();
                login_et_name.setText(bundle.getString("account"));
                login_et_password.setText(bundle.getString("password"));

            }
            super.onActivityResult(requestCode, resultCode, data);
            // Lets the share SDK complete its authorization flow from the returned intent.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void intoIntent() {
        // Same navigation as showToast, but the intent carries the Login_Tag extra instead of
        // LOGININFO.
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra(Login_Tag, Login_Tag);
        MainActivity.MAIN_FRAM_TAG = 2;
        startActivity(intent);
        finish();

    }

    /**
     * This getter and the ones below return values filled by the two auth listeners; each stays
     * null until a third-party authorization sets it.
     */
    @Override
    public String getRefresh_token() {


        return refresh_token;


    }

    @Override
    public String getOpenid() {


        return openid;


    }

    @Override
    public String getAccess_token() {

        return access_token;
    }

    @Override
    public String getUnionid() {
        return unionid;
    }

    @Override
    public String getNickname() {

        return nickname;
    }

    @Override
    public String getHeadimgurl() {
        return headimgurl;
    }


    @Override//将 微信 wxToken 保存到本地
    public void saveWXToken() {
        // Clears WX_INFO, then stores the presenter's WeChat token under token. It also reassigns
        // preferences, which onCreate had pointed at Normal_Info.
        preferences = getSharedPreferences("WX_INFO", MODE_PRIVATE);
        preferences.edit().clear().commit();
        preferences.edit().putString("token", presenter.getWxToken()).commit();
    }

    //授权回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Step one: each platform names its ids differently, so they are mapped onto shared
            // fields. QQ leaves refresh_token untouched, and SINA uses uid as openid. Each case
            // then requests the profile, which umAuthUserListener handles.
            switch (platform) {
                case WEIXIN:
                    openid = data.get("openid");
                    refresh_token = data.get("refresh_token");
                    access_token = data.get("access_token");
                    unionid = data.get("unionid");

                    mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthUserListener);
                    break;

                case QQ:
                    openid = data.get("openid");
                    access_token = data.get("access_token");
                    unionid = data.get("uid");

                    mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthUserListener);

                    break;

                case SINA:
                    openid = data.get("uid");
                    refresh_token = data.get("refresh_token");
                    access_token = data.get("access_token");
                    unionid = data.get(null);

                    mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthUserListener);
                    break;
            }
        }

        // Failure and cancel do nothing and leave the screen as it is.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    /**
     * Step two: fills nickname and headimgurl, then calls loginWithType with wxsession, qq or
     * sina.
     */
    private UMAuthListener umAuthUserListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            // A null profile map ends the flow without any login call.
            if (data != null) {
                switch (platform) {
                    case WEIXIN:
                        nickname = data.get("nickname");

                        headimgurl = data.get("headimgurl");
                        presenter.loginWithType("wxsession");


                        break;


                    case QQ:
                        nickname = data.get("screen_name");
                        headimgurl = data.get("profile_image_url");
                        presenter.loginWithType("qq");

                        break;

                    case SINA:
                        // SINA profile data arrives as a map whose result entry is JSON text. The
                        // map is serialized and parsed again with fastjson to pull out result,
                        // which Gson then maps onto WeiBoBean.
                        String jsonObject = JSONObject.toJSONString(data);
                        //FastJson
                        com.alibaba.fastjson.JSONObject object
                                = JSONObject.parseObject(jsonObject);
                        String result = object.getString("result");
                        //Gson
                        Gson gson = new Gson();
                        WeiBoBean weiBoBean = gson.fromJson(result, WeiBoBean.class);
                        nickname = weiBoBean.getScreen_name();
                        headimgurl = weiBoBean.getProfile_image_url();
                        presenter.loginWithType("sina");
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };


}

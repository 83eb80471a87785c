/*
 * Reads a third-party profile from the launching intent, shows the name, a circular avatar and a
 * greeting chosen by the qq, wxsession or sina type, then forwards the same five extras to
 * LoginActivity or RegisterActivity along with the value 101. Views and click handlers are bound
 * by xUtils injection in onCreate, so setView can only run after ViewUtils.inject has filled the
 * fields.
 */
package com.cydavel.nature.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.valremex.utils.CircleTransformation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

/**
 * 第三方登录后未绑定账号时提示登录或注册
 */

public class BindAccountActivity extends Activity {

    @ViewInject(R.id.tv_name_title)
    private TextView tvNameTitle;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.iv_head)
    private ImageView ivHead;

    @ViewInject(R.id.iv_finish)
    private ImageView ivFinish;

    /**
     * Copied from the intent extras in onCreate; openid comes from the userId extra, and both
     * buttons pass all five on unchanged under the same keys.
     */
    private String openid, type, userName, headUrl, unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_accont);
        // Must come before setView: the @ViewInject fields stay null until injection runs, and the
        // @OnClick handlers are wired here too.
        ViewUtils.inject(this);
        openid = getIntent().getStringExtra("userId");
        type = getIntent().getStringExtra("type");
        userName = getIntent().getStringExtra("userName");
        headUrl = getIntent().getStringExtra("headUrl");
        unionid = getIntent().getStringExtra("unionid");
        setView();
    }

    private void setView() {
        tvName.setText(userName);
        Picasso.with(this).load(headUrl).transform(new CircleTransformation()).into(ivHead);
        // A switch on a String throws NullPointerException when the type extra is absent; a type
        // other than the three cases leaves the title text as set in the layout.
        switch (type) {
            case "qq":
                tvNameTitle.setText("亲爱的qq用户：");
                break;
            case "wxsession":
                tvNameTitle.setText("亲爱的微信用户：");
                break;
            case "sina":
                tvNameTitle.setText("亲爱的新浪微博用户：");
                break;
        }
    }

    @OnClick(R.id.btn_login)
    private void onClickLogin(View view) {
        Intent intent = new Intent(BindAccountActivity.this, LoginActivity.class);
        // login_type 101 marks this launch for LoginActivity; the register button sends the same
        // value under the regist_type key instead.
        intent.putExtra("login_type", 101);
        intent.putExtra("userId", openid);
        intent.putExtra("type", type);
        intent.putExtra("userName", userName);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("unionid", unionid);
        BindAccountActivity.this.startActivity(intent);
    }

    @OnClick(R.id.btn_register)
    private void onClickRegiest(View view) {
        Intent intent = new Intent(BindAccountActivity.this, RegisterActivity.class);
        intent.putExtra("regist_type", 101);
        intent.putExtra("userId", openid);
        intent.putExtra("type", type);
        intent.putExtra("userName", userName);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("unionid", unionid);
        BindAccountActivity.this.startActivity(intent);
    }

    @OnClick(R.id.iv_finish)
    private void onClickFinish(View view) {
        // Closes without setting a result, returning to the screen that launched this one.
        BindAccountActivity.this.finish();
    }
}

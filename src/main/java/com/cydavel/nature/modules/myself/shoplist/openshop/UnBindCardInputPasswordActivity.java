/*
 * Lets the user enter a password to remove the card whose number arrives in the "card_number"
 * intent extra. A click sends the password and card number to the server. When the server's code
 * is "200", it shows a success toast, posts a CardUnbindEvent on the default EventBus and closes.
 * Any other code shows the server's message instead.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.event.CardUnbindEvent;
import com.cydavel.nature.modle.AddressBean;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

public class UnBindCardInputPasswordActivity extends BaseActivity {

    @ViewInject(R.id.et_password)
    private EditText etPassword;
    /**
     * Read from the "card_number" extra in onCreate and sent as "unionCard"; null when the extra
     * is absent.
     */
    private String mCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_input_password);
        ActivityUtils.addActivity(this);
        useWhiteActionBar();
        setActionBarTitle("输入密码");
        // Must run after setContentView, because injection looks up R.id.et_password in the
        // inflated layout; until then etPassword is null.
        ViewUtils.inject(this);
        mCardNumber = getIntent().getStringExtra("card_number");
    }

    /**
     * xUtils wires this handler to the view with this id during ViewUtils.inject in onCreate.
     */
    @OnClick(2131624531)
    private void onClickUnBind(View v) {
        String password = etPassword.getText().toString();
        // An empty field stops here with a prompt and sends nothing; a field of spaces is not
        // empty and is sent as typed.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "请输入密码");
        } else {
            AsyncHttpClient httpClient = HttpClientUtils.getClient(this);
            RequestParams params = new RequestParams();
            params.put("pwd", password);
            params.put("unionCard", mCardNumber);
            httpClient.post(ServerAPI.delUc, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Gson gson = new Gson();
                    AddressBean bean = gson.fromJson(responseString, AddressBean.class);
                    // Success is judged by the body's code string, not the HTTP status; only the
                    // exact text "200" counts.
                    if (bean.getOther().getCode().equals("200")) {
                        ToastUtils.showToast(UnBindCardInputPasswordActivity.this,"解绑成功");
                        // Posted before finish so that subscribers such as UnBindIdCardActivity
                        // close as well, taking the user back past both screens.
                        EventBus.getDefault().post(new CardUnbindEvent());
                        finish();
                    }else {
                        ToastUtils.showToast(UnBindCardInputPasswordActivity.this, bean.getOther().getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Reached when the request itself fails, for example with no connection or a
                    // non-2xx status; the entered password stays in the field.
                    ToastUtils.showToast(UnBindCardInputPasswordActivity.this, "解绑失败，请检查您的网络");
                }
            });
        }
    }

}

/*
 * Shows a bound card's bank name and number, taken from intent extras, and removes the card on
 * click by posting the "ali_id" extra to the deleteAliPayCard endpoint. A "200" code in the
 * response closes the screen; any other code shows the server's message. The activity registers on
 * the default EventBus in onCreate and unregisters in onDestroy. While registered, a
 * CardUnbindEvent posted elsewhere, such as by UnBindCardInputPasswordActivity, also finishes it.
 */
package com.cydavel.nature.modules.myself.shoplist.openshop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import org.greenrobot.eventbus.Subscribe;

public class UnBindIdCardActivity extends BaseActivity {
    private String mBankName;
    private String mCardNumber;
    @ViewInject(R.id.tv_bank_name)
    private TextView tvBankName;
    @ViewInject(R.id.tv_bank_number)
    private TextView tvBankNumber;
    /**
     * Record id from the "ali_id" extra, sent as "id" in the removal request.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_idcard);
        setActionBarTitle("我的银行卡");
        ActivityUtils.addActivity(this);
        useWhiteActionBar();
        // Paired with the unregister in onDestroy; without that, the bus keeps this destroyed
        // activity and would still call finishView on it.
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
        mBankName = getIntent().getStringExtra("bank_name");
        mCardNumber = getIntent().getStringExtra("card_number");
        mId = getIntent().getStringExtra("ali_id");
        // Needs ViewUtils.inject to have run first, otherwise tvBankName and tvBankNumber are
        // null.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        tvBankName.setText(mBankName);
        tvBankNumber.setText(mCardNumber);
    }

    /**
     * Sends the request at once, with no password step; success here closes only this screen and
     * posts no event.
     */
    @OnClick(2131624529)
    private void onClickUnBind(View v) {
        AsyncHttpClient httpClient = HttpClientUtils.getClient(this);
        RequestParams params = new RequestParams();
        params.put("id", mId);
        httpClient.post(ServerAPI.deleteAliPayCard, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                AddressBean bean = gson.fromJson(responseString, AddressBean.class);
                // Same rule as the other removal screen: only the exact code string "200" means
                // the card was removed.
                if (bean.getOther().getCode().equals("200")) {
                    ToastUtils.showToast(UnBindIdCardActivity.this, "成功解除绑定");
                    finish();
                }else{
                    ToastUtils.showToast(UnBindIdCardActivity.this,bean.getOther().getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(UnBindIdCardActivity.this, "请检查您的网络连接");
            }
        });
    }

    /**
     * Called for each CardUnbindEvent while this activity is registered; with the default thread
     * mode it runs on the thread that posted the event.
     */
    @Subscribe
    public void finishView(CardUnbindEvent event) {
        finish();
    }

}

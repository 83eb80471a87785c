/*
 * Handles WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to an IWXAPI,
 * which parses it and calls back onReq or onResp on this activity. onResp acts only on payment
 * responses, opening MainActivity when the error code is 0 and finishing either way. updateOrder
 * reads the saved payment JSON from the "PAY" preferences, posts its order fields and the given
 * status to the server, parses the reply into a CodeBean with Gson, and then returns to
 * MainActivity with a "payreturn" extra.
 */
package com.cydavel.nature.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.cydavel.nature.modules.MainActivity;
import com.valremex.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getName();
    /**
     * Set in onCreate; onNewIntent relies on it already being created there.
     */
    private IWXAPI api;
    private SharedPreferences sharedPreferences;
    private String payinfo;
    private CodeBean codeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // handleIntent reads the WeChat result out of the intent and dispatches it synchronously
        // to onReq or onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets no second onCreate, so the new intent must be stored here and
        // handed to the API directly.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5 is the WeChat pay response type
        if (resp.getType() == 5) {
            Log.e("resp.errCode=", "===" + resp.errCode);
            if (resp.errCode == 0) {       //支付成功
                startActivity(new Intent(WXPayEntryActivity.this, MainActivity.class));
            }
            // Reached for success, failure and cancel alike, so every payment result closes this
            // screen; other response types leave it open.
            finish();
        }
    }

    //支付结果更新订单的付款情况
    public void updateOrder(final String payStatus) {
        String url = ServerAPI.baseUrl + "/gc_community/member/wxpay/checkOutToUpdateOrder.do";

        Log.e("codeBean", url);
        // The stored value must be a JSON object with string fields lstOrders and cardCode and an
        // object data holding wxOrderSn; the empty default or any missing key throws
        // JSONException, caught below, and no request is sent.
        sharedPreferences = getSharedPreferences("PAY", MODE_PRIVATE);
        payinfo = sharedPreferences.getString("PAYINFO", "");
        try {
            JSONObject json = new JSONObject(payinfo);
            AsyncHttpClient client = HttpClientUtils.getClient(this);
            RequestParams params = new RequestParams();
            final JSONObject data = json.getJSONObject("data");
            params.put("lstOrders", json.getString("lstOrders"));
            Log.e("lstOrders", json.getString("lstOrders"));
            params.put("cardCode", json.getString("cardCode"));
            params.put("payStatus", payStatus);
            params.put("wxOrderSn", data.getString("wxOrderSn"));

            // The post is asynchronous, so the log after this call runs before either callback.
            client.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    try {

                        Log.e(TAG, "response" + response);
                        Gson gson = new Gson();
                        codeBean = gson.fromJson(response, CodeBean.class);
                        Log.d(TAG, "---111-----" + codeBean.getOther());
                        // The code string is parsed as an integer; a non-numeric value or a null
                        // other throws, is caught below, and the activity then stays open without
                        // navigating.
                        if (Integer.parseInt(codeBean.getOther().getCode()) == 200) {
                            Toast.makeText(WXPayEntryActivity.this.getApplication(), "更新订单状态成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
                            intent.putExtra("payreturn", "payreturn");
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(WXPayEntryActivity.this.getApplication(), "更新订单状态失败", Toast.LENGTH_SHORT).show();
                            // Same navigation as the success branch; only the toast differs.
                            Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class);
                            intent.putExtra("payreturn", "payreturn");
                            startActivity(intent);
                            finish();
                        }
                        Log.e(TAG, "successsuccess");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
                    // A failed request only logs, so the activity is neither finished nor
                    // redirected.
                    Log.e(TAG, "failure");
                }
            });
            Log.e("ooo", "---------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

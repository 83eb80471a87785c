/*
 * Shows an order's price and cost passed in by the launching screen, loads the available payment
 * methods from the server, and starts a wallet, WeChat, UnionPay or Alipay payment when one is
 * tapped. onCreate stores the intent extras lstOrders and cardCode in fields, and every payment
 * request posts them together with the chosen method's id. The wallet balance is fetched alongside
 * the method list and is only displayed in the wallet confirmation dialog. Until that request
 * succeeds the balance stays null and the dialog shows "--". Pressing back asks for confirmation
 * and then returns to the shopping cart screen.
 */
package com.cydavel.nature.modules.shopcar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.AllPayTypeBean;
import com.cydavel.nature.modle.BGBean;
import com.cydavel.nature.modle.DefultOther;
import com.cydavel.nature.modle.UnionBean;
import com.valremex.utils.HttpClientUtils;
import com.valremex.utils.Md5Digest;
import com.valremex.utils.ToastUtils;
import com.valremex.payutils.AlipayDataUtils;
import com.bigkoo.alertview.AlertView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付界面
 */

public class OrderPayActivity extends BaseActivity {
    /**
     * Each request method fetches a client again from HttpClientUtils.getClient and stores it
     * here, so this field only holds the client used by the latest request.
     */
    private AsyncHttpClient mAsyncHttpClient;
    /**
     * Payment methods from the last successful list response; the item click handler looks entries
     * up by list position, so this must be the same list the adapter was given.
     */
    private List<AllPayTypeBean.DataBean> mData;
    /**
     * Opaque order list from the launching intent, forwarded unchanged as the lstOrders parameter
     * of every payment request.
     */
    private String lstOrders;
    private String cardCode;

    /**
     * Wallet balance text from the server; null until getMemberMoney succeeds, and it stays null
     * if that request fails.
     */
    private String mMenberMoney = null;
    @ViewInject(R.id.lv_pay_type)
    private ListView lvPayType;
    @ViewInject(R.id.tv_total_price)
    private TextView tvTotalPrice;
    @ViewInject(R.id.tv_total_cost)
    private TextView tvTotalCost;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);

        setActionBarTitle("订单支付");
        ViewUtils.inject(this);

        // Both amounts are shown exactly as received, prefixed with the yuan sign; no parsing or
        // rounding happens here.
        String totalPrice = getIntent().getStringExtra("totalPrice");
        String totalCost = getIntent().getStringExtra("totalCost");
        lstOrders = getIntent().getStringExtra("lstOrders");
        cardCode = getIntent().getStringExtra("cardCode");

        tvTotalPrice.setText("¥" + totalPrice);
        tvTotalCost.setText("¥" + totalCost);

        // The method list and the balance are requested concurrently, so the list can appear and
        // be tapped before the balance is known, which is why the wallet dialog handles a null
        // balance.
        getAllPayType();

        setLeftButtonListten();
        getMemberMoney();
    }

    private void setLeftButtonListten() {
        leftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }

    private void getAllPayType() {
        mAsyncHttpClient = HttpClientUtils.getClient(this);
        mAsyncHttpClient.get(ServerAPI.allPayments, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                AllPayTypeBean allPayType = gson.fromJson(responseString, AllPayTypeBean.class);
                // AllPayTypeBean exposes the status code as a number, while BGBean and UnionBean
                // below expose it as a string and are compared with equals("200").
                if (allPayType.getOther().getCode() == 200) {
                    mData = allPayType.getData();
                    setListView();
                } else {
                    ToastUtils.showToast(OrderPayActivity.this, allPayType.getOther().getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(OrderPayActivity.this, "获取支付方式失败，请检查网络后重试");
            }
        });
    }

    private void getMemberMoney() {
        mAsyncHttpClient = HttpClientUtils.getClient(this);
        mAsyncHttpClient.get(ServerAPI.memberMoney, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                BGBean bgBean = gson.fromJson(responseString, BGBean.class);
                // Any code other than "200", and any network failure, leaves the balance null
                // without telling the user.
                if (bgBean.getOther().getCode().equals("200")) {
                    mMenberMoney = bgBean.getData();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private void setListView() {
        AllPayTypeAdapter adapter = new AllPayTypeAdapter(this);
        adapter.setData(mData);
        lvPayType.setAdapter(adapter);
        lvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The server-side type selects the flow: 1 wallet (after a confirmation dialog), 2
                // WeChat, 3 UnionPay, 4 Alipay; any other type does nothing on tap.
                switch (mData.get(position).getType()) {
                    case 1://钱包
                        // The balance is displayed only for information and is not compared with
                        // the order total; button index 0 is "确认支付" and index 1 is cancel.
                        new AlertView("温馨提示", "账户余额:" + (mMenberMoney == null ? "--" : mMenberMoney) + "元", null, new String[]{"确认支付", "取消"}, null, OrderPayActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position1) {
                                AlertView a = (AlertView) o;
                                a.dismiss();
                                switch (position1) {
                                    case 0:
                                        // position is the outer list row captured as final, not
                                        // position1, which is the dialog button index.
                                        userWalletMoney(mData.get(position));
                                        break;
                                }
                            }
                        }, false).show();
                        break;
                    case 2://微信
                        userWXPay(mData.get(position));
                        break;
                    case 3:
                        userUnionPay(mData.get(position));
                        break;
                    case 4:
                        userAliPay(mData.get(position));
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Pays directly from the wallet; a code of 200 shows success and closes this screen, and any
     * other code shows the server's message.
     */
    private void userWalletMoney(AllPayTypeBean.DataBean payType) {
        mAsyncHttpClient = HttpClientUtils.getClient(this);
        RequestParams param = new RequestParams();
        param.put("lstOrders", lstOrders);
        param.put("cardCode", cardCode);
        param.put("paymentId", payType.getId());
        mAsyncHttpClient.post(ServerAPI.userWalletMoney, param, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                DefultOther other = gson.fromJson(responseString, DefultOther.class);
                if (other.getOther().getCode() == 200) {
                    ToastUtils.showToast(OrderPayActivity.this, "支付成功");
                    // Plain finish returns to whichever screen is below, unlike finishThis, which
                    // opens the shopping cart first.
                    finish();
                } else {
                    ToastUtils.showToast(OrderPayActivity.this, other.getOther().getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(OrderPayActivity.this, "支付失败");
            }
        });
    }

    /**
     * Asks the server for WeChat prepay parameters, saves the raw response, builds a PayReq from
     * its "data" object and hands it to the WeChat SDK. The payment result is not handled here.
     */
    private void userWXPay(AllPayTypeBean.DataBean payType) {
        mAsyncHttpClient = HttpClientUtils.getClient(this);
        RequestParams param = new RequestParams();
        param.put("lstOrders", lstOrders);
        param.put("cardCode", cardCode);
        param.put("paymentId", payType.getId());
        mAsyncHttpClient.post(ServerAPI.createAppPayParams, param,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("支付信息", responseString);

                        SharedPreferences sp = getSharedPreferences("PAY", Context.MODE_PRIVATE);
                        // clear and put are committed separately, so afterwards the "PAY"
                        // preferences file holds only PAYINFO, the raw response.
                        sp.edit().clear().commit();
                        sp.edit().putString("PAYINFO", responseString).commit();
                        try {
                            // A missing "data" object or any missing field below throws
                            // JSONException, which the catch turns into a "支付失败" toast before
                            // anything is sent to WeChat.
                            JSONObject orignjson = new JSONObject(responseString);
                            JSONObject json = orignjson.getJSONObject("data");
                            Log.e("json", orignjson.toString());

                            if (null != orignjson) {
                                PayReq request = new PayReq();
                                request.appId = json.getString("appId");
                                Log.e("appId", request.appId);
                                request.partnerId = json.getString("partnerid");
                                Log.e("partnerId", request.partnerId);
                                request.prepayId = json.getString("prepayid");
                                Log.e("prepayId", request.prepayId);
                                // The server field is named package_, and it fills
                                // PayReq.packageValue.
                                request.packageValue = json.getString("package_");
                                Log.e("packageValue", request.packageValue);
                                request.nonceStr = json.getString("noncestr");
                                Log.e("nonceStr", request.nonceStr);
                                request.timeStamp = json.getString("timeStamp");
                                Log.e("timeStamp", request.timeStamp);
                                request.sign = json.getString("sign");
                                Log.e("sign", request.sign);
                                // Keys are lower case and listed in ascending alphabetical order:
                                // appid, noncestr, package, partnerid, prepayid, timestamp.
                                // genAppSign joins them in list order, so reordering this list
                                // changes the signature.
                                List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                signParams.add(new BasicNameValuePair("appid", request.appId));
                                signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
                                signParams.add(new BasicNameValuePair("package", request.packageValue));
                                signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
                                signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
                                signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
                                // Overwrites the sign read from the server with one computed
                                // locally from the six fields above.
                                request.sign = genAppSign(signParams);
                                WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID").sendReq(request);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(OrderPayActivity.this, "支付失败");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtils.showToast(OrderPayActivity.this, "支付失败");
                    }
                });
    }

    /**
     * Joins each pair as name=value& in the given order, appends key= and the key string, then
     * takes the MD5 hex digest and uppercases it. For example, pairs a=1 and b=2 give
     * "a=1&b=2&key=" plus the key before hashing. getBytes uses the platform default charset.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");
        String appSign = Md5Digest.md5Hex(sb.toString().getBytes()).toUpperCase();
        return appSign;

    }

    /**
     * Requests UnionPay order data; on code "200" it opens UnionPayActivity with the returned data
     * as the "html" extra, and any other code does nothing visible.
     */
    private void userUnionPay(AllPayTypeBean.DataBean payType) {
        mAsyncHttpClient = HttpClientUtils.getClient(this);
        RequestParams param = new RequestParams();
        param.put("lstOrders", lstOrders);
        param.put("cardCode", cardCode);
        param.put("paymentId", payType.getId());
        mAsyncHttpClient.post(ServerAPI.unionPayOrderData, param, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Intent intent = new Intent(OrderPayActivity.this, UnionPayActivity.class);
                Gson gson = new Gson();
                UnionBean bean = gson.fromJson(responseString, UnionBean.class);
                if (bean.getOther().getCode().equals("200")) {
                    intent.putExtra("html", bean.getData());
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(OrderPayActivity.this, "支付失败");
            }
        });
    }

    /**
     * The Alipay response body goes straight to AlipayDataUtils.pay2 with no status-code check in
     * this class.
     */
    private void userAliPay(AllPayTypeBean.DataBean payType) {
        mAsyncHttpClient = HttpClientUtils.getClient(this);
        RequestParams param = new RequestParams();
        param.put("lstOrders", lstOrders);
        param.put("cardCode", cardCode);
        param.put("paymentId", payType.getId());
        mAsyncHttpClient.post(ServerAPI.appAliPayOrderParams, param, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AlipayDataUtils util = new AlipayDataUtils(OrderPayActivity.this);
                util.pay2(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showToast(OrderPayActivity.this, "支付失败");
            }
        });
    }

    @Override
    public void leftBack(View.OnClickListener listener) {
        super.leftBack(listener);
    }

    //返回退出
    private void finishThis() {
        // Button 0 ("确认") opens ShopCarActivity and finishes this screen; "取消" only dismisses the
        // dialog.
        new AlertView("温馨提示", "是否退出支付？", null, new String[]{"确认", "取消"}, null, this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                AlertView a = (AlertView) o;
                a.dismiss();
                switch (position) {
                    case 0:
                        Intent intent = new Intent(OrderPayActivity.this, ShopCarActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        }, false).show();

    }
}

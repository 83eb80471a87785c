/*
 * Hosts a WebView that shows one server HTML page chosen from intent extras: the order list for a
 * non-zero type, or else a page picked by the suyuan, coupons, address or service extras, each
 * with the stored token and appType=2 in its query. Links under ServerAPI.baseUrl load inside the
 * WebView and any other link goes to an ACTION_VIEW intent. Page scripts call back through the
 * JsInterface registered as "android" to open MainActivity on a tab, open login, or start Alipay
 * or IWXAPI payments. Back presses walk the WebView history before finishing.
 */
package com.cydavel.nature.modules.myself.ordermanagement;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.valremex.payutils.AlipayDataUtils;
import com.valremex.utils.ActivityUtils;
import com.valremex.utils.AuthTokenReader;
import com.valremex.utils.Md5Digest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderWebActivity extends BaseActivity {
    private WebView webView;
    private WebSettings webSettings;
    /**
     * The address actually loaded in onCreate; it stays null when type is 0 and none of the four
     * string extras is non-empty.
     */
    private String URL;

    private SharedPreferences sharedPreferences;
    private IWXAPI api;
    /**
     * type1, type2 and typeAll default to 0 when the extra is absent, and type ends up as the
     * first non-zero of them, or 0.
     */
    private int type1;
    private int type2;
    private int typeAll;
    private int type;
    private String url;
    private String url1;
    private String suyuan;
    private String coupons;
    private String token;
    private String address;
    private String service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderweb);
        ActivityUtils.addActivity(this);
        Intent intent = getIntent();
        type1 = intent.getIntExtra("type1", 0);
        type2 = intent.getIntExtra("type2", 0);
        typeAll = intent.getIntExtra("typeAll", 0);
        // Created once here; appWeixinPay reuses this handle to send its PayReq.
        api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");
        // Order of precedence is type1, then type2, then typeAll; for example type1=0, type2=2,
        // typeAll=5 gives type=2.
        if (type1 != 0) {
            type = type1;
        } else if (type2 != 0) {
            type = type2;
        } else if (typeAll != 0) {
            type = typeAll;
        }

        suyuan = intent.getStringExtra("suyuan");
        coupons = intent.getStringExtra("coupons");
        address = intent.getStringExtra("address");
        service = intent.getStringExtra("service");

        // Built even when type is 0 (ending in type=0), but it is loaded only when the branch
        // below finds type non-zero.
        url = ServerAPI.baseUrl + "/gc_community/m/html/newPersonCenter/newOrderList.html?type=" + type;
        token = AuthTokenReader.getToken(getApplicationContext());
        webView = (WebView) findViewById(R.id.webView);
        setActionBarTitle("订单中心");
        // The action-bar back button steps back through WebView history and finishes only when
        // none is left, the same rule onKeyDown applies to the hardware key.
        leftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                } else {
                    finish();
                }
            }
        });
        // Only the first matching branch applies: a non-zero type wins over every string extra,
        // and suyuan wins over coupons, address and service, in that order.
        if (type != 0) {
            URL = url;
        } else if (!TextUtils.isEmpty(suyuan)) {
            URL = ServerAPI.baseUrl + "/gc_community/m/html/orderOriginList.html?token=" + token + "&appType=2";
        } else if (!TextUtils.isEmpty(coupons)) {
            URL = ServerAPI.baseUrl + "/gc_community/m/html/personCard.html?token=" + token + "&appType=2";//优惠券
        } else if (!TextUtils.isEmpty(address)) {
            URL = ServerAPI.baseUrl + "/gc_community/m/html/addressee_list.html?token=" + token + "&appType=2";//收货地址
        } else if (!TextUtils.isEmpty(service)) {
            // The service page also replaces the title set above.
            setActionBarTitle("客服");
            URL = ServerAPI.baseUrl + "/gc_community/m/html/newPersonCenter/customerServiceQuestionList.html?token=" + token + "&appType=2";
        }
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setUseWideViewPort(true);//为webview设置宽度
        webSettings.setLoadWithOverviewMode(true);//设置加载的网页自适应手机屏幕，
        webView.loadUrl(URL);
        // Returning true in every case keeps the WebView from navigating by itself: server links
        // are loaded explicitly, anything else is handed to another app, and if no app can open it
        // the link is just logged and dropped.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isServerUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;

            }
        });
        // Page scripts reach JsInterface through this name, for example android.appAliPay(code).
        webView.addJavascriptInterface(new JsInterface(this), "android");
    }

    private static boolean isServerUrl(String url) {
        return url != null && url.startsWith(ServerAPI.baseUrl + "/");
    }

    public class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * Sets the static MainActivity.MAIN_FRAM_TAG to 0 before starting MainActivity
         * (goToShoppingCart uses 3), then finishes this page.
         */
        @JavascriptInterface
        public void loadHomePage() {
            Intent intent = new Intent(OrderWebActivity.this, MainActivity.class);
            MainActivity.MAIN_FRAM_TAG = 0;
            startActivity(intent);
            finish();

        }

        @JavascriptInterface
        public void goToShoppingCart() {
            Intent intent = new Intent(OrderWebActivity.this, MainActivity.class);
            MainActivity.MAIN_FRAM_TAG = 3;
            startActivity(intent);
            finish();

        }

        /**
         * Login opens on top without finishing this activity, so the web page is still there when
         * login closes.
         */
        @JavascriptInterface
        public void appLoginFunc() {
            Intent intent = new Intent(OrderWebActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        /**
         * The order code from the page is handed unchanged to AlipayDataUtils.pay2.
         */
        @JavascriptInterface
        public void appAliPay(String ordercode) {
            AlipayDataUtils alipayDataUtils = new AlipayDataUtils(OrderWebActivity.this);
            alipayDataUtils.pay2(ordercode);

        }

        /**
         * Expects a string shaped like {"data":{appId, partnerid, prepayid, package_, noncestr,
         * timeStamp, sign}}. The raw text is saved first, so it is stored even if parsing then
         * fails. A missing key or malformed JSON throws JSONException, which is logged, and no
         * request is sent.
         */
        @JavascriptInterface
        public void appWeixinPay(String jsoninfo) {

            sharedPreferences = getSharedPreferences("PAY", MODE_PRIVATE);
            // Clear and put are committed separately, so PAY holds only PAYINFO afterwards, and
            // the previous value is gone even before the new one is written.
            sharedPreferences.edit().clear().commit();
            sharedPreferences.edit().putString("PAYINFO", jsoninfo).commit();
            JSONObject json1 = null;
            try {
                json1 = new JSONObject(jsoninfo);
                JSONObject json = json1.getJSONObject("data");
                Log.e("json", json1.toString());
                if (json1 != null) {
                    PayReq req = new PayReq();
                    req.appId = json.getString("appId");
                    Log.e("appId", req.appId);
                    req.partnerId = json.getString("partnerid");
                    Log.e("partnerId", req.partnerId);
                    req.prepayId = json.getString("prepayid");
                    Log.e("prepayId", req.prepayId);
                    req.packageValue = json.getString("package_");
                    Log.e("packageValue", req.packageValue);
                    req.nonceStr = json.getString("noncestr");
                    Log.e("nonceStr", req.nonceStr);
                    req.timeStamp = json.getString("timeStamp");
                    Log.e("timeStamp", req.timeStamp);
                    // The sign read from the payload is overwritten below by the value from
                    // buildSign.
                    req.sign = json.getString("sign");
                    Log.e("sign", req.sign);

                    // The pairs are added in ascending name order because buildSign joins them in
                    // list order without sorting; package_ from the payload is signed under the
                    // name package.
                    List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                    signParams.add(new BasicNameValuePair("appid", req.appId));
                    signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                    signParams.add(new BasicNameValuePair("package", req.packageValue));
                    signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                    signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                    signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

                    req.sign = buildSign(signParams);
                    api.sendReq(req);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * Appends name=value& for each pair in list order, then key= and the API key, and returns
         * the uppercase hex MD5 of the bytes. For example [(a,1),(b,2)] with key K hashes
         * "a=1&b=2&key=K".
         */
        private String buildSign(List<NameValuePair> params) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {

                builder.append(params.get(i).getName());
                builder.append('=');
                builder.append(params.get(i).getValue());
                builder.append('&');
            }
            String apiKey = "YOUR_WECHAT_API_KEY";
            builder.append("key=").append(apiKey);
            String result = Md5Digest.md5Hex(builder.toString().getBytes()).toUpperCase();
            return result;

        }
    }


    @Override
    protected void onDestroy() {
        // Removes child views, destroys the WebView and nulls the field; any exception is only
        // logged, so super.onDestroy still runs.
        try {

            if (webView != null) {

                webView.removeAllViews();
                webView.destroy();
                webView = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes back in WebView history. With no history it finishes, and it still
        // passes the event on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {

            webView.goBack();// 返回前一个页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Hosts a WebView showing the server's shopping-cart page and exposes a JavaScript bridge through
 * which the page returns to the app, asks for login, or starts Alipay or WeChat payments. onCreate
 * picks a stored token, builds the page URL and registers the bridge. The WebViewClient records
 * each page URL as it starts, and the payment bridge methods check that URL against
 * ServerAPI.baseUrl before acting. Every finish relaunches MainActivity, so the bridge's
 * navigation calls set MainActivity.MAIN_FRAM_TAG and then finish.
 */
package com.cydavel.nature.modules.baseview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modle.CodeBean;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.valremex.payutils.AlipayDataUtils;
import com.valremex.utils.ActivityUtils;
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

public class ShopActivity extends BaseActivity {
    private WebView shopcartWebView;
    private IWXAPI api;
    private SharedPreferences sharedPreferences;
    private String url,token,wx_token,nor_token;
    private int appType = 2;
    private CodeBean codeBean;
    /**
     * Written by the WebViewClient and read by isServerPage from bridge calls, which the WebView
     * invokes off the UI thread. volatile makes the latest write visible there.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shopactivity);
        ActivityUtils.addActivity(this);
        this.setActionBarTitle("");
        this.setLeftBG(R.drawable.leftw);
        api = WXAPIFactory.createWXAPI(ShopActivity.this.getApplication(), "");
        shopcartWebView = (WebView) findViewById(R.id.shopWeb);
        // The same field is reused for three preference files: WX_INFO here, Normal_Info below,
        // and PAY in appWeixinPay.
        sharedPreferences = getSharedPreferences("WX_INFO", Context.MODE_PRIVATE);
        wx_token = sharedPreferences.getString("token", "");
        sharedPreferences = getSharedPreferences("Normal_Info", Context.MODE_PRIVATE);
        nor_token = sharedPreferences.getString("NORMAL_Token", "");
        // A non-empty WeChat-login token takes priority, and otherwise the normal-login token is
        // used as read.
        if (!wx_token.isEmpty()) {
            token = wx_token;
        } else {
            token = nor_token;
        }
        url = ServerAPI.baseUrl + "/gc_community/m/html/shoppingcar.html?token="+ token + "&appType=" + appType;
        WebSettings webSettings = shopcartWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        shopcartWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                // Tracks the most recently started page so isServerPage can tell which origin is
                // calling the bridge.
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        shopcartWebView.setWebChromeClient(new WebChromeClient() {
        });
        // 给js添加适配器
        shopcartWebView.addJavascriptInterface(new WebAppBridge(ShopActivity.this), "android");
        // 加载
        shopcartWebView.loadUrl(url);
        MainActivity.MAIN_FRAM_TAG = 0;
    }

    @Override
    public void finish() {
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }

    public class WebAppBridge {
        Context context;

        public WebAppBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void loadHomePage() {
           MainActivity.MAIN_FRAM_TAG = 0;
            ShopActivity.this.finish();
        }

        @JavascriptInterface
        public void appLoginFunc() {
            Intent intent = new Intent(ShopActivity.this,LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToShoppingCart() {
            // Sets the frame tag to 3 instead of 0 before the same finish path.
            MainActivity.MAIN_FRAM_TAG = 3;
            ShopActivity.this.finish();
        }

        @JavascriptInterface
        public void appAliPay(String json) {
            // Payment requests are ignored unless the current page shares scheme, host and port
            // with the server base URL.
            if (!isServerPage()) {
                return;
            }
            new AlipayDataUtils(ShopActivity.this).pay2(json);
        }


        @JavascriptInterface
        public void appWeixinPay(String json) {
            if (!isServerPage()) {
                return;
            }
            Log.e("", json);
            // The raw payment JSON is saved under PAYINFO in the PAY preferences after they are
            // cleared, and this happens before parsing, so it is stored even if parsing fails.
            sharedPreferences = getSharedPreferences("PAY", Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().commit();
            sharedPreferences.edit().putString("PAYINFO", json).commit();
            JSONObject jsonObject = new JSONObject();
            JSONObject data = null;
            try {
                jsonObject = new JSONObject(json);
                // Expects the fields under a data object. A missing key throws JSONException,
                // which is logged, and no request is sent.
                data = jsonObject.getJSONObject("data");
                Log.e("json", jsonObject.toString());
                if (jsonObject != null) {
                    PayReq req = new PayReq();
                    req.appId = data.getString("appId");
                    Log.e("appId", req.appId);
                    req.partnerId = data.getString("partnerid");
                    Log.e("partnerId", req.partnerId);
                    req.prepayId = data.getString("prepayid");
                    Log.e("prepayId", req.prepayId);
                    req.packageValue = data.getString("package_");
                    Log.e("packageValue", req.packageValue);
                    req.nonceStr = data.getString("noncestr");
                    Log.e("nonceStr", req.nonceStr);
                    req.timeStamp = data.getString("timeStamp");
                    Log.e("timeStamp", req.timeStamp);
                    req.sign = data.getString("sign");
                    Log.e("sign", req.sign);

                    // Parameters are listed in alphabetical key order, and genAppSign joins them
                    // in list order, so this order is what gets signed.
                    List<NameValuePair> signParams = new LinkedList<>();
                    signParams.add(new BasicNameValuePair("appid", req.appId));
                    signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                    signParams.add(new BasicNameValuePair("package", req.packageValue));
                    signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                    signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                    signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                    // Replaces the sign read from data with one computed locally.
                    req.sign = genAppSign(signParams);
                    api.sendReq(req);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Compares Uri parts. getPort is -1 when a URL has no explicit port, so a page URL that spells
     * out a port does not match a base URL that omits it.
     */
    private boolean isServerPage() {
        String page = currentPageUrl;
        // No page has started loading yet, so payment calls are refused.
        if (page == null) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        Uri baseUri = Uri.parse(ServerAPI.baseUrl);
        return pageUri.getScheme() != null && pageUri.getScheme().equalsIgnoreCase(baseUri.getScheme())
                && pageUri.getHost() != null && pageUri.getHost().equalsIgnoreCase(baseUri.getHost())
                && pageUri.getPort() == baseUri.getPort();
    }

    /**
     * Builds name=value& for each pair in order, appends key= and the merchant key, then takes the
     * MD5 hex digest in upper case. For example, pairs appid=A and noncestr=N give the digest of
     * appid=A&noncestr=N&key= followed by the key.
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
        sb.append(""); // 此为商户的key

        String appSign = Md5Digest.md5Hex(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and only with no history left does it finish,
        // which also relaunches MainActivity; the event still passes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && shopcartWebView.canGoBack()) {
            shopcartWebView.goBack();//返回上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShopActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts a server web page in a WebView and is the base of the app's other web screens, which
 * override only pageTitle and pageUrl. onCreate reads the title and link through those two
 * methods, configures the WebView with setUpWebView and exposes JsInterface to page scripts as
 * "android". It then appends the login token to same-host links and loads the page. The static
 * helpers setUpWebView, openLink and sameSite are shared with fragments and other activities. The
 * link rule in setUpWebView depends on whether the WebView lives in one of these activities.
 */
package com.cydavel.nature.modules.home.shopsourceweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Goods web page opened from the recommendation, search and shop lists. The other web screens extend it with
 * their own title and link.
 */
public class SecondHomeWebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);
        ActivityUtils.addActivity(this);
        setActionBarTitle(pageTitle());
        useWhiteActionBar();
        webView = (WebView) findViewById(R.id.wv_page);
        leftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar back button walks back through the page history first and closes the
                // screen only when there is no history, matching onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        String url = pageUrl();
        setUpWebView(webView);
        webView.getSettings().setAllowFileAccess(true);
        webView.addJavascriptInterface(new JsInterface(), "android");
        // An empty or missing link leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            // 本站链接带上登录 token；链接本身可能已带参数
            if (sameSite(url, ServerAPI.baseUrl)) {
                String token = AuthTokenReader.getToken(this);
                // A link that already has a query string gets the token joined with "&", and one
                // without gets it joined with "?". "appType=2" follows in both cases. Links on
                // other hosts are loaded without the token.
                url += (url.contains("?") ? "&" : "?") + "token=" + token + "&appType=2";
            }
            webView.loadUrl(url);
        }
    }

    // 各网页共用：启用 JS、页面适配屏幕宽度，链接在本页打开；带原生接口的本页面只在本页打开同站链接，站外链接交给外部应用
    public static void setUpWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The view's context decides the rule. Inside these activities only links on the
                // host of the page currently shown stay in the WebView. Anywhere else every link
                // loads in place. Returning true tells the WebView the client has handled the link
                // itself.
                if (view.getContext() instanceof SecondHomeWebActivity) {
                    openLink(view, url, view.getUrl());
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    // 带原生接口的网页共用：与 siteUrl 同站的链接在本页打开，站外链接交给外部应用
    public static void openLink(WebView view, String url, String siteUrl) {
        if (sameSite(url, siteUrl)) {
            view.loadUrl(url);
        } else {
            try {
                // When no installed app can open the link, the failure is logged and the page
                // stays where it was.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // url 与 siteUrl 是否同一主机
    static boolean sameSite(String url, String siteUrl) {
        String host = Uri.parse(url).getHost();
        // Hosts are compared without regard to case, and a url without a host never matches. A
        // null siteUrl becomes the text "null", which parses without a host, so it matches nothing
        // either.
        return host != null && host.equalsIgnoreCase(Uri.parse(siteUrl + "").getHost());
    }

    protected String pageTitle() {
        return "商品详情";
    }

    protected String pageUrl() {
        return firstExtra("HomeSecLIST", "HomeScrollView", "SecClassLink", "SearchRecommed");
    }

    // 各入口用不同的 key 传链接，取第一个有值的
    protected String firstExtra(String... keys) {
        String link = null;
        for (String key : keys) {
            // Keys are tried in order and the first non-null extra wins. For example, with only
            // "SecClassLink" set, the first two keys give null and that link is returned; an empty
            // string also counts as found.
            if (link == null) {
                link = getIntent().getStringExtra(key);
            }
        }
        return link;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 网页调用的原生接口：首页、购物车、登录、支付宝支付
    public class JsInterface {

        @JavascriptInterface
        public void loadHomePage() {
            // The static tab index is set before MainActivity starts so that it opens on that tab:
            // 0 here, 3 for the cart below.
            MainActivity.MAIN_FRAM_TAG = 0;
            startActivity(new Intent(SecondHomeWebActivity.this, MainActivity.class));
            finish();
        }

        @JavascriptInterface
        public void goToShoppingCart() {
            MainActivity.MAIN_FRAM_TAG = 3;
            startActivity(new Intent(SecondHomeWebActivity.this, MainActivity.class));
            finish();
        }

        @JavascriptInterface
        public void appLoginFunc() {
            startActivity(new Intent(SecondHomeWebActivity.this, LoginActivity.class));
        }

        @JavascriptInterface
        public void appAliPay(String payInfo) {
            new AlipayDataUtils(SecondHomeWebActivity.this).pay2(payInfo);
        }
    }
}

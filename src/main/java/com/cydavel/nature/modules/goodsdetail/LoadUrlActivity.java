/*
 * Opens the address passed in the "url" extra in a WebView with JavaScript and file access enabled
 * and a wide-viewport, overview-mode layout. Links the page follows load in the same view. A
 * vertical bounce effect is attached through an adapter that reports when the WebView is at its
 * top or bottom edge.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavel.base.BaseActivity;
import com.cydavel.nature.R;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;

public class LoadUrlActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadurl);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        new VerticalOverScrollBounceEffectDecorator(new WebViewOverScrollAdapter(webView));
    }

    /**
     * WebView over scroll decorator adapter
     */
    public class WebViewOverScrollAdapter implements IOverScrollDecoratorAdapter {

        protected final WebView webView;

        public WebViewOverScrollAdapter(WebView view) {
            webView = view;
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public boolean isInAbsoluteStart() {
            // canScrollVertically(-1) being false means the page cannot scroll further up, so it
            // is at its top edge; the end check uses 1 for the bottom.
            return !webView.canScrollVertically(-1);
        }

        @Override
        public boolean isInAbsoluteEnd() {
            return !webView.canScrollVertically(1);
        }
    }
}

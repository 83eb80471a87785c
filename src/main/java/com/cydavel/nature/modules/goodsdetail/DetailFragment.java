/*
 * Shows the detail web page of one goods id inside a fragment. The host calls setUrl with the id
 * before the view is built. onCreateView turns the id into a server page address and loads it in a
 * WebView prepared by SecondHomeWebActivity.setUpWebView. onSaveInstanceState keeps the id so that
 * a recreated fragment can rebuild the same address.
 */
package com.cydavel.nature.modules.goodsdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydavel.nature.R;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;

/**
 * Second page of GoodsDetailsActivity: the goods detail web page of one goods id.
 */
public class DetailFragment extends Fragment {

    private String goodsId;

    /**
     * Takes the goods id (not a whole URL); the page address is built from it.
     */
    public void setUrl(String goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment recreated by the system never had setUrl called, so the id is read back from
        // the saved bundle. An id that is already set takes precedence.
        if (goodsId == null && savedInstanceState != null) {
            goodsId = savedInstanceState.getString("goodsId");
        }
        View view = inflater.inflate(R.layout.web_page, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_page);
        SecondHomeWebActivity.setUpWebView(webView);
        webView.loadUrl(ServerAPI.baseUrl + "/gc_community/m/html/shop/goodsDetail.html?&goodsId=" + goodsId);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("goodsId", goodsId);
    }
}

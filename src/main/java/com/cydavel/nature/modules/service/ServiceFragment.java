/*
 * Shows the customer-service question list in a fragment WebView. The server page is loaded with
 * the login token and "appType=2" appended, the same parameters SecondHomeWebActivity adds to
 * same-host links.
 */
package com.cydavel.nature.modules.service;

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
import com.valremex.utils.AuthTokenReader;

/**
 * 客服 tab of MainActivity: the customer-service question list page.
 */
public class ServiceFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_page, container, false);
        webView = (WebView) view.findViewById(R.id.wv_page);
        // Unless the host activity is a SecondHomeWebActivity, the shared client opens every link
        // inside this WebView.
        SecondHomeWebActivity.setUpWebView(webView);
        webView.getSettings().setAllowFileAccess(true);
        String token = AuthTokenReader.getToken(getActivity());
        webView.loadUrl(ServerAPI.baseUrl + "/gc_community/m/html/newPersonCenter/customerServiceQuestionList.html?token="
                + token + "&appType=2");
        return view;
    }
}

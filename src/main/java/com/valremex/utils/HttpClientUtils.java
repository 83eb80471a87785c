package com.valremex.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * One AsyncHttpClient for the whole app; cookies persist in a PersistentCookieStore.
 */
public class HttpClientUtils {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getClient(Context context) {
        if (client == null) {
            client = new AsyncHttpClient() {
                // AsyncHttpClient hands every request the same HttpContext, and the request writes its
                // connection into it: parallel requests then read each other's (released) connection.
                // Each request gets its own context on top of the shared one, which keeps the cookies.
                @Override
                protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                        Context context) {
                    return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                            responseHandler, context);
                }
            };
            client.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
        }
        return client;
    }
}

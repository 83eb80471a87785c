package com.valremex.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * One AsyncHttpClient for the whole app; cookies persist in a PersistentCookieStore.
 */
public class HttpClientUtils {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getClient(Context context) {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
        }
        return client;
    }
}

/*
 * Sends one form-encoded POST and returns the response body as a String. Each call builds its own
 * DefaultHttpClient and shuts its connection manager down afterwards. Failures come back as fixed
 * Chinese messages in the same return value, so callers can only tell them apart from a body by
 * comparing strings.
 */
package com.valremex.utils;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 辅助类
 */
public class HttpPoster {


    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @param url   发送请求的 URL
     * @param params 请求参数
     *
     * @return 所代表远程资源的响应结果
     */
    public static String post(String url, List<NameValuePair> params) {
        // 响应内容
        String responseString = null;
        // The URL string is handed to HttpPost as given.
        HttpPost httpPost = new HttpPost(url);
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {
            // 设置参数
            httpPost.setEntity(new UrlEncodedFormEntity(params));
            // Post提交
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Reads the whole response entity into a String, whatever the status code.
            responseString = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException and ClientProtocolException both extend IOException, so
            // they must be caught before it to get their own messages.
            responseString = "URL有误";
            Log.e("url", "URL有误");
        } catch (ClientProtocolException e) {
            responseString = "连接失败";
            Log.e("url", "连接失败");
        } catch (IOException e) {
            responseString = "服务器有误";
            Log.e("url", "服务器有误");
        } finally {
            // Runs on success and on failure, releasing the client created for this call.
            httpClient.getConnectionManager().shutdown();
        }
        return responseString;
    }

}

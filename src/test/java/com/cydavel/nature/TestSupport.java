package com.cydavel.nature;

import android.content.Context;
import android.os.Looper;

import com.cydavel.nature.constants.ServerAPI;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valremex.utils.HttpClientUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: fresh backend state, waiting for async replies, a logged-in user. */
public class TestSupport {

    public static final String BUYER = "13800138000";
    public static final String SELLER = "13900139000";
    public static final String PASSWORD = "123456";

    /** Forgets all server-side changes (call in @Before). */
    public static void resetServer() {
        StubServer.reset();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for a while (for replies that change nothing a test can poll). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs in through the app's shared HTTP client (so its cookie is kept) and saves the token where
     * LoginActivity saves it. Returns the token.
     */
    public static String login(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        RequestParams params = new RequestParams();
        params.put("user", phone);
        params.put("pwd", PASSWORD);
        params.put("mtime", String.valueOf(System.currentTimeMillis()));
        final String[] token = new String[1];
        HttpClientUtils.getClient(context).post(ServerAPI.baseUrl + "/gc_community/client/login.do", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String body) {
                        try {
                            token[0] = new JSONObject(body).getJSONObject("data").getJSONObject("memberInfo")
                                    .getString("token");
                        } catch (Exception e) {
                            token[0] = "";
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String body, Throwable e) {
                        token[0] = "";
                    }
                });
        waitUntil(() -> token[0] != null);
        if (token[0].isEmpty()) {
            throw new AssertionError("login failed for " + phone);
        }
        context.getSharedPreferences("Normal_Info", Context.MODE_PRIVATE).edit()
                .putString("NORMAL_Token", token[0]).commit();
        return token[0];
    }
}

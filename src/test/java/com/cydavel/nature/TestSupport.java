package com.cydavel.nature;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydavel.nature.constants.ServerAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valremex.utils.HttpClientUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cz.msebera.android.httpclient.Header;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test steps: fresh backend state, waiting for async replies, a logged-in user, screens opened (and
 * destroyed after the test), reading and tapping them, server records.
 */
public class TestSupport {

    public static final String BUYER = "13800138000";
    public static final String SELLER = "13900139000";
    public static final String PASSWORD = "123456";

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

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

    /** Starts the screen; closeAll() (call in @After) destroys it, so it leaves the EventBus. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    public static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        OPEN.clear();
    }

    /** The user the server keeps under this account (phone number). */
    public static JsonObject user(String phone) {
        for (JsonElement e : StubServer.db().getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** The record with this id in the server's list (users, goods, shops, ...), or null. */
    public static JsonObject record(String list, String id) {
        for (JsonElement e : StubServer.db().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The URL the WebView with this id loaded last. */
    public static String loaded(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /** Waits until this is the latest toast. */
    public static void toast(String expected) {
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the activity has just started, checking its class. */
    public static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits for the next screen the activity starts and checks its class. */
    public static Intent started(Activity a, Class<?> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View find(View root, String text) {
        return find(root, text, false);
    }

    /** With onScreen, views not shown (isShown) are passed over. */
    private static View find(View v, String text, boolean onScreen) {
        if (onScreen && !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, onScreen);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Whether the activity's window shows this text on screen. */
    public static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, true) != null;
    }

    /** Taps the view showing this text (a dialog button, a menu item). */
    public static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text, true);
        assertNotNull("no view shows " + text, v);
        v.performClick();
    }

    /** Alipay present on the phone; its stand-in then answers with the status set (unpaid by default). */
    public static void installAlipay(Activity a) {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(a.getPackageManager()).installPackage(alipay);
    }

    /** The user allows the runtime permissions MainActivity asks for. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }
}

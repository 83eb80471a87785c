/*
 * Robolectric tests of the settings screen, feedback, the agreement pages and the update check on
 * the about screen, each run against freshly reset StubServer data. The cache test puts a known
 * file in the app's cache directory before the settings screen computes its size, then clears it.
 * The feedback test reads the stored feedback straight from StubServer's data. The update tests
 * change or remove StubServer's version record between checks to steer which answer the about
 * screen gets.
 */
package com.cydavel.nature.myself;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.myself.setting.AboutUsActivity;
import com.cydavel.nature.modules.myself.setting.AboutUsContentWeb;
import com.cydavel.nature.modules.myself.setting.FeedBackActivity;
import com.cydavel.nature.modules.myself.setting.SetActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.loaded;
import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings (cache), feedback, agreements, update check from AboutUs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    @Test
    public void cacheSizeAndClear() throws Exception {
        // Built without setup, so no lifecycle runs; it only serves to reach the application's
        // cache directory before the real screen measures it.
        SetActivity probe = Robolectric.buildActivity(SetActivity.class).get();
        File cached = new File(probe.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3072 bytes is 3072 / 1024 = 3 KB, shown with two decimals as "3.00KB".
            out.write(new byte[3072]);
        }
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView size = a.findViewById(R.id.cachText);
        assertEquals("3.00KB", size.getText().toString());
        a.findViewById(R.id.re_clearCache).performClick();
        // Clearing deletes the file and shows "0K" at once, without a new measurement pass.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
        // the other rows
        a.findViewById(R.id.re_yijian).performClick();
        next(a, FeedBackActivity.class);
        a.findViewById(R.id.re_aboutUs).performClick();
        next(a, AboutUsActivity.class);
    }

    @Test
    public void feedbackIsStored() {
        TestSupport.login(TestSupport.BUYER);
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // empty text: the server refuses and the screen shows nothing
        a.findViewById(R.id.sure).performClick();
        TestSupport.settle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText, "希望多些茶叶");
        a.findViewById(R.id.sure).performClick();
        toast("感谢您的反馈");
        JsonArray stored = StubServer.db().getAsJsonArray("feedbacks");
        assertEquals(1, stored.size());
        assertEquals("希望多些茶叶", stored.get(0).getAsJsonObject().get("content").getAsString());
        // The feedback is stored with the logged-in buyer's member id "1".
        assertEquals("1", stored.get(0).getAsJsonObject().get("memberId").getAsString());
    }

    @Test
    public void agreementPagesByType() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // rows and types must keep the same length and order: the row at index i must send the
        // type at index i.
        int[] rows = {R.id.view_pingtaiyonghuxieyi, R.id.view_guanliguize, R.id.view_guiwumianze,
                R.id.view_fabuxinximianze, R.id.view_kaidianxieyi, R.id.view_shipinyonghuxieyi};
        String[] types = {"userAgreement", "managementRules", "clause", "sendMessageClause", "protocals",
                "vedioProtocals"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(types[i], shadowOf(a).getNextStartedActivity().getStringExtra("type"));
        }
        // The "type" extra chooses both the title and the page name under aboutUs/ that the
        // WebView loads.
        AboutUsContentWeb web = Robolectric.buildActivity(AboutUsContentWeb.class,
                new Intent().putExtra("type", "clause")).setup().get();
        assertEquals("消费者购物免责条款", text(web, R.id.tv_title));
        assertEquals(StubServer.baseUrl() + "/gc_community/m/html/aboutUs/clause.html",
                loaded(web, R.id.webview));
        web.findViewById(R.id.iv_back).performClick();
        assertEquals(true, web.isFinishing());
    }

    @Test
    public void checkForUpdates() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        a.findViewById(R.id.view_check_version_code).performClick();
        // The version record StubServer starts with matches the app, so the check reports that it
        // is up to date.
        toast("已经是最新版本");

        // db() gives StubServer's live data, so changing this object changes what the next check
        // receives.
        JsonObject version = StubServer.db().getAsJsonArray("versions").get(0).getAsJsonObject();
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        a.findViewById(R.id.view_check_version_code).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本是否下载更新？", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog starts the download; idling the main looper lets the queued result
        // reach the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in's package is not this app signed by its key: it is not installed
        toast("安装包下载失败");
        // The failed download leaves no installer intent started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noVersionRecord() {
        // With the only version record removed, the server has no version to return and the check
        // reports a failure.
        StubServer.db().getAsJsonArray("versions").remove(0);
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        a.findViewById(R.id.view_check_version_code).performClick();
        toast("获取版本号失败");
    }
}

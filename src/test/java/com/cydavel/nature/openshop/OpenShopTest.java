/*
 * Robolectric tests for the buyer's path to an own shop, run against the stub server. Each test
 * seeds or looks up the buyer's shop record in `StubServer.db()`, drives one screen, and checks
 * the records that screen changed. The record's `status` field decides the next screen: 0 means
 * the goods form, 1 shop set-up, 2–3 real-name application, 4 Alipay binding, 5–6 certification,
 * and any later value shop management. `setUp` resets the server before each test, and `tearDown`
 * closes the screens and clears the `PayTask` result afterwards. Because of that, tests may run in
 * any order.
 */
package com.cydavel.nature.openshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.baseview.SecondHomeREActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.setting.AboutUsContentWeb;
import com.cydavel.nature.modules.myself.shoplist.openshop.ApplyOpenShopActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.BindAliPay;
import com.cydavel.nature.modules.myself.shoplist.openshop.CertificationActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.ImmediatelyOpenShopActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.OpenShopActivity;
import com.cydavel.nature.modules.myself.shopmanager.ShopManageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.shows;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.TestSupport.user;
import static com.cydavel.nature.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a shop from the "more recommended" list, set-up, real name, Alipay, certification. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    @Before
    public void setUp() {
        // Each test starts from the stub server's seed data, so shops and goods added by an
        // earlier test are gone.
        TestSupport.resetServer();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // Clears the pay result that `bindAlipay` sets, so a later payment in another test fails
        // again by default.
        PayTask.setResultStatus(null);
    }

    // ---- steps (shared with AccountsTest) ----

    /** The shop of the user, or null. */
    static JsonObject shop(String phone) {
        // Maps the phone to the user's id, because shop records point to their owner by
        // `memberId`, not by phone.
        String id = user(phone).get("id").getAsString();
        // Scans the live shop array and returns the first match. The object returned is the
        // element inside the Gson tree, so tests that call `addProperty` on it change the record
        // the stub server reads next.
        for (JsonElement e : StubServer.db().getAsJsonArray("shops")) {
            if (id.equals(e.getAsJsonObject().get("memberId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // No shop for this user, as for a buyer who has not yet tapped the open-shop button.
        return null;
    }

    /** The buyer's shop application as it stands after the steps before `status` (see OpenShopApi). */
    static JsonObject application(int status) {
        // Each step fills in more of the record. For example, `application(4)` gives a name, logo
        // and description, plus a realAuth with the name, ID number and two photos (side 1 and
        // side 2). It gives no Alipay card, because that is added only from status 5.
        JsonObject s = new JsonObject();
        s.addProperty("id", "9");
        s.addProperty("memberId", user(TestSupport.BUYER).get("id").getAsString());
        s.addProperty("name", status >= 2 ? "小林农场" : "");
        s.addProperty("logo", status >= 2 ? StubServer.baseUrl() + "/files/s1.png" : "");
        s.addProperty("des", status >= 2 ? "自家种的菜" : "");
        s.addProperty("openState", false);
        s.addProperty("status", status);
        JsonObject auth = new JsonObject();
        JsonArray files = new JsonArray();
        if (status >= 4) {
            auth.addProperty("realName", "林一");
            auth.addProperty("idNO", "110101199001011234");
            auth.addProperty("status", 1);
            for (int side = 1; side <= 2; side++) {
                JsonObject f = new JsonObject();
                f.addProperty("side", side);
                f.addProperty("cover", StubServer.baseUrl() + "/files/s1.png");
                f.addProperty("des", "待审核");
                files.add(f);
            }
        }
        auth.add("authFiles", files);
        s.add("realAuth", auth);
        JsonArray cards = new JsonArray();
        if (status >= 5) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "1");
            c.addProperty("account", "lin@alipay.cn");
            c.addProperty("cardType", "支付宝");
            c.addProperty("defaultCard", true);
            cards.add(c);
        }
        s.add("alipayCards", cards);
        // The record goes into the stub database before the login, so the buyer already owns shop
        // "9" when any screen asks for it.
        StubServer.db().getAsJsonArray("shops").add(s);
        TestSupport.login(TestSupport.BUYER);
        return s;
    }

    /** What a crop screen hands back: the cropped bitmap under "data". */
    static Intent cropped() {
        // The bitmap is 40×30 pixels. Its only purpose is to be a non-null image for the screens
        // to upload.
        return new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    }

    // ---- jobs ----

    @Test
    public void openShopFromTheRecommendedListRoutesByStatus() {
        // The open-shop button is checked only after the list has loaded. The test waits for at
        // least one row before it looks at the button.
        TestSupport.login(TestSupport.BUYER);
        SecondHomeREActivity a = open(SecondHomeREActivity.class, new Intent().putExtra("remmed_more", "remmed_more"));
        ListView list = a.findViewById(R.id.second_classification_listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View openShop = a.findViewById(R.id.tv_openShop);
        assertEquals(View.VISIBLE, openShop.getVisibility());

        // a new seller: the application is opened and the goods form comes up
        openShop.performClick();
        // The first tap creates the shop on the server with status 0. A second tap with that
        // status goes to the goods form again.
        OpenShopActivity goods = open(OpenShopActivity.class, started(a, OpenShopActivity.class));
        assertEquals(0, shop(TestSupport.BUYER).get("status").getAsInt());
        openShop.performClick();
        started(a, OpenShopActivity.class);

        // the first goods (status 1 once it is on the server), then the shop set-up comes next
        type(goods, R.id.et_des, "自家菜园里的小番茄，当天采摘");
        type(goods, R.id.et_shopName, "小番茄");
        type(goods, R.id.et_shopPrice, "12.5");
        type(goods, R.id.et_shopNumber, "20");
        type(goods, R.id.et_shopFreight, "5");
        goods.findViewById(R.id.view_next).performClick();
        // The new shop's id is read from the server so the test can wait for the goods record that
        // points to it. Only then does the status move to 1 and the set-up screen come next.
        String shopId = shop(TestSupport.BUYER).get("id").getAsString();
        waitUntil(() -> StubServer.db().getAsJsonArray("goods").toString().contains("\"shopId\":\"" + shopId + "\""));
        started(goods, ImmediatelyOpenShopActivity.class);
        openShop.performClick();
        started(a, ImmediatelyOpenShopActivity.class);

        // Entries are indexed by status. Slots 0 and 1 stay null because those two statuses were
        // checked above.
        Class<?>[] screens = {null, null, ApplyOpenShopActivity.class,
                ApplyOpenShopActivity.class, BindAliPay.class, CertificationActivity.class, CertificationActivity.class};
        for (int status = 2; status <= 6; status++) {
            // Each pass changes only the stored status and taps again, so the routing is decided
            // by the status alone.
            shop(TestSupport.BUYER).addProperty("status", status);
            openShop.performClick();
            Intent next = started(a, screens[status]);
            // Only the certification screen gets the status as an extra. This lets it tell review
            // in progress (5) from review refused (6).
            if (status >= 5) {
                assertEquals(status, next.getIntExtra("status", -1));
            }
        }
        // A status outside 0–6 counts as a finished shop and opens shop management.
        shop(TestSupport.BUYER).addProperty("status", 99);
        openShop.performClick();
        started(a, ShopManageActivity.class);
    }

    @Test
    public void withoutTokenOrPhoneNumberNoShopIsOpened() {
        // No one is logged in here, so the tap sends the user to the login screen and closes the
        // list.
        SecondHomeREActivity a = open(SecondHomeREActivity.class, new Intent().putExtra("remmed_more", "remmed_more"));
        a.findViewById(R.id.tv_openShop).performClick();
        next(a, LoginActivity.class);
        assertTrue(a.isFinishing());

        TestSupport.login(TestSupport.BUYER);
        // A blank mobile number is enough to block opening a shop, even with a valid login. The
        // last assert checks that no shop record was created.
        user(TestSupport.BUYER).addProperty("mobile", "");
        SecondHomeREActivity b = open(SecondHomeREActivity.class, new Intent().putExtra("remmed_more", "remmed_more"));
        b.findViewById(R.id.tv_openShop).performClick();
        waitUntil(() -> shows(b, "请先绑定手机号"));
        assertEquals(null, shop(TestSupport.BUYER));
    }

    @Test
    public void setUpTheShop() {
        // Status 1 leaves the name, logo and description blank, so every check on the set-up
        // screen fails in turn.
        JsonObject s = application(1);
        ImmediatelyOpenShopActivity a = open(ImmediatelyOpenShopActivity.class, null);
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        // The logo is checked first, before the name and the description.
        assertEquals("请输选择店铺图片", ShadowToast.getTextOfLatestToast());

        // logo: pick and crop, then it is uploaded
        a.findViewById(R.id.re_setShopPic).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Request code 3 with `cropped()` stands for the crop screen returning. The logo is
        // uploaded right away, before the form is sent.
        a.onActivityResult(3, Activity.RESULT_OK, cropped());
        toast("上传成功");
        assertTrue(s.get("logo").getAsString().contains("/files/up"));

        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_shopName, "小林农场");
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        assertEquals("请输入店铺简介", ShadowToast.getTextOfLatestToast());
        // A valid name alone is not saved. The server record changes only once the description
        // check also passes.
        assertEquals("", s.get("name").getAsString());

        type(a, R.id.et_shopDes, "自家种的菜");
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        toast("开店成功");
        started(a, ApplyOpenShopActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("小林农场", s.get("name").getAsString());
        assertEquals(2, s.get("status").getAsInt());

        ImmediatelyOpenShopActivity b = open(ImmediatelyOpenShopActivity.class, null);
        b.findViewById(R.id.tv_agreement).performClick();
        // The agreement link opens the web screen with type "protocals", spelled as the code
        // spells it.
        assertEquals("protocals", started(b, AboutUsContentWeb.class).getStringExtra("type"));
    }

    @Test
    public void realNameApplication() {
        JsonObject s = application(2);
        ApplyOpenShopActivity a = open(ApplyOpenShopActivity.class, null);
        // The form is filled from the server, so the test waits for the shop name before it taps
        // anything.
        waitUntil(() -> text(a, R.id.et_shopName).equals("小林农场"));

        // nothing filled in: the server refuses
        a.findViewById(R.id.tv_next).performClick();
        toast("申请失败");

        // Each photo slot opens the picker dialog, and the crop result for it is uploaded at once.
        // After two uploads the server holds both ID sides, and the status is 3.
        a.findViewById(R.id.iv_1).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        a.onActivityResult(3, Activity.RESULT_OK, cropped());
        a.findViewById(R.id.iv_2).performClick();
        a.onActivityResult(3, Activity.RESULT_OK, cropped());
        JsonArray files = s.getAsJsonObject("realAuth").getAsJsonArray("authFiles");
        waitUntil(() -> files.size() == 2);
        assertEquals(3, s.get("status").getAsInt());
        // The cropped photos are also written to the app's external files directory.
        assertTrue(a.getExternalFilesDir(null).list().length > 0);

        type(a, R.id.et_userName, "林一");
        type(a, R.id.et_idCard, "110101199001011234");
        a.findViewById(R.id.tv_next).performClick();
        toast("申请成功");
        // The next screen opens only after the server accepts the name and ID number. That moves
        // the status from 3 to 4.
        started(a, BindAliPay.class);
        assertEquals("110101199001011234", s.getAsJsonObject("realAuth").get("idNO").getAsString());
        assertEquals(4, s.get("status").getAsInt());
    }

    @Test
    public void bindAlipay() {
        JsonObject s = application(4);
        BindAliPay a = open(BindAliPay.class, null);
        a.findViewById(R.id.bt_bind_alipay).performClick();
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());

        // With Alipay installed but no pay result set, the pay task fails. The screen then stays
        // open and nothing changes on the server.
        TestSupport.installAlipay(a);
        type(a, R.id.ali_pay, "lin@alipay.cn");
        a.findViewById(R.id.bt_bind_alipay).performClick();
        toast("支付失败");
        assertFalse(a.isFinishing());
        // not paid: nothing is bound and 开店 opens the Alipay screen again
        assertEquals(4, s.get("status").getAsInt());
        assertEquals(0, s.getAsJsonArray("alipayCards").size());
        // The status is still 4, so tapping open-shop again leads back to Alipay binding.
        SecondHomeREActivity more = open(SecondHomeREActivity.class, new Intent().putExtra("remmed_more", "remmed_more"));
        more.findViewById(R.id.tv_openShop).performClick();
        started(more, BindAliPay.class);

        // With the result status set to "9000", the same tap completes. The order sent to
        // `PayTask` is a 0.01 payment whose subject names the account, and the server records the
        // card and moves to status 5.
        PayTask.setResultStatus("9000");
        a.findViewById(R.id.bt_bind_alipay).performClick();
        toast("支付成功");
        assertEquals(5, started(a, CertificationActivity.class).getIntExtra("status", -1));
        assertTrue(a.isFinishing());
        assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"0.01\""));
        assertTrue(PayTask.getLastOrderInfo().contains("&subject=\"绑定支付宝lin@alipay.cn\"&body=\"支付宝账号验证\"&"));
        assertEquals(5, s.get("status").getAsInt());
        assertEquals(1, s.getAsJsonArray("alipayCards").size());
    }

    @Test
    public void certificationProgressAndReApply() throws Exception {
        JsonObject s = application(5);
        // The status extra (5) and the server record agree here. The screen shows the review in
        // progress, and the name field cannot be edited.
        CertificationActivity a = open(CertificationActivity.class, new Intent().putExtra("status", 5));
        waitUntil(() -> text(a, R.id.tv_state).equals("审核中"));
        assertEquals("小林农场", text(a, R.id.tv_shopName));
        assertEquals("110101199001011234", text(a, R.id.tv_idCard));
        assertEquals("lin@alipay.cn", text(a, R.id.et_zfb));
        assertFalse(a.findViewById(R.id.tv_name).isEnabled());

        // the review refuses the shop name and the ID photos
        s.addProperty("status", 6);
        s.addProperty("infoStatus", 2);
        s.addProperty("opinion", "店铺名称不合规");
        s.getAsJsonObject("realAuth").addProperty("status", 2);
        s.getAsJsonObject("realAuth").addProperty("opinion", "照片模糊");
        CertificationActivity b = open(CertificationActivity.class, new Intent().putExtra("status", 6));
        waitUntil(() -> text(b, R.id.tv_opinion).equals("1:店铺名称不合规\n2:照片模糊\n"));
        assertEquals("审核未通过", text(b, R.id.tv_state));
        assertEquals(View.VISIBLE, b.findViewById(R.id.view_audit_opinion).getVisibility());

        // The screen checks its fields in a fixed order: shop name, then real name, then ID
        // number. Each blank field is tested with the earlier ones filled.
        type(b, R.id.tv_shopName, "");
        b.findViewById(R.id.base_tv_right).performClick();
        assertEquals("请填写商店名称", ShadowToast.getTextOfLatestToast());
        type(b, R.id.tv_shopName, "小林有机农场");
        type(b, R.id.tv_name, "");
        b.findViewById(R.id.base_tv_right).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        type(b, R.id.tv_name, "林一");
        type(b, R.id.tv_idCard, "");
        b.findViewById(R.id.base_tv_right).performClick();
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        type(b, R.id.tv_idCard, "110101199001011235");

        // a new front photo from the camera
        b.findViewById(R.id.iv_1).performClick();
        // The positive button takes the camera path. The camera intent carries an `EXTRA_OUTPUT`
        // URI for the photo.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One-slot array so the lambda passed to `waitUntil` can store the intent it finds.
        ShadowActivity.IntentForResult[] shot = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (shot[0] = shadowOf(b).getNextStartedActivityForResult()) != null);
        Intent camera = shot[0].intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real PNG to the output path before the result arrives, as a camera would, so
        // the screen finds an image file there.
        try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        shadowOf(b).receiveResult(camera, Activity.RESULT_OK, null);

        // The old front cover is kept for comparison, to show the new camera photo replaced side 1
        // on the server.
        String oldCover = s.getAsJsonObject("realAuth").getAsJsonArray("authFiles").get(0).getAsJsonObject()
                .get("cover").getAsString();
        b.findViewById(R.id.base_tv_right).performClick();
        toast("全部提交完毕");
        assertTrue(b.isFinishing());
        // Sending everything puts the shop back into review (status 5). It also saves the new
        // name, the new ID number and the new front photo.
        assertEquals(5, s.get("status").getAsInt());
        assertEquals("小林有机农场", s.get("name").getAsString());
        assertEquals("110101199001011235", s.getAsJsonObject("realAuth").get("idNO").getAsString());
        assertNotEquals(oldCover, s.getAsJsonObject("realAuth").getAsJsonArray("authFiles").get(0).getAsJsonObject()
                .get("cover").getAsString());
    }
}

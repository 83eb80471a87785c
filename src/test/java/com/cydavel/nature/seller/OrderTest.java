/*
 * Robolectric tests for the member's order centre, the order web pages, the seller's shipping flow
 * and the income and evaluation screens, run against StubServer. Each test starts from a reset
 * server. Most tests sign in through TestSupport and then compare the URL each screen loads into
 * its web view with the expected page, token and appType=2. Tests that change data check the
 * effect by reading the server's records back with record(). tearDown closes the activities and
 * clears the static share choice so one test's share result cannot reach the next.
 */
package com.cydavel.nature.seller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.myself.ordermanagement.DeliveryActivity;
import com.cydavel.nature.modules.myself.ordermanagement.OrderManagementActivity;
import com.cydavel.nature.modules.myself.ordermanagement.OrderManaget2Activity;
import com.cydavel.nature.modules.myself.ordermanagement.OrderScanActivity;
import com.cydavel.nature.modules.myself.ordermanagement.OrderWebActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.BindIdCardActivity;
import com.cydavel.nature.modules.myself.shopmanager.EvaluationActivity;
import com.cydavel.nature.modules.myself.shopmanager.MyIncomeActivity;
import com.cydavel.nature.modules.shopcar.SelectAddressActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order centre and its web pages; seller orders and shipping; income; evaluations. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Runs before every test, so an order seeded by one test, such as order "7", and any login are
     * gone before the next test begins.
     */
    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // The picked share platform is static on ShareAction; setting it back to null restores the
        // "panel closed" case that the first share click in orderCentreHeaderRowsAndShare expects.
        ShareAction.setPickedPlatform(null);
    }

    /**
     * Every web screen in these tests hosts its page in R.id.webView, so this only fixes that id
     * for TestSupport.loaded.
     */
    static String loaded(Activity a) {
        return TestSupport.loaded(a, R.id.webView);
    }

    @Test
    public void orderCentreHeaderRowsAndShare() {
        // the my page keeps the member's profile here
        RuntimeEnvironment.getApplication().getSharedPreferences("ALLUSER_INFO", Context.MODE_PRIVATE).edit()
                .putString("name", "林小满").putString("icon", StubServer.baseUrl() + "/files/u1.png").putString("signature", "喜欢山里的味道").putInt("fans", 3)
                .putInt("attention", 1).putInt("sex", 2).commit();
        // The profile has to be in ALLUSER_INFO before setup(), because the header text is
        // asserted right after the activity is built.
        OrderManagementActivity a = Robolectric.buildActivity(OrderManagementActivity.class).setup().get();
        assertEquals("林小满", text(a, R.id.userName));
        // The expected strings show the formatting: the signature follows the prefix "简介 ：", and
        // fans follows "粉丝" and two spaces, so fans 3 gives "粉丝  3".
        assertEquals("简介 ：喜欢山里的味道", text(a, R.id.introduction));
        assertEquals("粉丝  3", text(a, R.id.fans));

        a.findViewById(R.id.ly_1).performClick();
        // Each row uses its own extra key: ly_1 sends type1=1, all_order sends typeAll=2 and
        // coupons sends the string "coupons".
        assertEquals(1, next(a, OrderWebActivity.class).getIntExtra("type1", 0));
        a.findViewById(R.id.all_order).performClick();
        assertEquals(2, next(a, OrderWebActivity.class).getIntExtra("typeAll", 0));
        a.findViewById(R.id.coupons).performClick();
        assertEquals("coupons", next(a, OrderWebActivity.class).getStringExtra("coupons"));
        a.findViewById(R.id.address).performClick();
        next(a, SelectAddressActivity.class);

        // With no platform picked, the click produces no toast even after 100 ms of settling.
        a.findViewById(R.id.shareApp).performClick();   // panel closed: nothing shown
        TestSupport.settle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Once WEIXIN is picked, the same click completes a share: a success toast appears and the
        // shared target is the download page under ServerAPI.baseUrl.
        ShareAction.setPickedPlatform(SHARE_MEDIA.WEIXIN);
        a.findViewById(R.id.shareApp).performClick();
        toast("WEIXIN 分享成功啦");
        assertEquals(ServerAPI.baseUrl + "/gc_community/m/html/aboutUs/downloadAPP.html", ShareAction.getLast().getTargetUrl());
    }

    @Test
    public void orderWebPages() {
        // The buyer's token is kept for the pages below that put it in their URL.
        String token = TestSupport.login(TestSupport.BUYER);
        // 待付款, 待收货, 全部订单: each row its own list
        String[][] rows = {{"type1", "1"}, {"type2", "3"}, {"typeAll", "2"}};
        // The extra's value, not its key, ends up in the URL: type2 carries 3, so that page loads
        // "...newOrderList.html?type=3".
        for (String[] row : rows) {
            OrderWebActivity list = open(OrderWebActivity.class, new Intent().putExtra(row[0], Integer.parseInt(row[1])));
            assertEquals(ServerAPI.baseUrl + "/gc_community/m/html/newPersonCenter/newOrderList.html?type=" + row[1], loaded(list));
        }
        OrderWebActivity origin = open(OrderWebActivity.class, new Intent().putExtra("suyuan", "suyuan"));
        assertEquals(ServerAPI.baseUrl + "/gc_community/m/html/orderOriginList.html?token=" + token + "&appType=2", loaded(origin));
        OrderWebActivity service = open(OrderWebActivity.class, new Intent().putExtra("service", "service"));
        // Only a substring is checked, so anything in the URL after the token is not asserted.
        assertTrue(loaded(service).contains("/newPersonCenter/customerServiceQuestionList.html?token=" + token));
    }

    @Test
    public void sellerShipsPaidOrderWithScannedNumber() throws Exception {
        // The seller's token is expected in the sell-order page URL.
        String token = TestSupport.login(TestSupport.SELLER);
        JsonObject order = new JsonObject();
        order.addProperty("id", "7");
        order.addProperty("memberId", "1");
        order.addProperty("shopId", "1");
        order.addProperty("status", 1);
        // The order is added straight to the server's orders array with status 1 and shop "1"
        // before the screen loads.
        StubServer.db().getAsJsonArray("orders").add(order);

        OrderManaget2Activity orders = Robolectric.buildActivity(OrderManaget2Activity.class).setup().get();
        assertEquals(ServerAPI.sellOrderPage + "?token=" + token + "&appType=2", loaded(orders));
        // the page's "ship" button calls the JS bridge
        Object bridge = shadowOf((WebView) orders.findViewById(R.id.webView)).getJavascriptInterface("android");
        // The bridge is called through reflection because its class is not referenced here;
        // sendOrder("7") acts as the page's ship button would.
        bridge.getClass().getMethod("sendOrder", String.class).invoke(bridge, "7");
        Intent toDelivery = next(orders, DeliveryActivity.class);
        assertEquals("7", toDelivery.getStringExtra("orderId"));

        DeliveryActivity delivery = open(DeliveryActivity.class, toDelivery);
        delivery.findViewById(R.id.submit).performClick();   // no number: nothing is sent
        // The 200 ms settle gives any request time to finish, so the screen still being open means
        // nothing was submitted.
        TestSupport.settle(200);
        assertFalse(delivery.isFinishing());
        delivery.findViewById(R.id.re_go).performClick();
        Intent toScan = next(delivery, OrderScanActivity.class);
        OrderScanActivity scan = open(OrderScanActivity.class, toScan);
        // A CODE_128 result is passed straight to handleDecode, so no camera is involved; the scan
        // screen finishes right away.
        scan.handleDecode(new Result("SF1234567", null, null, BarcodeFormat.CODE_128), null);
        assertTrue(scan.isFinishing());
        // The scanner's result code and intent are handed back to the delivery screen by hand,
        // which then fills et_number from them.
        shadowOf(delivery).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("SF1234567", text(delivery, R.id.et_number));
        delivery.findViewById(R.id.submit).performClick();
        // Submitting is asynchronous, so the test waits for the screen to finish rather than
        // checking at once.
        TestSupport.waitUntil(delivery::isFinishing);
        // The delivery screen sets result code 200, not RESULT_OK.
        assertEquals(200, shadowOf(delivery).getResultCode());
        // On the server, the order goes from status 1 to 2 and stores the scanned number as
        // deliveryCmpNO.
        assertEquals(2, record("orders", "7").get("status").getAsInt());
        assertEquals("SF1234567", record("orders", "7").get("deliveryCmpNO").getAsString());

        // shipping it again is refused with the server's message
        DeliveryActivity again = open(DeliveryActivity.class, toDelivery);
        type(again, R.id.et_number, "SF1");
        again.findViewById(R.id.submit).performClick();
        // The server's refusal text is shown as a toast and the screen stays open.
        toast("该订单已发货");
        assertFalse(again.isFinishing());
    }

    @Test
    public void incomeAndEvaluationPages() {
        // The income and evaluation pages both carry the seller's token and appType=2.
        String token = TestSupport.login(TestSupport.SELLER);
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        assertEquals(ServerAPI.incomePage + "?token=" + token + "&appType=2", loaded(income));
        income.findViewById(R.id.gotoBindIdCard).performClick();
        // The bind-ID-card row on the income screen opens BindIdCardActivity.
        next(income, BindIdCardActivity.class);
        EvaluationActivity evaluation = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
        assertEquals(ServerAPI.customerEvaluationPage + "?token=" + token + "&appType=2", loaded(evaluation));
    }
}

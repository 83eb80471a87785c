/*
 * Pays a fresh order through each payment type on OrderPayActivity, and checks the WeChat result
 * screen. Each order comes from CartSteps.placeOrder, which checks out the seeded apples (2 × 29.9
 * = 59.80) through the cart and settlement screens. Tests then read the order's status and the
 * buyer's balance from StubServer. The Alipay result set with PayTask.setResultStatus is cleared
 * in tearDown.
 */
package com.cydavel.nature.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.shopcar.OrderPayActivity;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;
import com.cydavel.nature.modules.shopcar.UnionPayActivity;
import com.cydavel.nature.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.shows;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.tap;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.user;
import static com.cydavel.nature.TestSupport.waitUntil;
import static com.cydavel.nature.cart.CartSteps.count;
import static com.cydavel.nature.cart.CartSteps.placeOrder;
import static com.cydavel.nature.cart.CartSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay the order (wallet, WeChat, UnionPay, Alipay, leaving), the WeChat pay result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.login(TestSupport.BUYER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        PayTask.setResultStatus(null);
    }

    /** The pay screen of a new 59.80 order, with payment types and balance loaded. */
    private OrderPayActivity openPay() {
        OrderPayActivity p = open(OrderPayActivity.class, placeOrder());
        // Ready once all four payment rows are listed and the private balance field mMenberMoney,
        // read by reflection, has been filled.
        waitUntil(() -> count(p.findViewById(R.id.lv_pay_type)) == 4
                && ReflectionHelpers.getField(p, "mMenberMoney") != null);
        return p;
    }

    private void choose(OrderPayActivity p, int position) {
        ListView lv = p.findViewById(R.id.lv_pay_type);
        // Passes the view the adapter builds for that position, as a real tap would.
        lv.performItemClick(row(lv, position), position, position);
    }

    private JsonObject order() {
        // The first order on the server, which these tests treat as the one placeOrder just
        // created.
        return CartSteps.orders().get(0).getAsJsonObject();
    }

    @Test
    public void payFromWallet() {
        OrderPayActivity p = openPay();
        assertEquals("¥59.80", text(p.getWindow().getDecorView(), R.id.tv_total_price));
        assertEquals("余额支付", text(row(p.findViewById(R.id.lv_pay_type), 0), R.id.tv_pay_title));
        choose(p, 0);
        // The wallet dialog shows the loaded balance of 100.00.
        assertTrue(shows(p, "账户余额:100.00元"));
        tap(p, "确认支付");
        waitUntil(p::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order().get("status").getAsInt());
        // The server marks the order paid (status 1) and takes the total from the balance: 100.00
        // − 59.80 = 40.20.
        assertEquals("40.20", user(TestSupport.BUYER).get("money").getAsString());
    }

    @Test
    public void walletShortOfMoneyIsRefused() {
        // Set before the screen opens, so the loaded balance is 10.00, under the 59.80 total.
        user(TestSupport.BUYER).addProperty("money", "10.00");
        OrderPayActivity p = openPay();
        choose(p, 0);
        tap(p, "确认支付");
        // The refusal arrives asynchronously, hence the wait; the order stays at status 0.
        toast("余额不足");
        assertFalse(p.isFinishing());
        assertEquals(0, order().get("status").getAsInt());
    }

    @Test
    public void otherPaymentTypesAndLeaving() {
        OrderPayActivity p = openPay();
        // WeChat: the pay params are kept for the result screen (no WeChat app to send them to)
        choose(p, 1);
        // Choosing WeChat saves pay params containing prepayid in the PAY preferences under
        // PAYINFO, and gives the server order a wxOrderSn.
        waitUntil(() -> p.getSharedPreferences("PAY", Context.MODE_PRIVATE).getString("PAYINFO", "").contains("prepayid"));
        assertTrue(order().has("wxOrderSn"));

        // UnionPay: its page is opened with the form for the amount
        choose(p, 2);
        // UnionPay starts its own screen with an html extra whose form includes the amount ¥59.80.
        Intent union = started(p, UnionPayActivity.class);
        assertTrue(union.getStringExtra("html").contains("¥59.80"));

        // Alipay (app present): the stand-in answers unpaid, unless set to paid
        TestSupport.installAlipay(p);
        // With the Alipay package installed and no status set, PayTask answers unpaid, so a
        // failure toast shows and the order stays unpaid.
        choose(p, 3);
        toast("支付失败");
        assertEquals(0, order().get("status").getAsInt());
        // With status 9000 set, the next Alipay choice succeeds. The order info given to PayTask
        // carries the total, the order id in the subject and the goods name in the body, and the
        // server order becomes paid.
        PayTask.setResultStatus("9000");
        choose(p, 3);
        toast("支付成功");
        assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"59.80\""));
        assertTrue(PayTask.getLastOrderInfo().contains(
                "&subject=\"订单" + order().get("id").getAsString() + "\"&body=\"红富士苹果\"&"));
        assertEquals(1, order().get("status").getAsInt());   // Alipay's notice reached the backend

        // Back asks for confirmation; confirming starts the cart screen and finishes the pay
        // screen.
        p.findViewById(R.id.base_iv_back).performClick();
        assertTrue(shows(p, "是否退出支付？"));
        tap(p, "确认");
        next(p, ShopCarActivity.class);
        assertTrue(p.isFinishing());
    }

    @Test
    public void wechatPayResultOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        // Builds a success response (errCode 0) as a bundle and sends it through the WeChat SDK's
        // own channel to WXPayEntryActivity, so the recorded intent has the SDK's layout.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // the intent WeChat sends back: built by the SDK's own channel, plus WeChat's token mark
        Intent fromWechat = shadowOf((android.app.Application) app).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        // Right after setup, the entry screen is already finishing and has started MainActivity.
        WXPayEntryActivity w = open(WXPayEntryActivity.class, fromWechat);
        assertTrue(w.isFinishing());
        next(w, MainActivity.class);
    }
}

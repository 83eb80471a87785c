/*
 * Robolectric tests of the seller's payout accounts against StubServer data. Alipay accounts are
 * stored on the seller's shop record under "alipayCards", and bank cards on user records under
 * "unionCards". Each test resets StubServer and logs in the seller; helpers put accounts straight
 * into StubServer's data before a screen is opened. Screens are opened through TestSupport.open,
 * and tearDown closes them and clears PayTask's static result status so neither carries into the
 * next test.
 */
package com.cydavel.nature.openshop;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.myself.persondata.FirstBindIdCardsActivity;
import com.cydavel.nature.modules.myself.persondata.SecondBindIdCardsActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.AddAliPayActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.BindCardsActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.BindIdCardActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.CertificationActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.UnBindCardInputPasswordActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.UnBindIdCardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.shows;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.tap;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.TestSupport.user;
import static com.cydavel.nature.TestSupport.waitUntil;
import static com.cydavel.nature.openshop.OpenShopTest.shop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The seller's payout accounts: Alipay accounts (add, list, default, unbind) and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.login(TestSupport.SELLER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // The PayTask result status is static and set by addAlipayAccount; clearing it keeps one
        // test's payment answer out of the others.
        PayTask.setResultStatus(null);
    }

    static JsonArray cards() {
        // Read anew on each call, so the asserts see StubServer's current list after each request.
        return shop(TestSupport.SELLER).getAsJsonArray("alipayCards");
    }

    /** Two Alipay accounts on the seller's shop, the first one default. */
    static void twoCards() {
        // Both accounts are built here, with ids "1" and "2", and only the first has defaultCard
        // true.
        JsonArray cards = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(i));
            c.addProperty("account", "shop" + i + "@alipay.cn");
            c.addProperty("cardType", "支付宝");
            c.addProperty("defaultCard", i == 1);
            cards.add(c);
        }
        // Adding under the same name replaces any existing "alipayCards" member, so the shop ends
        // up with exactly these two.
        shop(TestSupport.SELLER).add("alipayCards", cards);
    }

    static JsonObject bankCard() {
        JsonObject c = new JsonObject();
        c.addProperty("id", "1");
        c.addProperty("realName", "王山");
        c.addProperty("bankType", "农业银行");
        c.addProperty("unionCard", "6228480000000000000");
        c.addProperty("mobile", TestSupport.SELLER);
        JsonArray cards = new JsonArray();
        cards.add(c);
        // The bank card goes on the seller's user record with the seller's own number as its
        // reserved mobile.
        user(TestSupport.SELLER).add("unionCards", cards);
        return c;
    }

    @Test
    public void addAlipayAccount() {
        AddAliPayActivity a = open(AddAliPayActivity.class, new Intent().putExtra("isBindCard", true));
        a.findViewById(R.id.bt_commit).performClick();
        // An empty account is refused on the screen before anything is sent.
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());

        TestSupport.installAlipay(a);
        // Alipay is installed on the device and "9000" is set as the result PayTask reports, so
        // the binding goes on to the server.
        PayTask.setResultStatus("9000");
        type(a, R.id.et_ali_account, "wang@alipay.cn");
        a.findViewById(R.id.bt_commit).performClick();
        toast("添加支付宝成功");
        assertTrue(a.isFinishing());
        assertEquals("wang@alipay.cn", cards().get(0).getAsJsonObject().get("account").getAsString());
        // The only account the shop has becomes its default.
        assertTrue(cards().get(0).getAsJsonObject().get("defaultCard").getAsBoolean());
    }

    @Test
    public void accountsListWithDefault() {
        twoCards();
        BindIdCardActivity a = open(BindIdCardActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_card_info);
        // The list loads from the server asynchronously, so the test waits for both rows.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        ListAdapter adapter = lv.getAdapter();
        View row1 = adapter.getView(0, null, lv);
        View row2 = adapter.getView(1, null, lv);
        assertEquals("shop2@alipay.cn", text(row2, R.id.tv_bank_number));
        assertTrue(((CheckBox) row1.findViewById(R.id.cb_defult)).isChecked());

        row2.findViewById(R.id.view_defult).performClick();
        // The check marks move on screen at once; the server's record follows later, so that
        // change is awaited.
        assertTrue(((CheckBox) row2.findViewById(R.id.cb_defult)).isChecked());
        assertFalse(((CheckBox) row1.findViewById(R.id.cb_defult)).isChecked());
        waitUntil(() -> cards().get(1).getAsJsonObject().get("defaultCard").getAsBoolean());
        assertFalse(cards().get(0).getAsJsonObject().get("defaultCard").getAsBoolean());

        row1.findViewById(R.id.view_top).performClick();
        Intent unbind = started(a, UnBindIdCardActivity.class);
        // The unbind screen gets the account text and its id through extras.
        assertEquals("shop1@alipay.cn", unbind.getStringExtra("card_number"));
        assertEquals("1", unbind.getStringExtra("ali_id"));
        a.findViewById(R.id.addIdCard).performClick();
        assertTrue(started(a, AddAliPayActivity.class).getBooleanExtra("isBindCard", false));

        // rows rebound on each other's views show the server's default, and a choice on one is sent
        View again2 = adapter.getView(1, row1, lv);
        View again1 = adapter.getView(0, row2, lv);
        assertTrue(((CheckBox) again2.findViewById(R.id.cb_defult)).isChecked());
        assertFalse(((CheckBox) again1.findViewById(R.id.cb_defult)).isChecked());
        again1.findViewById(R.id.view_defult).performClick();
        waitUntil(() -> cards().get(0).getAsJsonObject().get("defaultCard").getAsBoolean());
        // Choosing the first account again unchecks the second row on screen as well.
        assertFalse(((CheckBox) again2.findViewById(R.id.cb_defult)).isChecked());
    }

    @Test
    public void unbindAlipay() {
        twoCards();
        UnBindIdCardActivity a = open(UnBindIdCardActivity.class, new Intent().putExtra("bank_name", "支付宝")
                .putExtra("card_number", "shop1@alipay.cn").putExtra("ali_id", "1"));
        assertEquals("shop1@alipay.cn", text(a, R.id.tv_bank_number));
        a.findViewById(R.id.bt_unbind).performClick();
        toast("成功解除绑定");
        assertTrue(a.isFinishing());
        assertEquals(1, cards().size());
        // Once the default account is removed, the one left becomes the default.
        assertTrue(cards().get(0).getAsJsonObject().get("defaultCard").getAsBoolean());

        // the same account again: already gone
        UnBindIdCardActivity b = open(UnBindIdCardActivity.class, new Intent().putExtra("ali_id", "1"));
        b.findViewById(R.id.bt_unbind).performClick();
        toast("账号不存在");
        assertFalse(b.isFinishing());
    }

    @Test
    public void unbindBankCard() {
        bankCard();
        // The card screen is opened first so the test can check that a successful unbind also
        // finishes it.
        UnBindIdCardActivity card = open(UnBindIdCardActivity.class, null);
        UnBindCardInputPasswordActivity a = open(UnBindCardInputPasswordActivity.class,
                new Intent().putExtra("card_number", "6228480000000000000"));
        a.findViewById(R.id.bt_unbind_password).performClick();
        // An empty password is refused locally; the wrong password below is refused by the server.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_password, "654321");
        a.findViewById(R.id.bt_unbind_password).performClick();
        toast("密码错误");

        type(a, R.id.et_password, TestSupport.PASSWORD);
        a.findViewById(R.id.bt_unbind_password).performClick();
        toast("解绑成功");
        assertTrue(a.isFinishing());
        assertTrue(card.isFinishing());
        // After success the seller's card list is empty, and both screens have finished.
        assertEquals(0, user(TestSupport.SELLER).getAsJsonArray("unionCards").size());
    }

    @Test
    public void bindBankCardWhileApplying() {
        // A shop application with status 4 is set up, and its record is kept to check its status
        // afterwards.
        JsonObject s = OpenShopTest.application(4);
        BindCardsActivity a = open(BindCardsActivity.class, null);
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        // The fields are checked in a fixed order (holder, card type, number, mobile), and each
        // missing one stops the submit with its own toast.
        assertEquals("请填写持卡人姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_userName, "林一");
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        assertEquals("请填写卡的类型", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_cardType, "农业银行");
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_account, "6228480000000000001");
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        assertEquals("请填写预留的手机号", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_mobile, TestSupport.BUYER);
        a.findViewById(R.id.tv_gotoOpenShop).performClick();
        // The confirmation appears only after the server replies, so the test waits for the "确定"
        // text before tapping it.
        waitUntil(() -> shows(a, "确定"));
        tap(a, "确定");
        assertEquals(5, started(a, CertificationActivity.class).getIntExtra("status", -1));
        // Tapping it moves the application to status 5 and passes the same status to the
        // certification screen.
        assertEquals(5, s.get("status").getAsInt());
        // The card is stored on the buyer's user record, not on the logged-in seller's.
        assertEquals("6228480000000000001", user(TestSupport.BUYER).getAsJsonArray("unionCards").get(0)
                .getAsJsonObject().get("unionCard").getAsString());
    }

    @Test
    public void addBankCardWithSmsCode() {
        FirstBindIdCardsActivity a = open(FirstBindIdCardsActivity.class, null);
        a.findViewById(R.id.addIdCard).performClick();
        // The first screen checks the holder, then the card number; once both are filled it passes
        // them on and finishes.
        assertEquals("请填写持卡人名字", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_cardholder, "王山");
        a.findViewById(R.id.addIdCard).performClick();
        assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_account, "6228480000000000000");
        a.findViewById(R.id.addIdCard).performClick();
        Intent next = started(a, SecondBindIdCardsActivity.class);
        assertTrue(a.isFinishing());

        ActivityController<SecondBindIdCardsActivity> c = Robolectric.buildActivity(SecondBindIdCardsActivity.class, next).setup();
        SecondBindIdCardsActivity b = c.get();
        b.findViewById(R.id.getCode).performClick();
        // Requesting a code without a mobile number is refused locally.
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        // Confirming checks the mobile, the bank name and the code in that order, each with its
        // own toast.
        b.findViewById(R.id.sureAddIdCard).performClick();
        assertEquals("请填写预留手机号", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_mobile, TestSupport.SELLER);
        b.findViewById(R.id.sureAddIdCard).performClick();
        assertEquals("请填写开户银行名称", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_cardType, "农业银行");
        b.findViewById(R.id.sureAddIdCard).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_code, "000000");
        b.findViewById(R.id.sureAddIdCard).performClick();
        // The wrong code reaches the server, which refuses it, and nothing is stored.
        toast("验证码错误");

        b.findViewById(R.id.getCode).performClick();
        // The test waits for the code StubServer sent and for the countdown to start before typing
        // the code.
        waitUntil(() -> StubServer.lastSmsCode(TestSupport.SELLER) != null);
        waitUntil(() -> text(b, R.id.getCode).endsWith("秒后重新获取"));
        type(b, R.id.et_code, StubServer.lastSmsCode(TestSupport.SELLER));
        b.findViewById(R.id.sureAddIdCard).performClick();
        toast("绑定成功");
        assertTrue(b.isFinishing());
        JsonObject card = user(TestSupport.SELLER).getAsJsonArray("unionCards").get(0).getAsJsonObject();
        assertEquals("王山", card.get("realName").getAsString());
        // The holder and number typed on the first screen arrive on the stored card, so the intent
        // carried them across.
        assertEquals("6228480000000000000", card.get("unionCard").getAsString());
        c.destroy();   // stops the countdown reaching the screen
    }
}

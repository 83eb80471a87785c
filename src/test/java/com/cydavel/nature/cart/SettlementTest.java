/*
 * Robolectric tests drive the settlement screen against the stub server, which TestSupport resets
 * before each test, with the buyer logged in. Each test opens SettlementActivity with the intent
 * from checking out the first cart row and waits for the screen to load asynchronously. It then
 * picks an address, a courier and a coupon, and checks both the screen and the order the server
 * stored. Results from the address and coupon pickers are handed back by hand through the activity
 * shadow, so each helper must run after the click that started its picker.
 */
package com.cydavel.nature.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.shopcar.CouponsActivity;
import com.cydavel.nature.modules.shopcar.OrderPayActivity;
import com.cydavel.nature.modules.shopcar.SelectAddressActivity;
import com.cydavel.nature.modules.shopcar.SettlementActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.shows;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.tap;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.user;
import static com.cydavel.nature.TestSupport.waitUntil;
import static com.cydavel.nature.cart.CartSteps.checkOutFirstRow;
import static com.cydavel.nature.cart.CartSteps.count;
import static com.cydavel.nature.cart.CartSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm the order: address, coupon, delivery choice, create and price the order. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    @Before
    public void setUp() {
        // Resetting first gives every test the same seed data, because the tests edit user records
        // in place.
        TestSupport.resetServer();
        TestSupport.login(TestSupport.BUYER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * Looks the id up in the whole window's view tree, so it finds views anywhere on the screen
     * and not only inside one row.
     */
    private static String shown(SettlementActivity s, int id) {
        return text(s.getWindow().getDecorView(), id);
    }

    @Test
    public void confirmOrderWithAddressCouponAndCourier() {
        addSecondAddress();
        SettlementActivity s = open(SettlementActivity.class, checkOutFirstRow());
        ListView lv = s.findViewById(R.id.lv_goods);
        // The load is asynchronous. Waiting on the username and the coupon title as well as the
        // row count makes sure the address and coupon data are in before any price is read.
        waitUntil(() -> count(lv) == 1 && shown(s, R.id.tv_username).equals("林小满")
                && shown(s, R.id.tv_coupon_title).equals("有可用卡卷"));
        assertEquals("实付款：¥59.80", shown(s, R.id.bt_coat));
        View shop = row(lv, 0);
        assertEquals("山野小店", text(shop, R.id.tv_shopname));
        ListView goods = shop.findViewById(R.id.lv_goods);
        assertEquals("红富士苹果 X 2", text(row(goods, 0), R.id.tv_goods_name));
        assertEquals("顺丰快递", ((Spinner) shop.findViewById(R.id.spinner)).getSelectedItem());

        pickSecondAddress(s, lv);

        // the second courier
        Spinner courier = row(lv, 0).findViewById(R.id.spinner);
        // Calls the listener directly with position 1, so the second courier takes effect at once.
        // The stored order later shows deliveryCmpId 2 because of this choice.
        courier.getOnItemSelectedListener().onItemSelected(courier, null, 1, 1);

        pickCoupon(s);
        // The coupon takes 10 off: totalCost stays 59.80 while the amount paid drops to 49.8.
        assertEquals("实付款：¥49.8", shown(s, R.id.bt_coat));
        assertEquals("满50减10", shown(s, R.id.tv_coupon_title));

        s.findViewById(R.id.bt_submit).performClick();
        Intent pay = started(s, OrderPayActivity.class);
        assertEquals("49.80", pay.getStringExtra("totalPrice"));
        assertEquals("59.80", pay.getStringExtra("totalCost"));
        assertEquals("C1001", pay.getStringExtra("cardCode"));
        assertTrue(s.isFinishing());
        // The first stored order is the one just created. Its id must appear in the serialized
        // order list handed to payment, and status 0 with an empty cart shows the goods left the
        // cart.
        JsonObject order = CartSteps.orders().get(0).getAsJsonObject();
        assertTrue(pay.getStringExtra("lstOrders").contains("\"orderId\":\"" + order.get("id").getAsString() + "\""));
        assertEquals("2", order.get("addressId").getAsString());
        assertEquals("2", order.get("deliveryCmpId").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(0, user(TestSupport.BUYER).getAsJsonArray("cart").size());
    }

    @Test
    public void anotherAddressDropsTheChosenCoupon() {
        addSecondAddress();
        SettlementActivity s = open(SettlementActivity.class, checkOutFirstRow());
        ListView lv = s.findViewById(R.id.lv_goods);
        waitUntil(() -> count(lv) == 1 && shown(s, R.id.tv_coupon_title).equals("有可用卡卷"));
        pickCoupon(s);
        assertEquals("实付款：¥49.8", shown(s, R.id.bt_coat));

        // the order is reloaded for another address: full price, and the coupon is no longer chosen
        pickSecondAddress(s, lv);
        assertEquals("实付款：¥59.80", shown(s, R.id.bt_coat));
        assertEquals("有可用卡卷", shown(s, R.id.tv_coupon_title));
        // Submitting now must not carry the dropped coupon: both payment and the stored order get
        // an empty cardCode and the full 59.80.
        s.findViewById(R.id.bt_submit).performClick();
        Intent pay = started(s, OrderPayActivity.class);
        assertEquals("", pay.getStringExtra("cardCode"));
        assertEquals("59.80", pay.getStringExtra("totalPrice"));
        assertEquals("", CartSteps.orders().get(0).getAsJsonObject().get("cardCode").getAsString());
    }

    /**
     * Appends a non-default address with id 2 to the buyer's stored record. It must run before the
     * settlement screen opens so that the first load sees it.
     */
    private static void addSecondAddress() {
        user(TestSupport.BUYER).getAsJsonArray("addresses").add(new JsonParser().parse(
                "{\"id\":\"2\",\"name\":\"陈大山\",\"phone\":\"13600136000\",\"address\":\"广东省惠州市\","
                        + "\"detail\":\"演达大道46号\",\"lat\":23.066,\"lng\":114.4195,\"defaultAddress\":false}"));
    }

    /** Another address, picked from the list; waits until the order is reloaded for it. */
    private static void pickSecondAddress(SettlementActivity s, ListView lv) {
        s.findViewById(R.id.view_address).performClick();
        // Keeping the old adapter lets the wait detect the reload by identity, since the row count
        // stays 1 for either address.
        Object before = lv.getAdapter();
        // Hands the picker's result back by hand with request code 1 and addressId 2, because
        // Robolectric does not pass results between activities on its own.
        shadowOf(s).receiveResult(next(s, SelectAddressActivity.class), 1, new Intent().putExtra("addressId", "2"));
        waitUntil(() -> lv.getAdapter() != before && shown(s, R.id.tv_username).equals("陈大山"));
    }

    /** The only usable coupon, picked on its screen. */
    private static void pickCoupon(SettlementActivity s) {
        s.findViewById(R.id.view_coupon).performClick();
        Intent pickCoupon = next(s, CouponsActivity.class);
        // Builds the coupon screen from the very intent the settlement started, so it gets the
        // same order data.
        CouponsActivity coupons = open(CouponsActivity.class, pickCoupon);
        ListView usable = coupons.findViewById(R.id.lv_available_coupons);
        waitUntil(() -> count(usable) == 1);
        usable.performItemClick(row(usable, 0), 0, 0);
        // Forwards the result code and intent the coupon screen set after the row click, as a real
        // picker would return them.
        shadowOf(s).receiveResult(pickCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    @Test
    public void noAddressAsksToPickOne() {
        // Removing the first address leaves the buyer with none, which the test expects the screen
        // to show as the no-address view.
        user(TestSupport.BUYER).getAsJsonArray("addresses").remove(0);
        SettlementActivity s = open(SettlementActivity.class, checkOutFirstRow());
        waitUntil(() -> count(s.findViewById(R.id.lv_goods)) == 1 && s.findViewById(R.id.tv_none_address).isShown());
        s.findViewById(R.id.bt_submit).performClick();
        assertTrue(shows(s, "您还没有选择收货地址，请点击最上方位置，进行选择！"));
        // After the dialog is dismissed, tapping the no-address view opens the address picker. The
        // order store stays empty throughout.
        tap(s, "确认");
        s.findViewById(R.id.tv_none_address).performClick();
        next(s, SelectAddressActivity.class);
        assertEquals(0, CartSteps.orders().size());
    }
}

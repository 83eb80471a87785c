/*
 * Exercises the shopping cart against StubServer: opening it from MainActivity's cart tab, ticking
 * rows, changing counts, the running total, deleting rows by menu and by counting down, and the
 * rules checked at check-out. Each test resets the server and logs in the buyer, whose seeded cart
 * holds cart row 1: apples at 29.9 with count 2. Tests edit the server JSON directly, before or
 * during a screen, to add rows or cut stock.
 */
package com.cydavel.nature.cart;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.APP;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.cydavel.nature.modules.shopcar.SettlementActivity;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.find;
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
import static com.cydavel.nature.cart.CartSteps.openCart;
import static com.cydavel.nature.cart.CartSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View and edit the cart, check out. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.login(TestSupport.BUYER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // editCartFromMainTab changes this static tab tag through the home button, so it is put
        // back to TO_CRRENT_TAG here.
        MainActivity.MAIN_FRAM_TAG = MainActivity.TO_CRRENT_TAG;
    }

    private JsonArray serverCart() {
        return user(TestSupport.BUYER).getAsJsonArray("cart");
    }

    @Test
    public void editCartFromMainTab() {
        // Adds a second cart row with count 1, so the list shows two rows.
        serverCart().add(new JsonParser().parse(
                "{\"cartId\":\"2\",\"goodsId\":\"3\",\"productId\":\"4\",\"shopId\":\"2\",\"number\":1}"));
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.grantPermissions();
        APP.isCheckVersion = true;
        // Opened with the app's launch intent, after granting the runtime permissions MainActivity
        // asks for.
        MainActivity main = open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        main.findViewById(R.id.Lin_shopcart).performClick();
        // The cart tab only starts ShopCarActivity; Robolectric records the intent, so the test
        // opens the screen itself with it.
        Intent toCart = next(main, ShopCarActivity.class);

        ShopCarActivity cart = open(ShopCarActivity.class, toCart);
        ListView lv = cart.findViewById(R.id.lv_shop);
        waitUntil(() -> count(lv) == 2);
        TextView total = cart.findViewById(R.id.tv_price);
        assertEquals("红富士苹果", text(row(lv, 0), R.id.tv_goods_title));
        assertEquals("29.9", text(row(lv, 0), R.id.tv_goods_price));
        assertEquals("2", text(row(lv, 0), R.id.tv_count));
        // Nothing is ticked yet, so the total starts at 0.0.
        assertEquals("总价:0.0", total.getText().toString());

        row(lv, 0).findViewById(R.id.cb_check_goods).performClick();
        // Ticking the apples counts 29.9 × 2 = 59.8. The add button then raises the count to 3,
        // giving 29.9 × 3 = 89.7. Both totals are checked with no wait, so they update
        // synchronously.
        assertEquals("总价:59.8", total.getText().toString());
        row(lv, 0).findViewById(R.id.tv_add).performClick();
        assertEquals("3", text(row(lv, 0), R.id.tv_count));
        assertEquals("总价:89.7", total.getText().toString());
        ((CheckBox) cart.findViewById(R.id.cb_all_check)).setChecked(true);
        // Ticking all adds the second row: 188.7 − 89.7 = 99.0 comes from that row at count 1.
        assertEquals("总价:188.7", total.getText().toString());

        // a tap on the title opens the goods
        row(lv, 1).findViewById(R.id.tv_goods_title).performClick();
        Intent detail = next(cart, GoodsDetailsActivity.class);
        // The title opens the goods with its goodsId, 3 as seeded above.
        assertEquals("3", detail.getStringExtra("goodsId"));

        // swipe menu "删除" on the tea, confirmed
        View teaRow = row(lv, 1);
        // The delete item is found by its text inside the row view that row builds; it must raise
        // the confirm dialog before anything is removed.
        find(teaRow, "删除").performClick();
        assertTrue(shows(cart, "是否要删除本商品？"));
        tap(cart, "确认");
        // After the server removes the row the list reloads. The ticked apples still count 3, so
        // the total stays 89.7.
        waitUntil(() -> count(lv) == 1);
        assertEquals(1, serverCart().size());
        // the apples keep their tick and count over the reload
        assertEquals("总价:89.7", total.getText().toString());

        // minus down to 1, then minus once more asks to delete
        row(lv, 0).findViewById(R.id.tv_sub).performClick();
        row(lv, 0).findViewById(R.id.tv_sub).performClick();
        assertEquals("1", text(row(lv, 0), R.id.tv_count));
        // Two minus taps take the count from 3 to 2 to 1. At 1, a further minus asks to delete the
        // row instead of going to 0.
        row(lv, 0).findViewById(R.id.tv_sub).performClick();
        tap(cart, "确认");
        waitUntil(() -> count(lv) == 0);
        assertEquals(0, serverCart().size());

        cart.findViewById(R.id.btn_goto_home_page).performClick();
        assertTrue(cart.isFinishing());
        // The home button finishes the cart and sets MainActivity's static tab tag to home, which
        // tearDown restores.
        assertEquals(MainActivity.TO_FRAG_HOME_TAG, MainActivity.MAIN_FRAM_TAG);
    }

    @Test
    public void checkOutTickedRows() {
        ShopCarActivity cart = openCart();
        ListView lv = cart.findViewById(R.id.lv_shop);
        row(lv, 0).findViewById(R.id.cb_check_goods).performClick();
        row(lv, 0).findViewById(R.id.tv_add).performClick();
        cart.findViewById(R.id.btn_settlement).performClick();
        started(cart, SettlementActivity.class);
        // Check-out sends the ticked rows with their current counts: toBuy holds only cart row 1,
        // with the count 3 raised locally from the seeded 2.
        JsonArray toBuy = user(TestSupport.BUYER).getAsJsonArray("toBuy");
        assertEquals(1, toBuy.size());
        JsonObject item = toBuy.get(0).getAsJsonObject();
        assertEquals("1", item.get("cartId").getAsString());
        assertEquals(3, item.get("number").getAsInt());
    }

    @Test
    public void nothingTickedAndShortStockAreRefused() {
        ShopCarActivity cart = openCart();
        // With nothing ticked the refusal is local and immediate: a toast and no screen started.
        cart.findViewById(R.id.btn_settlement).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        JsonObject apples = StubServer.db().getAsJsonArray("goods").get(0).getAsJsonObject()
                .getAsJsonArray("products").get(0).getAsJsonObject();
        // Stock is cut to 1 on the server after the cart has loaded, below the row's count of 2.
        // The refusal must therefore come from the server at check-out, which is why the toast is
        // awaited rather than read at once.
        apples.addProperty("store", 1);
        row(cart.findViewById(R.id.lv_shop), 0).findViewById(R.id.cb_check_goods).performClick();
        cart.findViewById(R.id.btn_settlement).performClick();
        toast("红富士苹果库存不足");
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}

package com.cydavel.nature.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.shopcar.OrderPayActivity;
import com.cydavel.nature.modules.shopcar.SettlementActivity;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.waitUntil;

/** Steps the cart-area tests share: screens opened (and destroyed after), rows, the cart, check-out, orders. */
class CartSteps {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Starts the screen; closeAll() destroys it, so it leaves the EventBus. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        OPEN.clear();
    }

    /** Row i of a list, as the list's adapter builds it. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static int count(ListView lv) {
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** The cart screen with its rows loaded. */
    static ShopCarActivity openCart() {
        ShopCarActivity cart = open(ShopCarActivity.class, null);
        waitUntil(() -> count(cart.findViewById(R.id.lv_shop)) > 0);
        return cart;
    }

    /** Ticks the first cart row and checks out; returns the settlement screen's intent. */
    static Intent checkOutFirstRow() {
        ShopCarActivity cart = openCart();
        row(cart.findViewById(R.id.lv_shop), 0).findViewById(R.id.cb_check_goods).performClick();
        cart.findViewById(R.id.btn_settlement).performClick();
        return started(cart, SettlementActivity.class);
    }

    /** Checks out the first cart row and submits the order as it stands; returns the pay screen's intent. */
    static Intent placeOrder() {
        SettlementActivity s = open(SettlementActivity.class, checkOutFirstRow());
        waitUntil(() -> count(s.findViewById(R.id.lv_goods)) > 0 && s.findViewById(R.id.view_address).isShown());
        s.findViewById(R.id.bt_submit).performClick();
        return started(s, OrderPayActivity.class);
    }

    static JsonArray orders() {
        return StubServer.db().getAsJsonArray("orders");
    }
}

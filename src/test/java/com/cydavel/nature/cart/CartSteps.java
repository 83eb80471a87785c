package com.cydavel.nature.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.shopcar.OrderPayActivity;
import com.cydavel.nature.modules.shopcar.SettlementActivity;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.waitUntil;

/** Steps the cart-area tests share: rows, the cart, check-out, orders. */
class CartSteps {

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

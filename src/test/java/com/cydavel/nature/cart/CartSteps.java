package com.cydavel.nature.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.cydavel.nature.R;
import com.cydavel.nature.modules.shopcar.SettlementActivity;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** Steps the cart-area tests share: screens opened (and destroyed after), rows, taps by text, server state. */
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows exactly this text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text (a dialog button, a menu item). */
    static void tap(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    static JsonObject user(String phone) {
        for (JsonElement e : StubServer.db().getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + phone);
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
        return nextStarted(cart);
    }

    /** Checks out the first cart row and submits the order as it stands; returns the pay screen's intent. */
    static Intent placeOrder() {
        SettlementActivity s = open(SettlementActivity.class, checkOutFirstRow());
        waitUntil(() -> count(s.findViewById(R.id.lv_goods)) > 0 && s.findViewById(R.id.view_address).isShown());
        s.findViewById(R.id.bt_submit).performClick();
        return nextStarted(s);
    }

    static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    static JsonArray orders() {
        return StubServer.db().getAsJsonArray("orders");
    }
}

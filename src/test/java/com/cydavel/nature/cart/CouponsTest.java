/*
 * Checks the coupon picker opened with an order total: how the buyer's coupons split into usable
 * and unusable lists, the refusal when the total is under a coupon's minimum spend, and the "none"
 * choice. Besides the seeded coupon C1001 (满50减10), setUp gives the buyer C1002, unused with a
 * 100.00 minimum, and C1003, already used.
 */
package com.cydavel.nature.cart;

import android.content.Intent;
import android.widget.ListView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.shopcar.CouponsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.user;
import static com.cydavel.nature.TestSupport.waitUntil;
import static com.cydavel.nature.cart.CartSteps.count;
import static com.cydavel.nature.cart.CartSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a coupon: usable and unusable lists, the minimum-spend rule, "none". */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.login(TestSupport.BUYER);
        JsonArray coupons = user(TestSupport.BUYER).getAsJsonArray("coupons");
        coupons.add(new JsonParser().parse("{\"code\":\"C1002\",\"title\":\"满100减30\",\"money\":\"30.00\","
                + "\"reduceCost\":\"100.00\",\"brandName\":\"云岭\",\"start\":\"2020-01-01\",\"end\":\"2099-12-31\","
                + "\"used\":false}"));
        coupons.add(new JsonParser().parse("{\"code\":\"C1003\",\"title\":\"满20减5\",\"money\":\"5.00\","
                + "\"reduceCost\":\"20.00\",\"brandName\":\"山野\",\"start\":\"2020-01-01\",\"end\":\"2099-12-31\","
                + "\"used\":true}"));
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    private CouponsActivity openFor(String totalCost) {
        CouponsActivity a = open(CouponsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CouponsActivity.class).putExtra("total_cost", totalCost));
        // count is -1 while the list has no adapter, so waiting for zero or more means the coupons
        // have loaded, even when the list is empty.
        waitUntil(() -> count(a.findViewById(R.id.lv_available_coupons)) >= 0);
        return a;
    }

    @Test
    public void pickUsableCoupon() {
        CouponsActivity a = openFor("59.80");
        ListView usable = a.findViewById(R.id.lv_available_coupons);
        ListView unusable = a.findViewById(R.id.lv_unavailable_coupons);
        // With a 59.80 total, C1001 and C1002 both appear as usable, though C1002 needs 100.00.
        // Only the used C1003 is unusable, so the split follows the used flag and not the minimum.
        assertEquals(2, count(usable));
        assertEquals(1, count(unusable));
        assertEquals("满50减10", text(row(usable, 0), R.id.tv_content));
        assertEquals("满20减5", text(row(unusable, 0), R.id.tv_content));

        // Choosing a usable coupon finishes the picker with result code 3, returning its code,
        // title and money as card_id, card_title and card_money.
        usable.performItemClick(row(usable, 0), 0, 0);
        assertTrue(a.isFinishing());
        assertEquals(3, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("C1001", r.getStringExtra("card_id"));
        assertEquals("满50减10", r.getStringExtra("card_title"));
        assertEquals("10.00", r.getStringExtra("card_money"));
    }

    @Test
    public void minimumSpendRefusedAndNoneReturnsEmpty() {
        CouponsActivity a = openFor("59.80");
        ListView usable = a.findViewById(R.id.lv_available_coupons);
        // The minimum is checked on tap: 59.80 is under C1002's 100.00, so a toast names the
        // minimum and the picker stays open.
        usable.performItemClick(row(usable, 1), 1, 1);
        assertEquals("需要购买满100.00元，才能使用这张优惠卷", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // None also returns result code 3, with an empty card_id and card_money 0.
        a.findViewById(R.id.tv_none).performClick();
        assertEquals(3, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("", r.getStringExtra("card_id"));
        assertEquals("0", r.getStringExtra("card_money"));
    }
}

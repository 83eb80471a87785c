/*
 * Robolectric tests exercise the goods detail screen: prices per spec, the quantity stepper,
 * favourite and like toggles, the traceability video, the comments tab, the cart badge, buy now
 * and failure cases. Each test resets the stub server. Tests that need a buyer log in first, and
 * the others cover the logged-out paths. The detail helper opens the screen as the lists do and
 * waits for its data. badge reads the cart count from the screen and inCart reads it from user 1's
 * server record, so a change can be checked on both sides. Some tests edit server records before a
 * screen opens to set up edge cases.
 */
package com.cydavel.nature.goods;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.cydavel.nature.modules.goodsdetail.LoadUrlActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.shopcar.SettlementActivity;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cydavel.nature.TestSupport.loaded;
import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, spec and quantity, collect/like, traceability, comments, cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
    }

    /** Opens the detail page as the lists do (shopId, goodsId) and waits for the goods page. */
    static GoodsDetailsActivity detail(String shopId, String goodsId) {
        // Reuses the category helper's extra pairs. The wait needs the like count filled in, which
        // happens only after the goods data has arrived.
        GoodsDetailsActivity a = CategoryTest.open(GoodsDetailsActivity.class, "shopId", shopId, "goodsId", goodsId);
        TestSupport.waitUntil(() -> a.findViewById(R.id.tv_goods_name) != null
                && text(a, R.id.tv_zan).length() > 0);
        return a;
    }

    static String badge(GoodsDetailsActivity a) {
        // Relies on the layout placing the badge as the second child next to the cart button. A
        // hidden badge reads as an empty string, so a wait for "2" keeps polling until the count
        // shows.
        ViewGroup holder = (ViewGroup) a.findViewById(R.id.view_show_cart).getParent();
        TextView badge = (TextView) holder.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Pieces of productId in user 1's cart. */
    static int inCart(String productId) {
        // Scans user 1's cart on the server and returns the number from the first entry with that
        // productId, or 0 if there is none.
        for (JsonElement e : record("users", "1").getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) {
                return e.getAsJsonObject().get("number").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void viewGoodsDetail() {
        TestSupport.login(TestSupport.BUYER);
        GoodsDetailsActivity a = detail("1", "1");
        assertEquals("红富士苹果", text(a, R.id.tv_goods_name));
        assertEquals("¥29.90", text(a, R.id.tv_goods_promotion_price));
        assertEquals("¥39.90", text(a, R.id.tv_goods_price));
        assertEquals("5斤装", text(a, R.id.rb_0));
        // The buyer's seeded cart holds 2 pieces of product 1, and the badge shows that count.
        TestSupport.waitUntil(() -> badge(a).equals("2"));

        // a banner tap shows the zoomable picture over the page; back closes it
        ViewPager banner = ((com.bigkoo.convenientbanner.ConvenientBanner) a.findViewById(R.id.convenientBanner))
                .getViewPager();
        TestSupport.waitUntil(() -> banner.getChildCount() > 0);
        // Clicking the first banner page opens the picture viewer at picture 1 of 2.
        banner.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.parent).getVisibility());
        assertEquals("1/2", text(a, R.id.tv_pic_index));
        // Back closes the viewer first instead of leaving the screen.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.parent).getVisibility());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.view_show_cart).performClick();
        next(a, ShopCarActivity.class);
        a.findViewById(R.id.view_home).performClick();
        next(a, MainActivity.class);
    }

    @Test
    public void chooseSpecAndQuantity() {
        TestSupport.login(TestSupport.BUYER);
        GoodsDetailsActivity a = detail("1", "1");
        // rb_1 picks the second spec, product 2, priced 55.00 against a 69.00 market price.
        a.findViewById(R.id.rb_1).performClick();
        TestSupport.waitUntil(() -> text(a, R.id.tv_goods_promotion_price).equals("¥55.00"));
        assertEquals("¥69.00", text(a, R.id.tv_goods_price));
        // Starting at 1, two adds and one reduce leave 2.
        a.findViewById(R.id.iv_add).performClick();
        a.findViewById(R.id.iv_add).performClick();
        a.findViewById(R.id.iv_reduce).performClick();
        assertEquals("2", text(a, R.id.tv_user_change_count));

        // the chosen product goes to the cart
        a.findViewById(R.id.view_goods_detail_add_cart).performClick();
        // Product 2 gets 2 pieces while product 1 keeps its seeded 2, so adding another spec makes
        // its own cart entry.
        TestSupport.waitUntil(() -> inCart("2") == 2);
        assertEquals(2, inCart("1"));

        // a starting product without spec values preselects none; choosing one still prices it
        JsonObject apple = record("goods", "1");
        // Changes the stored goods before the second screen opens. Product 0 loses its spec ids
        // and product 1 gets a blank market price, which hides the promotion row.
        apple.getAsJsonArray("products").get(0).getAsJsonObject().add("specIds", new JsonArray());
        apple.getAsJsonArray("products").get(1).getAsJsonObject().addProperty("marketPrice", "");
        GoodsDetailsActivity b = detail("1", "1");
        b.findViewById(R.id.rb_1).performClick();
        TestSupport.waitUntil(() -> text(b, R.id.tv_goods_promotion_price).equals("¥55.00"));
        assertEquals(View.GONE, b.findViewById(R.id.view_promotion).getVisibility());
    }

    @Test
    public void collectLikeAndCounts() {
        TestSupport.login(TestSupport.BUYER);
        GoodsDetailsActivity a = detail("1", "1");
        // In the seed data the buyer already favourites goods 1, which has one like and one
        // comment.
        assertEquals("已收藏", text(a, R.id.tv_collection));
        assertEquals("1", text(a, R.id.tv_zan));
        assertEquals("1", text(a, R.id.tv_comment));

        // Tapping the favourite row removes the goods from the server's favourites as well as
        // flipping the label.
        a.findViewById(R.id.ll_collection).performClick();
        TestSupport.waitUntil(() -> text(a, R.id.tv_collection).equals("未收藏"));
        assertEquals(0, record("users", "1").getAsJsonArray("favoriteGoods").size());

        // A like adds user id "1" to the goods' zan list and raises the count from 1 to 2.
        a.findViewById(R.id.ll_zan).performClick();
        TestSupport.waitUntil(() -> text(a, R.id.tv_zan).equals("2"));
        assertTrue(record("goods", "1").getAsJsonArray("zan").toString().contains("\"1\""));
    }

    @Test
    public void traceabilityVideoPage() {
        GoodsDetailsActivity a = detail("1", "1");
        TestSupport.waitUntil(() -> a.findViewById(R.id.view_suyuan).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_suyuan).performClick();
        Intent video = next(a, LoadUrlActivity.class);
        LoadUrlActivity page = Robolectric.buildActivity(LoadUrlActivity.class, video).setup().get();
        // loaded gives the URL the web view was asked to load. Passing it as the assertion message
        // shows it if the check fails.
        String url = loaded(page, R.id.web_view);
        assertTrue(url, url.endsWith("/gc_community/m/html/orderOriginDetailsVideo.html?goodsId=1"));

        // goods without an origin video have no traceability row
        GoodsDetailsActivity other = detail("2", "3");
        // A fixed wait is used here because a wait for GONE would pass before the page's data
        // arrives.
        TestSupport.settle(300);
        assertEquals(View.GONE, other.findViewById(R.id.view_suyuan).getVisibility());
    }

    @Test
    public void readComments() {
        GoodsDetailsActivity a = detail("1", "1");
        // The comments tab is page 2 of the pager. The wait covers the comment data filling both
        // the like count and the list.
        a.findViewById(R.id.ll_msb).performClick();
        ViewPager pager = (ViewPager) a.findViewById(R.id.mybill_vp);
        assertEquals(2, pager.getCurrentItem());
        TestSupport.waitUntil(() -> a.findViewById(R.id.tv_live_number) != null
                && text(a, R.id.tv_live_number).equals("1人喜欢"));
        ListView list = (ListView) a.findViewById(R.id.lv_comment);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("林小满|很甜，家里人都爱吃|2024-05-06 12:00:00|",
                CategoryTest.texts(list.getAdapter().getView(0, null, list)));
        assertEquals(View.GONE, a.findViewById(R.id.view_no_pinglun).getVisibility());
    }

    @Test
    public void addToCartRaisesBadge() {
        TestSupport.login(TestSupport.BUYER);
        GoodsDetailsActivity a = detail("1", "1");
        TestSupport.waitUntil(() -> badge(a).equals("2"));
        a.findViewById(R.id.view_goods_detail_add_cart).performClick();
        // Adding one piece raises the seeded 2 to 3, both on the badge and on the server.
        TestSupport.waitUntil(() -> badge(a).equals("3"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, inCart("1"));
    }

    @Test
    public void buyNowOpensSettlement() {
        TestSupport.login(TestSupport.BUYER);
        GoodsDetailsActivity a = detail("1", "1");
        a.findViewById(R.id.view_goods_detail_buy).performClick();
        started(a, SettlementActivity.class);
        // the settlement page settles this one piece, not the cart
        JsonObject toBuy = record("users", "1").getAsJsonArray("toBuy").get(0).getAsJsonObject();
        assertEquals("1", toBuy.get("productId").getAsString());
        assertEquals(1, toBuy.get("number").getAsInt());
    }

    @Test
    public void quantityStaysAtLeastOne() {
        GoodsDetailsActivity a = detail("1", "1");
        // Reducing from 1 leaves 1, so the stepper never reaches zero.
        a.findViewById(R.id.iv_reduce).performClick();
        assertEquals("1", text(a, R.id.tv_user_change_count));
    }

    @Test
    public void cartAndBuyWithoutTokenOpenLogin() {
        GoodsDetailsActivity a = detail("1", "1");
        // Without a token each tap opens login instead. After the settle, the seeded cart is still
        // at 2, so neither tap wrote to it.
        a.findViewById(R.id.view_goods_detail_add_cart).performClick();
        next(a, LoginActivity.class);
        a.findViewById(R.id.view_goods_detail_buy).performClick();
        next(a, LoginActivity.class);
        TestSupport.settle(200);
        assertEquals(2, inCart("1"));
    }

    @Test
    public void errorPaths() {
        // unknown goods: the message is shown and the page closes
        GoodsDetailsActivity missing = CategoryTest.open(GoodsDetailsActivity.class, "shopId", "1", "goodsId", "99");
        TestSupport.waitUntil(missing::isFinishing);
        assertTrue(ShadowToast.showedToast("商品不存在"));

        // sold out: the cart refuses it
        TestSupport.login(TestSupport.BUYER);
        // Goods 4 of shop 2 is refused with a toast, and product 6 never reaches the cart.
        GoodsDetailsActivity honey = detail("2", "4");
        honey.findViewById(R.id.view_goods_detail_add_cart).performClick();
        TestSupport.waitUntil(() -> ShadowToast.showedToast("库存不足"));
        assertEquals(0, inCart("6"));

        // a logged-in buyer's cart and buy taps on the unknown goods page do nothing
        GoodsDetailsActivity gone = CategoryTest.open(GoodsDetailsActivity.class, "shopId", "1", "goodsId", "99");
        TestSupport.waitUntil(gone::isFinishing);
        // The page is finishing but its views still take clicks. Neither tap writes to the cart or
        // starts another screen.
        gone.findViewById(R.id.view_goods_detail_add_cart).performClick();
        gone.findViewById(R.id.view_goods_detail_buy).performClick();
        TestSupport.settle(200);
        assertEquals(2, inCart("1"));
        assertNull(shadowOf(gone).getNextStartedActivity());
    }
}

/*
 * Robolectric tests cover the home tab of MainActivity and the screens it leads to: the banner and
 * brand page, the column shortcuts, the recommendation blocks and their tag lists, the show tiles,
 * the scanner and the nature-life web column with its JavaScript bridge. The home helper builds
 * MainActivity, switches to the home tab and waits until all four home requests have filled their
 * views, so each test that calls it starts from a loaded page. Navigation is checked with next,
 * which asserts the class of the screen just started, and open builds that screen from the same
 * intent so the flow can continue. MainActivity.MAIN_FRAM_TAG is static and is reset before every
 * test.
 */
package com.cydavel.nature.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.baseview.SecondHomeREActivity;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.cydavel.nature.modules.home.around.AroundActivity;
import com.cydavel.nature.modules.home.brandintroduction.BrandIntroductionActivity;
import com.cydavel.nature.modules.home.naturelife.NatureLifeWebActivity;
import com.cydavel.nature.modules.home.seasonalrecommend.SeasonalRecommendWebActivity;
import com.cydavel.nature.modules.home.shopsourceweb.HomeReWebActivity;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.shoplist.ShopListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.hugo.android.scanner.CaptureActivity;
import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.loaded;
import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: page, columns, brand page, recommendation blocks, show tiles, scan, nature-life web column. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // MAIN_FRAM_TAG is static, so its value outlives each test. The nature-life test sets it
        // to the shopping-cart tag, which is why it is put back to the current-tab value here.
        MainActivity.MAIN_FRAM_TAG = MainActivity.TO_CRRENT_TAG;
    }

    /** MainActivity switched to its home tab, with the four home requests answered. */
    static MainActivity home() {
        TestSupport.grantPermissions();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.Lin_homepage).performClick();
        // Each condition stands for one request: 5 columns, 2 recommendation blocks, 2 banner
        // pages and the third show type's name.
        TestSupport.waitUntil(() -> count(a, R.id.home_columnsGridView) == 5 && count(a, R.id.HomeRecommend) == 2
                && banner(a).getAdapter().getCount() == 2 && text(a, R.id.show2_typeName3).length() > 0);
        return a;
    }

    static int count(Activity a, int id) {
        android.widget.AdapterView<?> v = (android.widget.AdapterView<?>) a.findViewById(id);
        // Returns -1 when the view is missing or has no adapter yet, so a wait can poll it before
        // the data arrives without a null pointer error.
        return v == null || v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    static ViewPager banner(Activity a) {
        // The roll header keeps its ViewPager as its first child.
        return (ViewPager) ((android.view.ViewGroup) a.findViewById(R.id.rollHeaderView)).getChildAt(0);
    }

    /** The screen this one started last (asserting its class), then built and shown. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // setup() takes the new screen through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, next(from, type)).setup().get();
    }

    /** A downward pull on a PullToRefreshLayout. */
    static void pull(View layout) {
        // Down at y 10, a move to y 300 and up at y 300 make a 290 px downward drag at x 10. The
        // event times 0, 10 and 20 keep the gesture in order.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    @Test
    public void homeShowsBannerColumnsBlocksTilesAndTicker() {
        MainActivity a = home();
        GridView columns = (GridView) a.findViewById(R.id.home_columnsGridView);
        assertEquals("周边", text(columns.getChildAt(0), R.id.tv_classification));
        assertEquals("我的", text(columns.getChildAt(4), R.id.tv_classification));
        View block = ((ListView) a.findViewById(R.id.HomeRecommend)).getChildAt(0);
        GridView goods = (GridView) block.findViewById(R.id.item_recommend_gridView);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("红富士苹果", text(goods.getChildAt(0), R.id.textName));
        // The first show type's name is read from the stub database rather than written as a
        // literal, so the assertion follows whatever the seed holds.
        JsonObject type1 = StubServer.db().getAsJsonArray("showTypes").get(0).getAsJsonObject();
        assertEquals(type1.get("name").getAsString(), text(a, R.id.show2_typeName1));
        assertEquals("舌尖自然", text(a, R.id.show2_title1));
        assertEquals("田园日常", text(a, R.id.show2_title3));
        // the ticker starts with the newest show
        assertEquals("林小满：阳台上的小番茄", text(a, R.id.show_tv_content));
        // the search bar turns white as the page scrolls: 350 px give alpha 115
        ((ScrollView) a.findViewById(R.id.sv_context)).scrollTo(0, 350);
        ColorDrawable bar = (ColorDrawable) a.findViewById(R.id.view_top_search).getBackground();
        assertEquals(115, Color.alpha(bar.getColor()));
    }

    @Test
    public void homeShowsWhatTheServerHolds() {
        // Taking goods 2 off sale and blanking the first show type's title before the page loads
        // shows that home renders the server's current state: the first block drops to one goods.
        record("goods", "2").addProperty("enable", false);
        JsonObject type = StubServer.db().getAsJsonArray("showTypes").get(0).getAsJsonObject();
        type.addProperty("title", "");
        MainActivity a = home();
        View block = ((ListView) a.findViewById(R.id.HomeRecommend)).getChildAt(0);
        assertEquals(1, ((GridView) block.findViewById(R.id.item_recommend_gridView)).getAdapter().getCount());
        // an empty title shows the placeholder
        assertEquals("[暂无详细信息]", text(a, R.id.show2_title1));
    }

    @Test
    public void columnsOpenNearbySeasonalNatureLifeShowsAndLogin() {
        MainActivity a = home();
        GridView columns = (GridView) a.findViewById(R.id.home_columnsGridView);
        Class<?>[] targets = {AroundActivity.class, SeasonalRecommendWebActivity.class, NatureLifeWebActivity.class,
                ShowActivity.class, LoginActivity.class};
        Intent[] sent = new Intent[5];
        for (int i = 0; i < 5; i++) {
            // performItemClick runs the grid's item listener for each child. Calling next after
            // every click checks that click's screen before the following click.
            columns.performItemClick(columns.getChildAt(i), i, i);
            sent[i] = next(a, targets[i]);
        }
        String link = StubServer.baseUrl() + "/gc_community/m/html/seasonal.html";
        assertEquals(link, sent[1].getStringExtra("SeasonalRecommendWebActivity"));
        SeasonalRecommendWebActivity seasonal = Robolectric.buildActivity(SeasonalRecommendWebActivity.class, sent[1])
                .setup().get();
        // The seasonal page appends a token query to the link it was given.
        assertTrue(loaded(seasonal, R.id.wv_page).startsWith(link + "?token="));
        assertEquals(StubServer.baseUrl() + "/gc_community/m/html/natureLife.html",
                sent[2].getStringExtra("NatureLifeWebActivity"));
        // The shows column opens ShowActivity with type 0 and flag 2, the same values the first
        // show tile sends.
        assertEquals(0, sent[3].getIntExtra("type", -1));
        assertEquals(2, sent[3].getIntExtra("flag", -1));
    }

    @Test
    public void brandPageFollowsUnfollowsAndListsItsGoods() {
        TestSupport.login(TestSupport.BUYER);
        MainActivity a = home();
        // The first banner page links to the page of brand 1.
        banner(a).getChildAt(0).performClick();
        BrandIntroductionActivity b = open(a, BrandIntroductionActivity.class);
        TestSupport.waitUntil(() -> text(b, R.id.brandTitle).equals("山野"));
        assertTrue(loaded(b, R.id.brandWebView).endsWith("/brand.html?brandId=1"));
        TextView follow = (TextView) b.findViewById(R.id.base_tv_right);
        // the buyer follows brand 1 already
        assertEquals("已关注", follow.getText().toString());
        // Unfollowing removes brand 1 from the buyer's followBrands on the server, and following
        // again puts it back.
        follow.performClick();
        toast("取消关注成功");
        assertEquals("+关注", follow.getText().toString());
        JsonArray brands = record("users", "1").getAsJsonArray("followBrands");
        assertFalse(brands.contains(new JsonPrimitive("1")));
        follow.performClick();
        toast("关注成功");
        assertEquals("已关注", follow.getText().toString());
        assertTrue(record("users", "1").getAsJsonArray("followBrands").contains(new JsonPrimitive("1")));

        // Show more lists the brand's goods, and row 1 is the second of two.
        b.findViewById(R.id.bt_showmore).performClick();
        ShopListActivity list = open(b, ShopListActivity.class);
        TestSupport.waitUntil(() -> count(list, R.id.shoplist_listView) == 2);
        View row = ((ListView) list.findViewById(R.id.shoplist_listView)).getChildAt(1);
        assertEquals("赣南脐橙", text(row, R.id.item_shoplist_name));
    }

    @Test
    public void followingABrandNeedsLogin() {
        MainActivity a = home();
        banner(a).getChildAt(0).performClick();
        BrandIntroductionActivity b = open(a, BrandIntroductionActivity.class);
        TextView follow = (TextView) b.findViewById(R.id.base_tv_right);
        // The label is filled in asynchronously, so the test waits for it before tapping without a
        // login.
        TestSupport.waitUntil(() -> "+关注".equals(follow.getText().toString()));
        follow.performClick();
        toast("请先登录");
        assertEquals("+关注", follow.getText().toString());
    }

    @Test
    public void recommendationBlockOpensTagListTraceAndGoods() {
        MainActivity a = home();
        View block = ((ListView) a.findViewById(R.id.HomeRecommend)).getChildAt(0);
        // The block's introduction opens the trace page for tag 1, and its second goods cell opens
        // goods 2 of shop 1.
        block.findViewById(R.id.item_recommend_introdcation).performClick();
        HomeReWebActivity trace = open(a, HomeReWebActivity.class);
        assertTrue(loaded(trace, R.id.wv_page).contains("/trace.html?id=1"));
        GridView goods = (GridView) block.findViewById(R.id.item_recommend_gridView);
        goods.getChildAt(1).findViewById(R.id.recommend_gridview_imageview).performClick();
        Intent detail = next(a, GoodsDetailsActivity.class);
        assertEquals("1", detail.getStringExtra("shopId"));
        assertEquals("2", detail.getStringExtra("goodsId"));

        block.findViewById(R.id.item_recommend_title).performClick();
        SecondHomeREActivity tag = open(a, SecondHomeREActivity.class);
        TestSupport.waitUntil(() -> count(tag, R.id.second_classification_listview) == 2);
        ListView rows = (ListView) tag.findViewById(R.id.second_classification_listview);
        assertEquals("红富士苹果", text(rows.getChildAt(0), R.id.goodsName));
        rows.getChildAt(0).findViewById(R.id.relativelayout).performClick();
        assertTrue(next(tag, SecondHomeWebActivity.class).getStringExtra("HomeSecLIST").contains("goodsId=1"));
        // pulling down reloads: a goods taken off sale leaves the block
        record("goods", "1").addProperty("enable", false);
        pull(tag.findViewById(R.id.refresh_view));
        TestSupport.waitUntil(() -> count(tag, R.id.second_classification_listview) == 1);
    }

    @Test
    public void tagWithoutGoodsShowsErrorView() {
        // Disables every goods in tag 2 so that the tag's list comes back empty.
        for (com.google.gson.JsonElement id : record("recommendTags", "2").getAsJsonArray("goodsIds")) {
            record("goods", id.getAsString()).addProperty("enable", false);
        }
        MainActivity a = home();
        // the first block's row, reused for the second block
        ListView blocks = (ListView) a.findViewById(R.id.HomeRecommend);
        blocks.getAdapter().getView(1, blocks.getChildAt(0), blocks)
                .findViewById(R.id.item_recommend_title).performClick();
        SecondHomeREActivity tag = open(a, SecondHomeREActivity.class);
        TestSupport.waitUntil(() -> tag.findViewById(R.id.error_bg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tag.findViewById(R.id.second_classification_listview).getVisibility());
    }

    @Test
    public void showTilesOpenShowsByFlag() {
        MainActivity a = home();
        int[] tiles = {R.id.xiu1, R.id.xiu2, R.id.xiu3};
        // Tiles xiu1 to xiu3 send flags 2, 3 and 4, since flag is the index plus 2.
        for (int i = 0; i < 3; i++) {
            a.findViewById(tiles[i]).performClick();
            Intent show = next(a, ShowActivity.class);
            assertEquals(0, show.getIntExtra("type", -1));
            assertEquals(i + 2, show.getIntExtra("flag", -1));
        }
    }

    @Test
    public void scanButtonOpensScanner() {
        MainActivity a = home();
        a.findViewById(R.id.origin).performClick();
        next(a, CaptureActivity.class);
    }

    @Test
    public void natureLifeColumnLoadsPageWithTokenAndBridgesToApp() throws Exception {
        // The token returned by login must appear in the loaded URL, followed by appType=2.
        String token = TestSupport.login(TestSupport.BUYER);
        MainActivity a = home();
        GridView columns = (GridView) a.findViewById(R.id.home_columnsGridView);
        columns.performItemClick(columns.getChildAt(2), 2, 2);
        NatureLifeWebActivity life = open(a, NatureLifeWebActivity.class);
        WebView web = (WebView) life.findViewById(R.id.columnsWebView);
        assertEquals(StubServer.baseUrl() + "/gc_community/m/html/natureLife.html?token=" + token + "&appType=2",
                shadowOf(web).getLastLoadedUrl());
        // The page registers its bridge under the name android, and the test calls its methods
        // directly as the page's script would.
        NatureLifeWebActivity.JsInterface js = (NatureLifeWebActivity.JsInterface) shadowOf(web)
                .getJavascriptInterface("android");
        js.appLoginFunc();
        next(life, LoginActivity.class);
        // Alipay: not installed, then installed and answering unpaid
        String payInfo = "{\"data\":{\"body\":\"苹果\",\"subject\":\"订单\",\"total_fee\":\"29.90\"}}";
        // The same pay info is sent twice, so only the installed state differs between the two
        // toasts.
        js.appAliPay(payInfo);
        toast("未安装支付宝应用");
        TestSupport.installAlipay(life);
        js.appAliPay(payInfo);
        toast("支付失败");
        // Going to the cart reopens MainActivity, sets the static tab tag to the cart tag and
        // finishes the web screen. setUp restores the tag for the next test.
        js.goToShoppingCart();
        next(life, MainActivity.class);
        assertEquals(MainActivity.TO_FRAG_SHOPCART_TAG, MainActivity.MAIN_FRAM_TAG);
        assertTrue(life.isFinishing());
    }
}

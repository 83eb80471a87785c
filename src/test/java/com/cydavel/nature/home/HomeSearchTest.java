/*
 * Robolectric tests drive the home goods search, its result list, the nearby-shops screen, the
 * place search and a shop's goods page against a stub server whose data is reset before each test.
 * The search helper types a word and presses search, then pauses and resumes the controller so the
 * search screen's history row is rebuilt before it is counted; results opens the list screen that
 * search started. Assertions read seeded names, prices and goods ids from views and from started
 * intents, plus the stub database's searchHits counter. Tests that set the location property rely
 * on tearDown clearing it, so later tests get the default fix.
 */
package com.cydavel.nature.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.baseview.GoodDetailsAcitivty;
import com.cydavel.nature.modules.baseview.ShopList3Activity;
import com.cydavel.nature.modules.home.around.AroundActivity;
import com.cydavel.nature.modules.home.around.PoiKeywordSearchActivity;
import com.cydavel.nature.modules.home.search.SeachActivity;
import com.cydavel.nature.modules.home.shopsourceweb.SecondHomeWebActivity;
import com.cydavel.nature.modules.myself.shoplist.ShopListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.home.HomePageTest.count;
import static com.cydavel.nature.home.HomePageTest.home;
import static com.cydavel.nature.home.HomePageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Goods search, goods result list, nearby shops and a nearby shop's page. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // MAIN_FRAM_TAG is static and lives on between tests in the same JVM, so it is put back to
        // one value before each test; LoginTest expects it to become 2 after a sign-in.
        MainActivity.MAIN_FRAM_TAG = MainActivity.TO_CRRENT_TAG;
    }

    @After
    public void tearDown() {
        // Removes the coordinate some tests set, so the next test falls back to the default fix
        // instead of inheriting a location.
        System.clearProperty(AMapLocationClient.PROPERTY);
    }

    /**
     * Reads the per-word counter from the stub database's searchHits object, returning 0 both when
     * that object is missing and when the word has no entry. Example: after one search for 苹果 that
     * reaches the result list, hits("苹果") is 1.
     */
    static int hits(String word) {
        com.google.gson.JsonObject hits = StubServer.db().getAsJsonObject("searchHits");
        return hits == null || !hits.has(word) ? 0 : hits.get(word).getAsInt();
    }

    /**
     * The row holds one TextView per remembered word, oldest at index 0, as the cap check below
     * shows.
     */
    static LinearLayout history(SeachActivity s) {
        return (LinearLayout) s.findViewById(R.id.record_scroll_linlayout);
    }

    static void search(ActivityController<SeachActivity> c, String word) {
        ((EditText) c.get().findViewById(R.id.search_et_input)).setText(word);
        c.get().findViewById(R.id.search_shop).performClick();
        // The pause and resume give the screen the lifecycle pass it would get on returning from
        // the result list, so the history row reflects this search before the caller counts it.
        c.pause().resume();
    }

    @Test
    public void searchShowsHotWordsRecommendationsAndKeepsTenWords() {
        MainActivity a = home();
        a.findViewById(R.id.home_search).performClick();
        ActivityController<SeachActivity> c = Robolectric.buildActivity(SeachActivity.class,
                next(a, SeachActivity.class)).setup();
        SeachActivity s = c.get();
        // Hot words and recommendations load asynchronously, so the test waits until both grids
        // hold the three seeded entries before reading them.
        TestSupport.waitUntil(() -> count(s, R.id.search_top_gridView) == 3
                && count(s, R.id.search_recommended_gridView) == 3);
        assertEquals("苹果", text(((GridView) s.findViewById(R.id.search_top_gridView)).getChildAt(0),
                R.id.item_search_textView));
        GridView recommended = (GridView) s.findViewById(R.id.search_recommended_gridView);
        assertEquals("红富士苹果", text(recommended.getChildAt(0), R.id.re_name));
        // The third recommendation's link carries goodsId=3, which ties the clicked item to the
        // seeded goods with that id.
        recommended.getChildAt(2).findViewById(R.id.linearlayout).performClick();
        assertTrue(next(s, SecondHomeWebActivity.class).getStringExtra("SearchRecommed").contains("goodsId=3"));

        search(c, "苹果");
        assertEquals("苹果", next(s, ShopListActivity.class).getStringExtra("SeachActivity"));
        assertEquals(1, history(s).getChildCount());
        assertEquals(View.GONE, s.findViewById(R.id.wu1).getVisibility());
        // With 苹果 this makes twelve searches. A cap of ten drops the two oldest, 苹果 and 词1,
        // leaving 词2 at index 0 and 词11 at index 9.
        for (int i = 1; i <= 11; i++) {
            search(c, "词" + i);
        }
        // at most 10 words: the oldest ones went
        assertEquals(10, history(s).getChildCount());
        assertEquals("词2", ((TextView) history(s).getChildAt(0)).getText().toString());
        history(s).getChildAt(9).performClick();
        assertEquals("词11", next(s, ShopListActivity.class).getStringExtra("SeachActivity"));
        s.findViewById(R.id.clear_history).performClick();
        c.pause().resume();
        assertEquals(0, history(s).getChildCount());
        // The presenter is read by reflection before destroy, so that afterwards the test can
        // check that destroying the screen unregistered it from the default EventBus.
        Object presenter = ReflectionHelpers.getField(s, "presenter");
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }

    /** The result list for a word typed on the search screen. */
    static ShopListActivity results(String word) {
        // Built without an intent, so the search screen is reached directly rather than through
        // the home page.
        ActivityController<SeachActivity> c = Robolectric.buildActivity(SeachActivity.class).setup();
        search(c, word);
        return open(c.get(), ShopListActivity.class);
    }

    @Test
    public void resultListShowsMatchingGoodsAndCountsTheWord() {
        ShopListActivity list = results("苹果");
        TestSupport.waitUntil(() -> count(list, R.id.shoplist_listView) == 1);
        View row = ((ListView) list.findViewById(R.id.shoplist_listView)).getChildAt(0);
        assertEquals("红富士苹果", text(row, R.id.item_shoplist_name));
        assertEquals("￥：29.90", text(row, R.id.item_shoplist_price));
        row.findViewById(R.id.relativelayout).performClick();
        assertTrue(next(list, SecondHomeWebActivity.class).getStringExtra("HomeScrollView").contains("goodsId=1"));
        // The counter is 1 once the result list has loaded, so the server counts each searched
        // word.
        assertEquals(1, hits("苹果"));
    }

    @Test
    public void emptySearchListsAllGoodsAndNoMatchShowsPlaceholder() {
        // An empty word lists all four seeded goods and is not counted as a hit.
        ShopListActivity all = results("");
        TestSupport.waitUntil(() -> count(all, R.id.shoplist_listView) == 4);
        assertEquals(0, hits(""));
        ShopListActivity none = results("榴莲");
        TestSupport.waitUntil(() -> none.findViewById(R.id.ly_searchNone).getVisibility() == View.VISIBLE);
        // While the placeholder shows, count is expected to give -1 for the list.
        assertEquals(-1, count(none, R.id.shoplist_listView));
        // the searched word joins the hot words
        SeachActivity again = Robolectric.buildActivity(SeachActivity.class).setup().get();
        // A fresh search screen reloads the hot words, so the grid grows from the three seeded
        // words to four.
        TestSupport.waitUntil(() -> count(again, R.id.search_top_gridView) == 4);
    }

    /** On the place screen: types a place, searches and waits for the answer. */
    static void findPlace(PoiKeywordSearchActivity poi, String place) {
        type(poi, R.id.et_poi_keyword, place);
        poi.findViewById(R.id.tv_poi_search).performClick();
        // A fixed 100 ms is used instead of a condition because the toast cases change no list the
        // test could wait on.
        TestSupport.settle(100);
    }

    @Test
    public void nearbyShopsByLocationOpenShopGoodsAndPlaceSearch() {
        // next to shop 1 (建国路): it comes first
        System.setProperty(AMapLocationClient.PROPERTY, "39.909,116.460");
        MainActivity a = home();
        GridView columns = (GridView) a.findViewById(R.id.home_columnsGridView);
        // The first column on the home page opens the nearby-shops screen.
        columns.performItemClick(columns.getChildAt(0), 0, 0);
        AroundActivity around = open(a, AroundActivity.class);
        TestSupport.waitUntil(() -> count(around, R.id.around_listView) == 2);
        View first = ((ListView) around.findViewById(R.id.around_listView)).getChildAt(0);
        assertEquals("山野小店", text(first, R.id.around_shopName));
        // The horizontal strip holds one view per goods of the shop; shop 1 has two.
        LinearLayout goods = (LinearLayout) first.findViewById(R.id.hscrollview);
        assertEquals(2, goods.getChildCount());
        assertEquals("￥ 29.90", text(goods.getChildAt(0), R.id.around_gridview_price));
        goods.getChildAt(0).performClick();
        assertTrue(next(around, GoodDetailsAcitivty.class).getStringExtra("detailLink").contains("goodsId=1"));
        first.findViewById(R.id.around_more).performClick();
        Intent shop = next(around, ShopList3Activity.class);
        assertEquals("1", shop.getStringExtra("shopId"));
        assertEquals("山野小店", shop.getStringExtra("shopName"));

        // The spaces around the word still give a hit, so the input is trimmed before searching.
        type(around, R.id.around_et_input, " 龙井 ");
        around.findViewById(R.id.around_btn_search).performClick();
        TestSupport.waitUntil(() -> count(around, R.id.around_listView) == 1);
        View found = ((ListView) around.findViewById(R.id.around_listView)).getChildAt(0);
        // Rows of a keyword result use the title id instead of around_shopName, so they come from
        // a different row layout than the location list.
        assertEquals("云岭茶园", text(found, R.id.title));
        assertEquals(1, ((LinearLayout) found.findViewById(R.id.hscrollview)).getChildCount());

        // another place: 天安门 is nearer to 云岭茶园
        around.findViewById(R.id.around_location).performClick();
        PoiKeywordSearchActivity poi = open(around, PoiKeywordSearchActivity.class);
        findPlace(poi, "天安门");
        ListView places = (ListView) poi.findViewById(R.id.lv_poi);
        places.performItemClick(places.getChildAt(0), 0, 0);
        // Picking a place finishes the old nearby screen, and a new one is started from the place
        // screen with the chosen location.
        assertTrue(around.isFinishing());
        AroundActivity there = open(poi, AroundActivity.class);
        TestSupport.waitUntil(() -> count(there, R.id.around_listView) == 2);
        assertEquals("云岭茶园", text(((ListView) there.findViewById(R.id.around_listView)).getChildAt(0),
                R.id.around_shopName));
    }

    @Test
    public void nearbyWithoutShopsOrFixOrMatch() {
        // the default fix (惠州) is far from the seeded shops (北京)
        AroundActivity far = Robolectric.buildActivity(AroundActivity.class).setup().get();
        TestSupport.waitUntil(() -> far.findViewById(R.id.ly_searchNone).getVisibility() == View.VISIBLE);
        far.findViewById(R.id.around_location).performClick();
        PoiKeywordSearchActivity poi = open(far, PoiKeywordSearchActivity.class);
        // A blank-only entry draws the empty-input toast, so whitespace counts as no place.
        findPlace(poi, " ");
        assertEquals("请输入地点", ShadowToast.getTextOfLatestToast());
        findPlace(poi, "火星");
        assertEquals("没有找到该地点", ShadowToast.getTextOfLatestToast());
        // no fix: the default list of all shops
        System.setProperty(AMapLocationClient.PROPERTY, "unknown");
        AroundActivity def = Robolectric.buildActivity(AroundActivity.class).setup().get();
        TestSupport.waitUntil(() -> count(def, R.id.around_listView) == 2);
        // a word no shop or goods holds
        type(def, R.id.around_et_input, "榴莲");
        def.findViewById(R.id.around_btn_search).performClick();
        TestSupport.waitUntil(() -> def.findViewById(R.id.ly_searchNone).getVisibility() == View.VISIBLE);
        // No shop or goods matches 榴莲, so the list is expected to give -1 and the placeholder
        // shows instead.
        assertEquals(-1, count(def, R.id.around_listView));
    }

    @Test
    public void nearbyShopPageShowsPictureAndGoods() {
        // at 天安门 云岭茶园 is the nearest shop
        System.setProperty(AMapLocationClient.PROPERTY, "39.9087,116.3975");
        AroundActivity around = Robolectric.buildActivity(AroundActivity.class).setup().get();
        TestSupport.waitUntil(() -> count(around, R.id.around_listView) == 2);
        ((ListView) around.findViewById(R.id.around_listView)).getChildAt(0).findViewById(R.id.around_more).performClick();
        ShopList3Activity page = open(around, ShopList3Activity.class);
        // The page title comes from the shop name passed in the intent.
        assertEquals("云岭茶园", text(page, R.id.base_tv_title));
        TestSupport.waitUntil(() -> count(page, R.id.mygridview) == 2);
        GridView grid = (GridView) page.findViewById(R.id.mygridview);
        assertEquals("明前龙井", text(grid.getChildAt(0), R.id.goodsName));
        assertEquals("￥：99.00", text(grid.getChildAt(0), R.id.goodsMoney));
        // The second goods on 云岭茶园's page links to goodsId=4; the first is 明前龙井 at 99.00.
        grid.getChildAt(1).performClick();
        assertTrue(next(page, SecondHomeWebActivity.class).getStringExtra("SecClassLink").contains("goodsId=4"));
    }
}

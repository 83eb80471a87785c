/*
 * Robolectric tests walk the category pages, all served by the reset stub server: the main
 * screen's category grid, sub-category lists with section titles and goods rows, and goods lists
 * filtered by category or by tag. The open helper builds an activity from string extra pairs, and
 * texts flattens a row into its visible strings so that one assertion checks a whole row.
 * GoodsDetailTest reuses both helpers. Each click is checked by the intent it starts, not by
 * opening the next screen.
 */
package com.cydavel.nature.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.cydavel.nature.modules.baseview.ShopList2Activity;
import com.cydavel.nature.modules.category.SecondClassScrollActivity;
import com.cydavel.nature.modules.category.SecondClassificationActivity;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Categories, sub-categories and goods lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.grantPermissions();
    }

    /**
     * Extras come as key, value pairs, so open(X, "mcp", "1") puts mcp=1. An odd count throws
     * ArrayIndexOutOfBoundsException when it reaches the missing value. setup() takes the activity
     * through create, start and resume.
     */
    static <T extends android.app.Activity> T open(Class<T> c, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The text of every TextView under v, in order. */
    static String texts(View v) {
        // Walks the tree depth first and appends each TextView's text followed by '|', so two
        // labels give "name|price|". TextView subclasses count too, and a tree with no text gives
        // an empty string.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void browseCategoriesFromMainTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.Lin_classification).performClick();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Waits until the category data has filled the grid with its 3 cells.
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertTrue(grid.isShown());

        // the carousel page opens the banner link
        ViewGroup header = (ViewGroup) main.findViewById(R.id.class_rollHeaderView);
        // The pager is the header's first child, and its pages appear only after the banner data
        // arrives, which is why the next line waits.
        ViewGroup pager = (ViewGroup) header.getChildAt(0);
        TestSupport.waitUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent scroll = next(main, SecondClassScrollActivity.class);
        assertTrue(scroll.getStringExtra("classification_scroll").endsWith("/m/html/activity.html?id=1"));

        // a category cell opens its sub-categories
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.iv_classification).performClick();
        Intent sub = next(main, SecondClassificationActivity.class);
        assertEquals("2", sub.getStringExtra("mcp"));
    }

    @Test
    public void subCategoriesListSectionsAndGoods() {
        SecondClassificationActivity a = open(SecondClassificationActivity.class, "mcp", "1");
        ListView list = (ListView) a.findViewById(R.id.second_classification_listview);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // 苹果 with one goods, 柑橘 with one goods
        assertEquals(4, list.getAdapter().getCount());
        // Position 0 is a section title. Position 3 is the goods row under the second section, so
        // the list interleaves titles and goods.
        View title = list.getAdapter().getView(0, null, list);
        assertEquals("苹果", text(title, R.id.cla_title));
        View goods = list.getAdapter().getView(3, null, list);
        assertEquals("赣南脐橙|￥：49.00|", texts(goods));

        // The section title passes its sub-category id, 11, as brandId to the goods list.
        title.performClick();
        Intent byCategory = next(a, ShopList2Activity.class);
        assertEquals("11", byCategory.getStringExtra("brandId"));

        // A goods row opens the web detail page, keyed by goodsId and shopId, rather than the
        // native detail screen.
        goods.findViewById(R.id.relativelayout).performClick();
        Intent web = next(a, MyRecommedWebActivity.class);
        assertTrue(web.getStringExtra("recommed1").endsWith("goodsDetails.html?goodsId=2&shopId=1"));
    }

    @Test
    public void goodsListByCategoryAndByTag() {
        ShopList2Activity a = open(ShopList2Activity.class, "brandId", "1");
        ListView list = (ListView) a.findViewById(R.id.second_classification_listview);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        // first-level category 1 takes in the goods of its sub-categories
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("红富士苹果|￥：29.90|", texts(row));
        row.performClick();
        Intent detail = next(a, GoodsDetailsActivity.class);
        assertEquals("1", detail.getStringExtra("goodsId"));
        assertEquals("1", detail.getStringExtra("shopId"));

        // The homeRE3 extra switches the same screen to list goods by recommendation tag. Tag 2
        // also yields two rows.
        ShopList2Activity tag = open(ShopList2Activity.class, "homeRE3", "2");
        ListView tagList = (ListView) tag.findViewById(R.id.second_classification_listview);
        TestSupport.waitUntil(() -> tagList.getAdapter() != null);
        assertEquals(2, tagList.getAdapter().getCount());
        assertEquals("明前龙井|￥：99.00|", texts(tagList.getAdapter().getView(0, null, tagList)));
    }

    @Test
    public void emptySubCategoryShowsPlaceholder() {
        // With mcp 11 the screen gets nothing to list, so it hides the list and shows the error
        // background.
        SecondClassificationActivity a = open(SecondClassificationActivity.class, "mcp", "11");
        TestSupport.waitUntil(() -> a.findViewById(R.id.error_bg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.second_classification_listview).getVisibility());
    }
}

/*
 * Robolectric tests for the seller's shop: the dashboard, the goods grid with its tabs and shelf
 * changes, the shop settings, renaming, the announcement, and refused renames. setUp resets the
 * server and signs in as the seller, whose shop has id "1" with goods "1" among its two goods;
 * shop "2" belongs to someone else. Screens load their data asynchronously, so the tests poll with
 * waitUntil, then check each effect on the server through record().
 */
package com.cydavel.nature.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.cydavel.nature.modules.goodsdetail.GoodsDetailsActivity;
import com.cydavel.nature.modules.myself.persondata.ChangeShopIntroductionActivity;
import com.cydavel.nature.modules.myself.shoplist.openshop.ChangeShopNameActivity;
import com.cydavel.nature.modules.myself.shopmanager.MyShopActivity;
import com.cydavel.nature.modules.myself.shopmanager.SetShopActivity;
import com.cydavel.nature.modules.myself.shopmanager.ShopManageActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seller's shop dashboard, goods and shelves, shop settings, name and announcement. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // Every test runs signed in as the seller.
        TestSupport.login(TestSupport.SELLER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // The picked share platform is static, so it is cleared after
        // settingsShowShopAndToggleOpenState picks QQ.
        ShareAction.setPickedPlatform(null);
    }

    /** A small picture on the phone (what the camera or gallery hands over). */
    static String picture(String name) throws Exception {
        // Writes the picture into the app's files directory and returns its absolute path, much as
        // a camera or gallery would hand over a file.
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 ARGB bitmap saved as PNG; PNG is lossless, so the quality value of 100 has no
            // effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void dashboardShowsShopAndOpensItsRows() {
        ShopManageActivity a = Robolectric.buildActivity(ShopManageActivity.class).setup().get();
        // The shop name comes from the server, so the test waits for it before reading the other
        // fields.
        TestSupport.waitUntil(() -> text(a, R.id.userName).equals("山野小店"));
        assertEquals("山里直发的水果", text(a, R.id.introduction));
        a.findViewById(R.id.myShop).performClick();
        next(a, MyShopActivity.class);
        a.findViewById(R.id.setShop).performClick();
        next(a, SetShopActivity.class);
        a.findViewById(R.id.tv_editor).performClick();
        // This row's intent carries the shop id under "ShopId" with a capital S, while the rename
        // screen reads "shopId".
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("ShopId"));
    }

    @Test
    public void goodsTabsAndShelves() {
        MyShopActivity a = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.myGridView);
        // The adapter is set after loading; the seller starts with two goods.
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("店铺公告：山里直发的水果", text(a, R.id.introduction));

        // batch off: on-shelf tab, long press a tile, then the button
        a.findViewById(R.id.shelvesGoods).performClick();
        // A tab switch replaces the grid's adapter, so the test waits for both the new button
        // label and the adapter class.
        TestSupport.waitUntil(() -> text(a, R.id.tv_add).equals("批量下架")
                && grid.getAdapter().getClass().getSimpleName().equals("ShopGridViewShelvesAdapter"));
        // Passing a null convertView builds a fresh tile for position 0.
        View tile = grid.getAdapter().getView(0, null, grid);
        tile.findViewById(R.id.re_state).performClick();
        assertEquals("1", next(a, GoodsDetailsActivity.class).getStringExtra("goodsId"));
        // A long press marks goods 0 for the batch action.
        tile.findViewById(R.id.re_state).performLongClick();
        // the check mark follows the goods, not the recycled cell
        assertEquals(View.GONE, grid.getAdapter().getView(1, tile, grid).findViewById(R.id.yes).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.yes).getVisibility());
        // In this tab, addGoods is the "批量下架" button: goods "1" becomes disabled, a toast confirms
        // it and the grid drops to one tile.
        a.findViewById(R.id.addGoods).performClick();
        TestSupport.waitUntil(() -> !record("goods", "1").get("enable").getAsBoolean());
        toast("下架成功");
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1);

        // off-shelf tab lists it; a single tile toggle on the all tab puts it back
        a.findViewById(R.id.outGoods).performClick();
        TestSupport.waitUntil(() -> grid.getAdapter().getClass().getSimpleName().equals("ShopGridViewOutAdapter"));
        View off = grid.getAdapter().getView(0, null, grid);
        assertEquals("红富士苹果", ((TextView) off.findViewById(R.id.tv_2)).getText());
        off.findViewById(R.id.re_state).performClick();
        // A tile on the off-shelf tab opens a web page whose "recommed1" extra points at
        // goodsId=1.
        assertTrue(next(a, MyRecommedWebActivity.class).getStringExtra("recommed1").contains("goodsId=1"));
        a.findViewById(R.id.allGoods).performClick();
        TestSupport.waitUntil(() -> grid.getAdapter().getClass().getSimpleName().equals("ShopGridViewAdapter"));
        View first = grid.getAdapter().getView(0, null, grid);
        // On the all tab, goods that are off the shelf show the action "上架".
        assertEquals("上架", ((TextView) first.findViewById(R.id.tv_state)).getText());
        first.findViewById(R.id.view_static).performClick();
        TestSupport.waitUntil(() -> record("goods", "1").get("enable").getAsBoolean());
        // The same tile's label turns to "下架" once the server enables the goods, with no new call
        // to getView.
        assertEquals("下架", ((TextView) first.findViewById(R.id.tv_state)).getText());
    }

    @Test
    public void settingsShowShopAndToggleOpenState() {
        SetShopActivity a = Robolectric.buildActivity(SetShopActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.tv_shopName).equals("山野小店"));
        assertEquals("正在营业", text(a, R.id.tv_operatingState));
        a.findViewById(R.id.tv_operatingState).performClick();
        // Tapping the state label flips the shop's openState on the server to false and shows
        // "正在休息".
        TestSupport.waitUntil(() -> text(a, R.id.tv_operatingState).equals("正在休息"));
        assertFalse(record("shops", "1").get("openState").getAsBoolean());

        // logo: the crop screen hands back a bitmap, which is uploaded
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        String before = record("shops", "1").get("logo").getAsString();
        // Request code 3 with RESULT_OK and a "data" bitmap is the crop result; the settings
        // screen uploads it, and the test waits for the logo field to differ from its old value.
        a.onActivityResult(3, Activity.RESULT_OK, crop);
        TestSupport.waitUntil(() -> !record("shops", "1").get("logo").getAsString().equals(before));

        // share my shop through the share panel
        ShareAction.setPickedPlatform(SHARE_MEDIA.QQ);
        a.findViewById(R.id.re_shareMyShop).performClick();
        toast("QQ 分享成功啦");
    }

    @Test
    public void renameShopFromSettings() {
        SetShopActivity set = Robolectric.buildActivity(SetShopActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(set, R.id.tv_shopName).equals("山野小店"));
        set.findViewById(R.id.change_shopName).performClick();
        // Tapping the name row opens a confirmation dialog first; only its OK button starts the
        // rename screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent intent = next(set, ChangeShopNameActivity.class);
        assertEquals("1", intent.getStringExtra("shopId"));

        ChangeShopNameActivity a = open(ChangeShopNameActivity.class, intent);
        // The rename screen opens with the current name already in the field.
        assertEquals("山野小店", text(a, R.id.editText));
        type(a, R.id.editText, "山野鲜果");
        a.findViewById(R.id.tv_sure).performClick();
        TestSupport.waitUntil(a::isFinishing);
        // The toast is read straight away, since it is raised before the screen finishes.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("山野鲜果", record("shops", "1").get("name").getAsString());
    }

    @Test
    public void announcementFromSettings() {
        SetShopActivity set = Robolectric.buildActivity(SetShopActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(set, R.id.tv_announcement).equals("山里直发的水果"));
        set.findViewById(R.id.re_announcement).performClick();
        Intent intent = next(set, ChangeShopIntroductionActivity.class);
        // The current announcement travels as an extra; after saving, the server stores it in the
        // shop's "des" field.
        assertEquals("山里直发的水果", intent.getStringExtra("announcement"));

        ChangeShopIntroductionActivity a = open(ChangeShopIntroductionActivity.class, intent);
        type(a, R.id.editText, "本周苹果八折");
        a.findViewById(R.id.tv_sure).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("本周苹果八折", record("shops", "1").get("des").getAsString());
    }

    @Test
    public void renameRefusedForEmptyNameAndWithoutLogin() {
        // An empty shopName extra with nothing typed makes the submit fail with a toast while the
        // screen stays open.
        Intent intent = new Intent().putExtra("shopId", "1").putExtra("shopName", "");
        ChangeShopNameActivity a = open(ChangeShopNameActivity.class, intent);
        a.findViewById(R.id.tv_sure).performClick();
        toast("修改失败");
        assertFalse(a.isFinishing());
        // another seller's shop id is refused
        ChangeShopNameActivity b = open(ChangeShopNameActivity.class, new Intent().putExtra("shopId", "2"));
        type(b, R.id.editText, "别人的店");
        // The first case already showed the same toast, so it is cleared here; otherwise the next
        // check would pass on the old message.
        ShadowToast.reset();
        b.findViewById(R.id.tv_sure).performClick();
        toast("修改失败");
        // Shop "2" keeps its name, so the refusal also left the server record unchanged.
        assertEquals("云岭茶园", record("shops", "2").get("name").getAsString());
    }
}

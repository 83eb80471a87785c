/*
 * Robolectric tests for the seller's goods and shop banner, with the seller logged in on a fresh
 * stub server. Album pickers are not started here. Their answer is delivered through
 * `ActivityController.newIntent` or `receiveResult`, and the picture paths come from
 * `ShopTest.picture`. Each test checks the screen and then the goods or shop record on the server.
 */
package com.cydavel.nature.seller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.myself.shoplist.openshop.OpenShopActivity;
import com.cydavel.nature.modules.myself.shopmanager.ChangeGoodInfoActivity;
import com.cydavel.nature.modules.myself.shopmanager.ChangeGoodsPicActivity;
import com.cydavel.nature.modules.myself.shopmanager.EditScrollViewActivity;
import com.cydavel.nature.modules.myself.shopmanager.MyShopActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.seller.ShopTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add goods, editing goods with their pictures, the shop banner. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.login(TestSupport.SELLER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    static void submitRefused(OpenShopActivity a, String toast) {
        // The check runs at once on the latest toast, so the refusal must come from a local check
        // and not from a server reply.
        a.findViewById(R.id.view_next).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addGoodsWithPicturesAfterChecks() throws Exception {
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        shop.findViewById(R.id.addGoods).performClick();
        Intent intent = next(shop, OpenShopActivity.class);
        // A controller is kept, not just the activity, so the picker results can later be
        // delivered with `newIntent`.
        ActivityController<OpenShopActivity> c = Robolectric.buildActivity(OpenShopActivity.class, intent).setup();
        OpenShopActivity a = c.get();
        assertEquals("  提交  ", text(a, R.id.tv_next));

        // The form checks fields in order: description longer than 10 characters, name, price,
        // stock, and then freight. "012" fails the price check because of its leading zero, and
        // "0" fails the stock check.
        submitRefused(a, "商品描述要超过10个字");
        type(a, R.id.et_des, "山里自家种的猕猴桃，现摘现发");
        submitRefused(a, "请输入商品名称");
        type(a, R.id.et_shopName, "猕猴桃");
        type(a, R.id.et_shopPrice, "012");
        submitRefused(a, "请输入正确的商品价格");
        type(a, R.id.et_shopPrice, "25.8");
        type(a, R.id.et_shopNumber, "0");
        submitRefused(a, "请输入正确的商品库存");
        type(a, R.id.et_shopNumber, "30");
        submitRefused(a, "请输入正确的运费");
        a.findViewById(R.id.view_temp).performClick();   // free shipping: freight 0
        assertEquals("关闭免邮", text(a, R.id.closed_shopFreight));

        // the album pickers (ShowImage2/3) come back with the chosen pictures
        c.newIntent(new Intent().putExtra("ShowImage2Activity", "ShowImage2Activity")
                .putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(picture("k1.png")))));
        c.newIntent(new Intent().putExtra("ShowImage3Activity", "ShowImage3Activity")
                .putStringArrayListExtra("imgs2", new ArrayList<>(Arrays.asList(picture("k2.png"), picture("k3.png")))));
        assertEquals(2, ((GridView) a.findViewById(R.id.dragGridView)).getAdapter().getCount());

        a.findViewById(R.id.view_next).performClick();
        toast("上传成功");
        assertTrue(a.isFinishing());
        // The server stores prices with two decimals: "25.8" becomes "25.80", and free shipping
        // gives "0.00". The stock of 30 goes into the first product.
        JsonObject g = record("goods", "5");
        assertEquals("猕猴桃", g.get("name").getAsString());
        assertEquals("25.80", g.get("price").getAsString());
        assertEquals("0.00", g.get("deliveryPrice").getAsString());
        assertEquals(1, g.getAsJsonArray("pictures").size());
        assertEquals(2, g.getAsJsonArray("details").size());
        assertEquals(30, g.getAsJsonArray("products").get(0).getAsJsonObject().get("store").getAsInt());
    }

    @Test
    public void editGoodsFieldsAndPictures() {
        MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        GridView grid = shop.findViewById(R.id.myGridView);
        // The seller's shop has two goods. The first one's state button opens the edit screen for
        // goods "1".
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.re_state).performClick();
        Intent intent = next(shop, ChangeGoodInfoActivity.class);
        assertEquals("1", intent.getStringExtra("goodsId"));

        ChangeGoodInfoActivity a = open(ChangeGoodInfoActivity.class, intent);
        TestSupport.waitUntil(() -> text(a, R.id.et_shopName).equals("红富士苹果"));
        assertEquals("70", text(a, R.id.et_shopNumber));
        GridView gallery = a.findViewById(R.id.myGridView1);
        assertEquals(3, gallery.getAdapter().getCount());   // two pictures and the add slot

        // delete the first picture
        gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.iv_delete).performClick();
        TestSupport.waitUntil(() -> gallery.getAdapter().getCount() == 2);
        assertEquals(1, record("goods", "1").getAsJsonArray("pictures").size());

        // add one from the album: the picker hands back resultCode 2 and "imgs"
        gallery.performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent toPicker = next(a, ChangeGoodsPicActivity.class);
        assertEquals(2, toPicker.getIntExtra("max_pic", 0));
        Intent picked = new Intent().putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(pictureQuietly())));
        // Result code 2 with "imgs" is what the picker returns. The picture is uploaded at once,
        // so the server holds 2 pictures and the gallery shows 3 slots again.
        shadowOf(a).receiveResult(toPicker, 2, picked);
        TestSupport.waitUntil(() -> record("goods", "1").getAsJsonArray("pictures").size() == 2);
        TestSupport.waitUntil(() -> gallery.getAdapter().getCount() == 3);

        // save: checks first, then the server keeps the edits
        type(a, R.id.et_shopName, "");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写商品名字", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_shopName, "红富士苹果（特级）");
        // "1.234" fails because of its three decimals. The name is checked before the price.
        type(a, R.id.et_shopPrice, "1.234");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写正确商品价格", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_shopPrice, "45");
        type(a, R.id.et_shopNumber, "80");
        // With free shipping on, `needDelivery` is saved as false.
        a.findViewById(R.id.iv_shopFreight).performClick();   // one tap turns free shipping on
        assertEquals("关闭包邮", text(a, R.id.closed_shopFreight));
        a.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject g = record("goods", "1");
        assertEquals("红富士苹果（特级）", g.get("name").getAsString());
        assertEquals("45.00", g.get("price").getAsString());
        assertEquals(60, g.getAsJsonArray("products").get(0).getAsJsonObject().get("store").getAsInt());
        assertFalse(g.get("needDelivery").getAsBoolean());
    }

    /**
     * Turns the checked exception from `picture` into an `AssertionError`, so it can be called
     * inside an expression in a test that declares no `throws`.
     */
    static String pictureQuietly() {
        try {
            return picture("e1.png");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bannerPicturesUploaded() throws Exception {
        ActivityController<EditScrollViewActivity> c = Robolectric.buildActivity(EditScrollViewActivity.class,
                new Intent().putExtra("ShopId", "1")).setup();
        GridView grid = c.get().findViewById(R.id.gv_scroll);
        // The shop starts with one banner picture. The two returned from the cut picker are
        // uploaded, which gives three in the grid and three in the shop's `carousel`.
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1);
        // ShowImageCutActivity comes back with the chosen pictures
        c.newIntent(new Intent().putExtra("ShowImageCutActivity", "ShowImageCutActivity")
                .putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(picture("b1.png"), picture("b2.png")))));
        TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals(3, record("shops", "1").getAsJsonArray("carousel").size());
    }
}

/*
 * Robolectric tests for the seller centre screen and for another member's shop screen, run against
 * a reset server with the buyer logged in. Each test opens an activity through TestSupport.open,
 * waits for the asynchronously loaded profile text, then clicks views and checks the next started
 * intent, a toast, or the stored user record. Before login, setUp resets the server so every test
 * starts from the same seeded users, shows and goods. tearDown closes all screens and puts the IM
 * account back to a null password, because the first test sets one.
 */
package com.cydavel.nature.show;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.YWLoginService;
import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.cydavel.nature.modules.baseview.OtherShowActivity;
import com.cydavel.nature.modules.myself.shoplist.shopmanager.contactlist.OtherShopActivity;
import com.cydavel.nature.modules.myself.showdetail.SellersCenterActivity;
import com.cydavel.nature.modules.myself.showdetail.ShowDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.show.ShowSteps.rows;
import static com.cydavel.nature.show.ShowSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The author / seller centre and another member's shop and shows. */
@RunWith(RobolectricTestRunner.class)
public class AuthorTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // The assertions here rely on this buyer being user "1": follows are read from users/1,
        // and centre("1") is treated as the viewer's own page.
        TestSupport.login(TestSupport.BUYER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // Undoes the IM password that authorCentreFollowImShowsAndShop sets, so a later test does
        // not begin with a working IM login.
        YWLoginService.setAccount("nature1", null);
    }

    /**
     * The author id goes in the "author" extra, which is the same extra ShowFeedTest expects the
     * show detail screen to send when its author head is tapped.
     */
    static SellersCenterActivity centre(String author) {
        return open(SellersCenterActivity.class, new Intent().putExtra("author", author));
    }

    @Test
    public void authorCentreFollowImShowsAndShop() {
        SellersCenterActivity a = centre("2");
        // The profile arrives asynchronously, so the test waits for the name before it reads the
        // other profile fields.
        TestSupport.waitUntil(() -> text(a, R.id.userName).equals("山野小店"));
        assertEquals("关注  0", text(a, R.id.attention));
        assertEquals("粉丝  1", text(a, R.id.fans));
        assertEquals("简介  自家果园", text(a, R.id.introduction));
        assertEquals("山野小店的商城", text(a, R.id.tv_shop));
        // The seeded buyer already follows author 2, so the button starts in the followed state
        // and the first click below unfollows.
        assertEquals(" 已关注 ", text(a, R.id.bt_focus));
        // Author 2 has a shop, so the shop block re_shop1 is shown; checksAndErrorPaths covers a
        // member without a shop, where re_shop2 appears instead.
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_shop1).getVisibility());
        // unfollow, follow again
        a.findViewById(R.id.bt_focus).performClick();
        toast("取消关注成功");
        // After the unfollow the buyer's follows array is empty; the second click then restores it
        // to exactly ["2"].
        assertEquals(0, record("users", "1").getAsJsonArray("follows").size());
        a.findViewById(R.id.bt_focus).performClick();
        toast("添加关注成功");
        assertEquals(" 已关注 ", text(a, R.id.bt_focus));
        assertEquals("[\"2\"]", record("users", "1").getAsJsonArray("follows").toString());
        // the author's shows
        TestSupport.waitUntil(() -> ((GridView) a.findViewById(R.id.mygridview)).getAdapter() != null);
        rows(a, R.id.mygridview).get(0).findViewById(R.id.re_1).performClick();
        assertEquals("1", next(a, ShowDetailActivity.class).getStringExtra("id"));
        // the shop's first goods tile
        a.findViewById(R.id.recommed1).performClick();
        // The first goods tile opens the web page with a URL that carries goodsId=1 in the
        // "recommed1" extra.
        assertTrue(next(a, MyRecommedWebActivity.class).getStringExtra("recommed1").contains("goodsId=1"));
        // private message through the IM service
        record("users", "1").addProperty("imPassword", "im-secret");
        // The server record and the IM service get the same password, and only then does the
        // private-message tap log in and open the chat.
        YWLoginService.setAccount("nature1", "im-secret");
        a.findViewById(R.id.re_secret_letter).performClick();
        toast("登陆成功");
        next(a, ChattingActivity.class);
        // the author's show list and shop
        a.findViewById(R.id.rl_enterShow).performClick();
        // The show-list intent carries the author's name. The test then opens that screen itself
        // with the same intent to check that the list holds exactly the author's two shows, in
        // order.
        Intent shows = next(a, OtherShowActivity.class);
        assertEquals("山野小店", shows.getStringExtra("userName"));
        OtherShowActivity s = open(OtherShowActivity.class, shows);
        TestSupport.waitUntil(() -> titles(s, R.id.lv_show).equals(Arrays.asList("今年的第一筐苹果", "橙子丰收")));
        a.findViewById(R.id.rl_entershop).performClick();
        // The shop entry passes the author id as "id", the extra that OtherShopActivity is opened
        // with in anotherMembersShop.
        assertEquals("2", next(a, OtherShopActivity.class).getStringExtra("id"));
    }

    @Test
    public void anotherMembersShop() {
        OtherShopActivity a = open(OtherShopActivity.class,
                new Intent().putExtra("userName", "云岭茶园").putExtra("id", "3"));
        TestSupport.waitUntil(() -> text(a, R.id.userName).equals("云岭茶园"));
        assertEquals("高山茶与土蜂蜜", text(a, R.id.introduction));
        assertEquals(2, rows(a, R.id.myGridView).size());
        View item = rows(a, R.id.myGridView).get(1);
        // The expected price text is built from goods record 4 with a "¥ " prefix, so the check
        // follows whatever price is seeded.
        assertEquals("¥ " + record("goods", "4").get("price").getAsString(), text(item, R.id.tv_2));
        item.findViewById(R.id.iv).performClick();
        assertTrue(next(a, MyRecommedWebActivity.class).getStringExtra("recommed1").contains("goodsId=4"));
    }

    @Test
    public void checksAndErrorPaths() {
        // own page: no follow button or private message
        SellersCenterActivity me = centre("1");
        // Centre "1" is the logged-in buyer's own page, so both the follow button and the
        // private-message entry are hidden.
        TestSupport.waitUntil(() -> text(me, R.id.userName).equals("林小满"));
        assertEquals(View.GONE, me.findViewById(R.id.bt_focus).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.re_secret_letter).getVisibility());
        // no shop: recommended goods instead
        assertEquals(View.VISIBLE, me.findViewById(R.id.re_shop2).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_recommed2).getVisibility());
        // IM login refused: no chat opens
        SellersCenterActivity a = centre("3");
        TestSupport.waitUntil(() -> text(a, R.id.userName).equals("云岭茶园"));
        // No IM password is set up in this test, so the login is refused. settle gives the
        // asynchronous login time to fail before the test checks that no chat was started.
        a.findViewById(R.id.re_secret_letter).performClick();
        TestSupport.settle(500);
        assertNull(shadowOf(a).getNextStartedActivity());
        // a member without a shop: the shop page stays empty
        OtherShopActivity s = open(OtherShopActivity.class, new Intent().putExtra("userName", "林小满").putExtra("id", "1"));
        // After the wait, the grid of member 1, who has no shop, is still empty.
        TestSupport.settle(500);
        assertEquals(0, rows(s, R.id.myGridView).size());
    }
}

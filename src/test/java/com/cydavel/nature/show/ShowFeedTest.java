/*
 * Robolectric tests for the show feed, the show detail, comments, reporting and show search, each
 * run against a reset server with the buyer logged in. The tests drive screens through tap, type
 * and pickItem, wait for asynchronous loads with waitUntil, then check started intents, toasts and
 * the server's show records read through show(id). Several tests hand one screen's intent to open,
 * to carry a flow across screens. tearDown clears the picked share platform and the location
 * system property that detailLikeFollowShareGoodsAndAuthor sets, because checksAndErrorPaths
 * depends on the default location.
 */
package com.cydavel.nature.show;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.baseview.MyRecommedWebActivity;
import com.cydavel.nature.modules.baseview.SendPictureShowActivity;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.fragment.PictureViewPagerFragment;
import com.cydavel.nature.modules.myself.showdetail.SellersCenterActivity;
import com.cydavel.nature.modules.myself.showdetail.ShowCommentActivity;
import com.cydavel.nature.modules.myself.showdetail.ShowDetailActivity;
import com.cydavel.nature.modules.myself.showdetail.ShowReportActivity;
import com.cydavel.nature.modules.myself.showsearch.ShowSearchActivity;
import com.cydavel.nature.video.VideoNewActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.tap;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.show.ShowSteps.pickItem;
import static com.cydavel.nature.show.ShowSteps.rows;
import static com.cydavel.nature.show.ShowSteps.show;
import static com.cydavel.nature.show.ShowSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Show feed, show detail, comments, report, show search. */
@RunWith(RobolectricTestRunner.class)
public class ShowFeedTest {

    @Before
    public void setUp() {
        // The seeded data is reset before each test, since likes, follows, comments and deletes
        // below all change it.
        TestSupport.resetServer();
        TestSupport.login(TestSupport.BUYER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // Clears the share platform preset in the detail test, so a later share does not resolve
        // to it.
        ShareAction.setPickedPlatform(null);
        // Removing the property restores the default location fix, which is far from every shop;
        // the goods refusal in checksAndErrorPaths relies on that.
        System.clearProperty("stub.amap.location");
    }

    /**
     * Builds an explicit detail intent with the id as a String extra and the type as an int extra.
     * Type 1 is the life show that hides the goods entry, and the other tests use 2 and 3.
     */
    static Intent detail(String id, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class)
                .putExtra("id", id).putExtra("type", type);
    }

    @Test
    public void feedByTypeAllAndMineThenOpenAndPublish() {
        // the home tile with flag 3 opens the product shows
        ShowActivity a = open(ShowActivity.class, new Intent().putExtra("type", 0).putExtra("flag", 3));
        // With flag 3 the feed lists only the single product show, whose author name is checked on
        // its row.
        TestSupport.waitUntil(() -> titles(a, R.id.lv_show).equals(Arrays.asList("雨后的茶山")));
        View row = rows(a, R.id.lv_show).get(0);
        assertEquals("云岭茶园", text(row, R.id.show_item_name));
        tap(a, "全部");
        // The "全部" tab lists all five seeded shows, with show 3 first; the "我的" tab then narrows
        // the list to the buyer's one show.
        TestSupport.waitUntil(() -> titles(a, R.id.lv_show).size() == 5);
        assertEquals("阳台上的小番茄", titles(a, R.id.lv_show).get(0));
        tap(a, "我的");
        TestSupport.waitUntil(() -> titles(a, R.id.lv_show).equals(Arrays.asList("阳台上的小番茄")));
        // Tapping the picture opens the detail screen with the show's id and type; the buyer's own
        // show is id "3", type 3.
        rows(a, R.id.lv_show).get(0).findViewById(R.id.show_item_picture).performClick();
        Intent d = next(a, ShowDetailActivity.class);
        assertEquals("3", d.getStringExtra("id"));
        assertEquals(3, d.getIntExtra("type", 0));
        // 发布: picture or video show
        tap(a, "发布");
        // Option 0 of the publish choice leads to the picture-show screen, and option 1 to the
        // video recorder, as searchByHotWordAndKeywordThenPublishVideo shows.
        pickItem(0);
        next(a, SendPictureShowActivity.class);
    }

    @Test
    public void detailLikeFollowShareGoodsAndAuthor() {
        // Sets the location near the shop that sells goods 3, so the "查看商品" tap below succeeds.
        // Without this property the same tap is refused.
        System.setProperty("stub.amap.location", "39.914,116.418");
        ShowDetailActivity a = open(ShowDetailActivity.class, detail("2", 2));
        TestSupport.waitUntil(() -> text(a, R.id.show_detail_name).equals("云岭茶园"));
        assertEquals("云雾里采茶。", text(a, R.id.show_detail_title));
        assertEquals("5", text(a, R.id.show_detail_play));
        // A picture show (type 2) puts a PictureViewPagerFragment into the content area.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.show_detail_content)
                instanceof PictureViewPagerFragment);
        // like once
        a.findViewById(R.id.show_good).performClick();
        TestSupport.waitUntil(() -> text(a, R.id.show_detail_good).equals("1"));
        // After one like the like button is disabled, and the show's zan array on the server holds
        // the buyer's id "1".
        assertFalse(a.findViewById(R.id.show_good).isEnabled());
        assertTrue(show("2").getAsJsonArray("zan").toString().contains("\"1\""));
        // follow, then unfollow through the menu
        tap(a, "更多");
        // On another member's show, item 0 of the "更多" menu toggles the follow: the first pick
        // adds one collect and the second removes it.
        pickItem(0);
        toast("已关注");
        assertEquals(1, show("2").getAsJsonArray("collects").size());
        tap(a, "更多");
        pickItem(0);
        toast("已取消关注");
        assertEquals(0, show("2").getAsJsonArray("collects").size());
        // share to WeChat
        ShareAction.setPickedPlatform(SHARE_MEDIA.WEIXIN);
        a.findViewById(R.id.show_detail_share).performClick();
        toast("WEIXIN 分享成功啦");
        assertTrue(ShareAction.getLast().getTargetUrl().endsWith("/gc_community/m/html/showDetails.html?id=2"));
        // linked goods through the nearby shop
        tap(a, "查看商品");
        // The linked goods open in the web page, with goodsId=3 at the end of the "recommed1" URL.
        assertTrue(started(a, MyRecommedWebActivity.class).getStringExtra("recommed1").endsWith("goodsId=3"));
        // author page
        a.findViewById(R.id.show_detail_head).performClick();
        // The author head opens the seller centre of the show's author, whose id is "3".
        assertEquals("3", next(a, SellersCenterActivity.class).getStringExtra("author"));
        // report
        tap(a, "更多");
        // Item 1 of the menu on another member's show opens the report screen for show "2".
        pickItem(1);
        assertEquals("2", next(a, ShowReportActivity.class).getStringExtra("id"));
    }

    @Test
    public void deleteOwnShow() {
        // Show 3 belongs to the logged-in buyer, so item 0 of the "更多" menu is delete rather than
        // follow.
        ShowDetailActivity a = open(ShowDetailActivity.class, detail("3", 3));
        TestSupport.waitUntil(() -> text(a, R.id.show_detail_name).equals("林小满"));
        tap(a, "更多");
        pickItem(0);
        // The delete asks for confirmation first; the record goes only after "确定" is tapped.
        tap(a, "确定");
        toast("删除成功");
        // After the delete the feed is opened, the show record is gone from the server, and the
        // detail screen finishes.
        next(a, ShowActivity.class);
        assertNull(show("3"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void commentAndLikeComment() {
        // Show 1 is seeded with exactly one comment, which the comment list shows before anything
        // is sent.
        ShowDetailActivity d = open(ShowDetailActivity.class, detail("1", 1));
        TestSupport.waitUntil(() -> text(d, R.id.show_detail_name).equals("山野小店"));
        tap(d, "评论");
        Intent i = next(d, ShowCommentActivity.class);
        assertEquals("1", i.getStringExtra("id"));
        ShowCommentActivity a = open(ShowCommentActivity.class, i);
        TestSupport.waitUntil(() -> rows(a, R.id.show_comment_lv).size() == 1);
        View c = rows(a, R.id.show_comment_lv).get(0);
        assertEquals("看着就好吃", text(c, R.id.show_item_comment_des));
        assertEquals("林小满", text(c, R.id.show_item_detail_name));
        type(a, R.id.show_comment_edit, "颜色真好");
        tap(a, "发送");
        // The new comment is appended as the second row; the edit box is cleared and the show's
        // comments array on the server grows to 2.
        TestSupport.waitUntil(() -> rows(a, R.id.show_comment_lv).size() == 2);
        assertEquals("已评论", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.show_comment_edit));
        assertEquals("颜色真好", text(rows(a, R.id.show_comment_lv).get(1), R.id.show_item_comment_des));
        assertEquals(2, show("1").getAsJsonArray("comments").size());
        // like the first comment
        c = rows(a, R.id.show_comment_lv).get(0);
        TextView good = (TextView) c.findViewById(R.id.show_item_detail_good);
        // The comment's like count is updated asynchronously, so the test waits for the text to
        // read "1" before it checks the comment's zan array.
        good.performClick();
        TestSupport.waitUntil(() -> good.getText().toString().equals("1"));
        assertEquals(1, show("1").getAsJsonArray("comments").get(0).getAsJsonObject()
                .getAsJsonArray("zan").size());
        // follow from the comment screen
        tap(a, "+关注");
        // The comment screen also has a follow button; it adds a collect to show 1 just as the
        // detail menu does.
        toast("已关注");
        assertEquals(1, show("1").getAsJsonArray("collects").size());
    }

    @Test
    public void reportWithOtherReason() {
        ShowReportActivity a = open(ShowReportActivity.class, new Intent().putExtra("id", "2"));
        // The free-text reason box stays hidden until "其他" is chosen.
        assertEquals(View.GONE, a.findViewById(R.id.report_content).getVisibility());
        tap(a, "其他");
        assertEquals(View.VISIBLE, a.findViewById(R.id.report_content).getVisibility());
        type(a, R.id.report_content, "盗用图片");
        tap(a, "提交");
        // Button -1 is DialogInterface.BUTTON_POSITIVE; confirming it sends the report and
        // finishes the screen.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        TestSupport.waitUntil(a::isFinishing);
        JsonObject r = StubServer.db().getAsJsonArray("showReports").get(0).getAsJsonObject();
        // A report with the "其他" reason is stored as type 99, with the typed text as the reason
        // and the show's id.
        assertEquals(99, r.get("type").getAsInt());
        assertEquals("盗用图片", r.get("reason").getAsString());
        assertEquals("2", r.get("showId").getAsString());
    }

    @Test
    public void searchByHotWordAndKeywordThenPublishVideo() {
        ShowSearchActivity a = open(ShowSearchActivity.class, new Intent());
        LinearLayout top = (LinearLayout) a.findViewById(R.id.show_hot_lineartop);
        // The hot words begin at child index 1 of the top row. The row fills asynchronously, so
        // the test waits for child 1 before reading child 2.
        TestSupport.waitUntil(() -> ((TextView) top.getChildAt(1)).getText().toString().equals("茶山"));
        assertEquals("苹果", ((TextView) top.getChildAt(2)).getText().toString());
        top.getChildAt(1).performClick();
        TestSupport.waitUntil(() -> titles(a, R.id.show_search_listview).equals(Arrays.asList("雨后的茶山")));
        // After a search the show_all_layout section is hidden and only the matching shows are
        // listed.
        assertEquals(View.GONE, a.findViewById(R.id.show_all_layout).getVisibility());
        type(a, R.id.show_search_content, "橙");
        tap(a, "搜索");
        TestSupport.waitUntil(() -> titles(a, R.id.show_search_listview).equals(Arrays.asList("橙子丰收")));
        // "发布" offers the video recorder
        tap(a, "发布");
        pickItem(1);
        next(a, VideoNewActivity.class);
        // searched words become hot words (the hot list of b may be answered before b's own search counts)
        ShowSearchActivity b = open(ShowSearchActivity.class, new Intent().putExtra("keywords", "番茄"));
        TestSupport.waitUntil(() -> titles(b, R.id.show_search_listview).equals(Arrays.asList("阳台上的小番茄")));
        LinearLayout top2 = (LinearLayout) b.findViewById(R.id.show_hot_lineartop);
        // Because of the race noted above, the test checks only that the earlier keyword "橙" shows
        // up among children 3 to 5, not where it sits.
        TestSupport.waitUntil(() -> ((TextView) top2.getChildAt(3)).getText().length() > 0);
        List<String> hot = Arrays.asList(((TextView) top2.getChildAt(3)).getText().toString(),
                ((TextView) top2.getChildAt(4)).getText().toString(), ((TextView) top2.getChildAt(5)).getText().toString());
        assertTrue(hot.contains("橙"));
    }

    @Test
    public void checksAndErrorPaths() {
        // detail without id
        open(ShowDetailActivity.class, new Intent());
        // Without an "id" extra, the detail screen only shows a toast.
        assertEquals("无该编号信息", ShadowToast.getTextOfLatestToast());
        // an empty comment is refused before any request
        ShowCommentActivity c = open(ShowCommentActivity.class, new Intent().putExtra("id", "2"));
        // Waiting for both the empty list and the loaded name ensures the send refusal is tested
        // after the show has loaded.
        TestSupport.waitUntil(() -> rows(c, R.id.show_comment_lv).size() == 0 && text(c, R.id.show_comment_name).length() > 0);
        tap(c, "发送");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // The refusal happens on the client, so show 2's comments array on the server stays empty.
        assertEquals(0, show("2").getAsJsonArray("comments").size());
        // a second like of the same show is refused by the server
        ShowDetailActivity d = open(ShowDetailActivity.class, detail("1", 1));
        // Show 1 already has the buyer's like in the seeded data, so a second tap is refused by
        // the server and the count stays at 1.
        TestSupport.waitUntil(() -> text(d, R.id.show_detail_good).equals("1"));
        d.findViewById(R.id.show_detail_good).performClick();
        toast("您已经赞过了");
        assertEquals("1", text(d, R.id.show_detail_good));
        // life show (type 1): no goods entry
        assertEquals(View.GONE, d.findViewById(R.id.show_detail_see_commodity).getVisibility());
        // no linked goods
        ShowDetailActivity t = open(ShowDetailActivity.class, detail("3", 3));
        TestSupport.waitUntil(() -> text(t, R.id.show_detail_name).equals("林小满"));
        tap(t, "查看商品");
        // Show 3 has no linked goods, so the tap ends in a toast and no web page opens.
        assertEquals("该秀场无关联商品", ShadowToast.getTextOfLatestToast());
        // far from every shop (the default fix) the goods can't be shown
        ShowDetailActivity g = open(ShowDetailActivity.class, detail("2", 2));
        TestSupport.waitUntil(() -> text(g, R.id.show_detail_name).equals("云岭茶园"));
        tap(g, "查看商品");
        // With the default location no nearby shop sells the goods, so the tap ends in a toast and
        // no activity starts.
        toast("周边无该商品店铺信息，无法查看商品");
        assertNull(shadowOf(g).getNextStartedActivity());
        // a report with no type chosen is refused
        ShowReportActivity r = open(ShowReportActivity.class, new Intent().putExtra("id", "2"));
        tap(r, "提交");
        // Tapping submit before any report type is chosen ends in a toast.
        toast("请选择举报类型");
        // a search without results
        ShowSearchActivity s = open(ShowSearchActivity.class, new Intent());
        type(s, R.id.show_search_content, "没有这个");
        tap(s, "搜索");
        // A keyword that matches nothing leaves the list empty and shows a toast.
        toast("无相关秀场");
        // an unknown show
        ShowDetailActivity u = open(ShowDetailActivity.class, detail("99", 1));
        toast("该秀场不存在");
        assertEquals("", text(u, R.id.show_detail_name));
        // its comment entry then opens nothing
        tap(u, "评论");
        assertNull(shadowOf(u).getNextStartedActivity());
        // nor is a comment sent from the comment screen of an unknown show
        ShadowToast.reset();
        ShowCommentActivity uc = open(ShowCommentActivity.class, new Intent().putExtra("id", "99"));
        toast("该秀场不存在");
        type(uc, R.id.show_comment_edit, "还没加载");
        tap(uc, "发送");
        // settle gives any send time to happen. The typed text then stays in the box, and no
        // record anywhere in the server data contains it.
        TestSupport.settle(300);
        assertEquals("还没加载", text(uc, R.id.show_comment_edit));
        assertFalse(StubServer.db().toString().contains("还没加载"));
    }
}

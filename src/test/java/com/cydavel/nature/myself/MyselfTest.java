/*
 * Robolectric tests that drive MainActivity's "my" page and the web screens its rows lead to. Each
 * test resets StubServer's data and, if it needs an account, logs in the buyer or the seller
 * through TestSupport. It then starts MainActivity from the package's launch intent, finds the
 * visible MyselfFragment, and checks the texts, visibilities and started intents of that
 * fragment's views. The web screens are built directly, and their tests check the URL loaded into
 * the WebView, link handling and the JavaScript bridge. setUp and tearDown reset static flags and
 * close opened screens so that no test sees state left by another.
 */
package com.cydavel.nature.myself;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.APP;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.baseview.SecondHomeREActivity;
import com.cydavel.nature.modules.baseview.ShowActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.MyselfFragment;
import com.cydavel.nature.modules.myself.advertisement.AdvertisementActivity;
import com.cydavel.nature.modules.myself.brandawareness.BrandAwarenessActivity;
import com.cydavel.nature.modules.myself.friendlist.FriendsListActivity;
import com.cydavel.nature.modules.myself.message.MyMessageActivity;
import com.cydavel.nature.modules.myself.mycollection.MycollectionActivity;
import com.cydavel.nature.modules.myself.mywallet.MyWalletActivity;
import com.cydavel.nature.modules.myself.ordermanagement.OrderManagementActivity;
import com.cydavel.nature.modules.myself.persondata.PersonDataActivity;
import com.cydavel.nature.modules.myself.setting.SetActivity;
import com.cydavel.nature.modules.myself.shopmanager.ShopManageActivity;
import com.cydavel.nature.modules.myself.showsearch.ShowSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab of MainActivity, the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MyselfTest {

    /**
     * Static fields keep their values between tests in one JVM, so both flags are reset before
     * every launch. followedBrandsPageAndBridge leaves MAIN_FRAM_TAG at 3, which would otherwise
     * carry over into the next test that starts MainActivity.
     */
    @Before
    public void setUp() {
        TestSupport.resetServer();
        APP.isCheckVersion = true;
        MainActivity.MAIN_FRAM_TAG = MainActivity.TO_CRRENT_TAG;
    }

    @After
    public void tearDown() {
        // Closes whatever TestSupport.open started, so activities from one test do not take clicks
        // or intents in the next.
        TestSupport.closeAll();
    }

    private MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the launch, so MainActivity starts without stopping at a
        // permission request.
        TestSupport.grantPermissions();
        return open(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static MyselfFragment fragment(MainActivity a) {
        // Several tab fragments can be attached at once; only the MyselfFragment that is not
        // hidden counts as the page on screen.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyselfFragment && !f.isHidden()) {
                return (MyselfFragment) f;
            }
        }
        // Failing with an AssertionError gives a clear test failure instead of a
        // NullPointerException later on.
        throw new AssertionError("my page not shown");
    }

    private static View myself(MainActivity a) {
        return fragment(a).getView();
    }

    /** Taps the view and returns the intent of the screen it opens (empty when none). */
    private static Intent tap(MainActivity a, View page, int id) {
        // performClick runs the listener at once. getNextStartedActivity then takes the oldest
        // queued intent, so each call sees what this click started, as long as earlier intents
        // were already taken.
        page.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // An empty Intent instead of null lets callers chain hasExtra or screen without null
        // checks; screen turns it into "".
        return next == null ? new Intent() : next;
    }

    private static String screen(Intent i) {
        // Gives "" for intents without a component, such as the empty intent from tap or an
        // implicit intent.
        return i.getComponent() == null ? "" : i.getComponent().getClassName();
    }

    @Test
    public void myPageShowsMemberShowsAdvertisementAndRecommendations() {
        // The buyer must be logged in before start(), because the page loads the profile while
        // MainActivity is being created.
        TestSupport.login(TestSupport.BUYER);
        MainActivity a = start();
        View page = myself(a);
        // The member data arrives asynchronously from StubServer, so the test polls until the name
        // is set before reading the other fields.
        TestSupport.waitUntil(() -> text(page, R.id.userName).equals("林小满"));
        assertEquals("简介 ：喜欢山里的味道", text(page, R.id.introduction));
        assertEquals("关注  1", text(page, R.id.attention));
        assertEquals("浏览量  3", text(page, R.id.browse));
        // The page also writes the member to the ALLUSER_INFO preferences; sex 2 is the value
        // StubServer holds for the buyer.
        android.content.SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ALLUSER_INFO", Context.MODE_PRIVATE);
        assertEquals("林小满", saved.getString("nickName", ""));
        assertEquals(TestSupport.BUYER, saved.getString("account", ""));
        assertEquals(2, saved.getInt("sex", 0));
        // newest three shows, advertisement (not a seller: no shop row)
        TestSupport.waitUntil(() -> text(page, R.id.tv_Show1).equals("阳台上的小番茄"));
        assertEquals("雨后的茶山", text(page, R.id.tv_Show2));
        assertEquals("今年的第一筐苹果", text(page, R.id.tv_Show3));
        assertEquals(View.VISIBLE, page.findViewById(R.id.advertisement).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.re_shopmanagement).getVisibility());
        // top-3 recommendations open the goods detail
        TestSupport.waitUntil(() -> tap(a, page, R.id.recommed3).hasExtra("goodsId"));
    }

    @Test
    public void sellerSeesShopPreviewInsteadOfAdvertisement() {
        // With the seller logged in, the same page shows the shop block and hides the
        // advertisement, the reverse of the buyer case.
        TestSupport.login(TestSupport.SELLER);
        MainActivity a = start();
        View page = myself(a);
        TestSupport.waitUntil(() -> text(page, R.id.tv_shopName).equals("山野小店"));
        assertEquals("简介 山里直发的水果", text(page, R.id.tv_announcement));
        assertEquals(View.VISIBLE, page.findViewById(R.id.re_shopmanagement).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.advertisement).getVisibility());
        assertEquals(ShopManageActivity.class.getName(), screen(tap(a, page, R.id.re_shopmanagement)));
    }

    @Test
    public void rowsOpenTheirScreens() {
        TestSupport.login(TestSupport.BUYER);
        MainActivity a = start();
        View page = myself(a);
        // This waits until the shows have loaded, so the show thumbnails tapped below have data
        // behind them.
        TestSupport.waitUntil(() -> text(page, R.id.tv_Show1).equals("阳台上的小番茄"));
        assertEquals(PersonDataActivity.class.getName(), screen(tap(a, page, R.id.user_photo)));
        assertEquals(FriendsListActivity.class.getName(), screen(tap(a, page, R.id.myselfInfo)));
        assertEquals(MyMessageActivity.class.getName(), screen(tap(a, page, R.id.message)));
        assertEquals(MyWalletActivity.class.getName(), screen(tap(a, page, R.id.ly_mywallet)));
        assertEquals(OrderManagementActivity.class.getName(), screen(tap(a, page, R.id.ly_order_management)));
        assertEquals(MycollectionActivity.class.getName(), screen(tap(a, page, R.id.ly_mycollection)));
        assertEquals(BrandAwarenessActivity.class.getName(), screen(tap(a, page, R.id.ly_brand_awareness)));
        Intent myShow = tap(a, page, R.id.rl_myShow);
        assertEquals(ShowActivity.class.getName(), screen(myShow));
        // Opening one's own shows passes type 4, while a single show thumbnail below passes type
        // 2.
        assertEquals(4, myShow.getIntExtra("type", 0));
        assertEquals(ShowSearchActivity.class.getName(), screen(tap(a, page, R.id.mysearch)));
        assertEquals(SetActivity.class.getName(), screen(tap(a, page, R.id.set)));
        Intent show = tap(a, page, R.id.iv_Show2);
        assertEquals(ShowActivity.class.getName(), screen(show));
        assertEquals(2, show.getIntExtra("type", 0));
        assertEquals(SecondHomeREActivity.class.getName(), screen(tap(a, page, R.id.remmed_more)));
        // Each poll taps again: until the recommendations arrive the tap opens nothing and yields
        // an empty intent without goodsId.
        TestSupport.waitUntil(() -> tap(a, page, R.id.recommed1).hasExtra("goodsId"));
        // The advertisement link is filled in asynchronously. Until then the presenter chain can
        // throw a NullPointerException, which counts as "not yet".
        TestSupport.waitUntil(() -> {
            try {
                return fragment(a).getPresenter().getAdvertisementLink() != null;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        Intent ad = tap(a, page, R.id.advertisement);
        assertEquals(AdvertisementActivity.class.getName(), screen(ad));
        // Only the tail is compared, because the link's start depends on the server address.
        assertTrue(ad.getStringExtra("adver").endsWith("/ad.html?id=1"));
        // Rows open their screens on top of the page; unlike the guarded case below, MainActivity
        // keeps running.
        assertFalse(a.isFinishing());
    }

    @Test
    public void guardedRowWithoutLoginOpensLogin() {
        // No login here, so the page has no member data.
        MainActivity a = start();
        View page = myself(a);
        // This gives the asynchronous load time to finish, so the empty name is a final state and
        // not just an early one.
        TestSupport.settle(300);
        assertEquals("", text(page, R.id.userName));
        assertEquals(LoginActivity.class.getName(), screen(tap(a, page, R.id.ly_mywallet)));
        // Sending the user to the login screen also finishes MainActivity.
        assertTrue(a.isFinishing());
        // rows without the guard still open
        assertEquals(SetActivity.class.getName(), screen(tap(a, page, R.id.set)));
    }

    /** Starts the web page screen and returns the URL its WebView loaded. */
    private static String loaded(Class<? extends Activity> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so the page has been handed
        // to the WebView before the URL is read.
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        WebView web = findWebView(a.getWindow().getDecorView());
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Depth-first search in child order that returns the first WebView found. It returns null when
     * the tree has none, and loaded would then fail in shadowOf.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void pagesLoadWithToken() {
        // login returns the session token, which every personal-center URL must carry together
        // with appType=2.
        String token = TestSupport.login(TestSupport.BUYER);
        String tail = "?token=" + token + "&appType=2";
        String base = StubServer.baseUrl() + "/gc_community/m/html/newPersonCenter/";
        assertEquals(base + "follow.html" + tail, loaded(FriendsListActivity.class, null));
        assertEquals(base + "showMessage.html" + tail, loaded(MyMessageActivity.class, null));
        assertEquals(base + "newWallet.html" + tail, loaded(MyWalletActivity.class, null));
        assertEquals(base + "collection.html" + tail, loaded(MycollectionActivity.class, null));
        // an advertisement on another site gets no token
        assertEquals("http://example.com/ad.html?id=1", loaded(AdvertisementActivity.class,
                new Intent().putExtra("adver", "http://example.com/ad.html?id=1")));
    }

    @Test
    public void followedBrandsPageAndBridge() throws Exception {
        // This keeps the token, so the exact URL the screen should build can be put together.
        String token = TestSupport.login(TestSupport.BUYER);
        BrandAwarenessActivity a = Robolectric.buildActivity(BrandAwarenessActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals(StubServer.baseUrl() + "/gc_community/m/html/newPersonCenter/follow.html?token=" + token
                + "&appType=2", shadowOf(web).getLastLoadedUrl());
        // links on the same host stay in the page; foreign hosts go to the browser
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A false return lets the WebView load the same-host link itself; a true return means the
        // client handled it by starting an ACTION_VIEW intent for the browser.
        assertFalse(client.shouldOverrideUrlLoading(web, StubServer.baseUrl() + "/gc_community/m/html/brand.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/brand"));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/brand", browser.getDataString());
        // the page's "to cart" button
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method cart = bridge.getClass().getMethod("goToShoppingCart");
        cart.invoke(bridge);
        // The bridge selects tab 3 through the static MAIN_FRAM_TAG and closes the screen; setUp
        // resets that static for the following tests.
        assertEquals(3, MainActivity.MAIN_FRAM_TAG);
        assertTrue(a.isFinishing());
    }
}

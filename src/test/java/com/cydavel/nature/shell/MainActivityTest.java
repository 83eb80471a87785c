/*
 * Robolectric tests for app start: MainActivity opened from the launcher intent, the permission
 * request, the splash, the version check and APK download, the bottom tabs, the cart badge,
 * back-to-exit and the login redirect. setUp resets the server and the static state the activity
 * reads, namely APP.isCheckVersion, MainActivity.MAIN_FRAM_TAG and the record of killed processes,
 * so each test starts like a fresh launch. start() grants permissions before launching, while
 * launch() leaves them ungranted so the request can be checked. shown() finds the visible
 * fragment, and passSplash() moves the looper clock until the splash is hidden.
 */
package com.cydavel.nature.shell;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.event.FinishEvent2;
import com.cydavel.nature.modules.APP;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.category.ClassificationFragment;
import com.cydavel.nature.modules.home.HomePageFragment;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.myself.MyselfFragment;
import com.cydavel.nature.modules.service.ServiceFragment;
import com.cydavel.nature.modules.shopcar.ShopCarActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start of the app (MainActivity under APP) and bottom tabs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        app = RuntimeEnvironment.getApplication();
        // Static flag: cleared so the version check runs again; the first test asserts it is set
        // afterwards.
        APP.isCheckVersion = false;
        // Static tag read by MainActivity, set back to TO_CRRENT_TAG before every launch.
        MainActivity.MAIN_FRAM_TAG = MainActivity.TO_CRRENT_TAG;
        // Clears the killed-process record so wasKilled only reflects the back presses in this
        // test.
        ShadowProcess.clearKilledProcesses();
    }

    @After
    public void tearDown() {
        // unregisters from the shared EventBus
        TestSupport.closeAll();
    }

    private MainActivity start() {
        // Permissions are granted before launch, so the tests using start() do not stop at the
        // permission request the way launch() alone does.
        TestSupport.grantPermissions();
        return launch();
    }

    private MainActivity launch() {
        return open(MainActivity.class, launcher());
    }

    private Intent launcher() {
        // The app's launcher intent; the first test checks that it resolves to MainActivity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        // Idling the main looper first commits pending fragment transactions, so a tab click that
        // was not settled still shows up here.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A fragment that is added but hidden counts as not shown, so the caller gets null for
            // it.
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Moves the looper clock on until the splash is hidden (its delayed message is sent from a thread);
     * returns the clock time that took.
     */
    private static long passSplash(MainActivity a) {
        // Elapsed time is measured on the looper's uptime clock; each poll moves it on by 100 ms,
        // so the result is a multiple of the polls made.
        long start = SystemClock.uptimeMillis();
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.findViewById(R.id.spImage).getVisibility() == View.GONE;
        });
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void startAsksPermissionsShowsMyselfTabBadgeAndHidesSplash() {
        TestSupport.login(TestSupport.BUYER);
        assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
        MainActivity a = launch();
        // first start: the five permissions are asked for, the screen waits for them
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The request asks for five permissions, and the screen waits for the answer before going
        // on.
        assertEquals(5, request.requestedPermissions.length);
        TestSupport.grantPermissions();
        int[] granted = new int[5];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The granted array matches the request's length; the result is delivered straight to the
        // activity.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        assertNotNull(shown(a, MyselfFragment.class));
        assertNull(shown(a, ClassificationFragment.class));
        assertEquals("我的", text(a, R.id.tv_tab_myself));
        // the buyer's cart holds 2 pieces
        TestSupport.waitUntil(() -> text(a, R.id.shop_number).equals("2"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.spImage).getVisibility());
        // The splash stays until at least 3000 ms of looper time have passed.
        assertTrue(passSplash(a) >= 3000);
        // version check done once; server version equals the app's: no dialog
        TestSupport.settle(300);
        assertTrue(APP.isCheckVersion);
        // The server's version equals the app's, so the check is marked done and no alert appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // back once warns, back twice exits
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns; the process is still alive.
        assertEquals("再按一次返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // LoginActivity's FinishEvent2 closes the screen
        EventBus.getDefault().post(new FinishEvent2());
        // FinishEvent2 posted on the default EventBus finishes the main screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsApk() throws Exception {
        JsonObject version = StubServer.db().getAsJsonArray("versions").get(0).getAsJsonObject();
        // Raising the server's first version record to code 2 and name "2.0" makes it newer than
        // the app, so an update dialog is offered.
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        MainActivity a = start();
        passSplash(a);
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本是否下载更新？", shadowOf(dialog).getTitle().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the download starts with a progress notification (its onStart runs before any progress)
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Main-looper tasks are run one at a time, at most 50, until "下载中..." appears, so the
        // notification is checked before any progress update.
        for (int i = 0; i < 50 && !"下载中...".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The first notification uses the numberprogressbar layout.
        assertEquals(R.layout.numberprogressbar, shadowOf(nm).getAllNotifications().get(0).contentView.getLayoutId());
        toast("安装包下载成功");
        // Once the download succeeds, no notification is left.
        assertEquals(0, shadowOf(nm).size());
        // the system installer is opened on the downloaded file
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at a file named after versionName, so "2.0" gives "2.0.apk".
        assertTrue(install.getData().toString().endsWith("2.0.apk"));
    }

    @Test
    public void tabsSwitchFragmentsAndCartOpensShopCar() {
        TestSupport.login(TestSupport.BUYER);
        MainActivity a = start();
        a.findViewById(R.id.Lin_homepage).performClick();
        TestSupport.settle(300);
        assertNotNull(shown(a, HomePageFragment.class));
        assertNull(shown(a, MyselfFragment.class));

        a.findViewById(R.id.Lin_classification).performClick();
        TestSupport.settle(300);
        assertNotNull(shown(a, ClassificationFragment.class));
        assertNull(shown(a, HomePageFragment.class));

        a.findViewById(R.id.Lin_service).performClick();
        TestSupport.settle(100);
        ServiceFragment service = shown(a, ServiceFragment.class);
        assertNotNull(service);
        // The service tab hosts its page in wv_page, and the loaded URL points at the
        // customer-service page.
        WebView web = (WebView) service.getView().findViewById(R.id.wv_page);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("customerService"));

        a.findViewById(R.id.Lin_myself).performClick();
        // No settle is needed here, because shown() idles the looper itself.
        assertNotNull(shown(a, MyselfFragment.class));
        assertNull(shown(a, ServiceFragment.class));

        a.findViewById(R.id.Lin_shopcart).performClick();
        // The cart tab starts ShopCarActivity instead of switching to a fragment.
        next(a, ShopCarActivity.class);
    }

    @Test
    public void badgeClearsWhenCartIsEmptiedAndScreenResumes() {
        TestSupport.login(TestSupport.BUYER);
        TestSupport.grantPermissions();
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        MainActivity a = c.get();
        TestSupport.waitUntil(() -> text(a, R.id.shop_number).equals("2"));
        // the cart is emptied elsewhere; back on the main screen the badge goes
        TestSupport.user(TestSupport.BUYER).add("cart", new JsonArray());
        c.pause().resume();
        // Resuming asks for the count again, and an empty cart clears the badge text.
        TestSupport.waitUntil(() -> text(a, R.id.shop_number).equals(""));
        // This activity was built with the controller, so the test moves it through pause, stop
        // and destroy itself.
        c.pause().stop().destroy();
    }

    @Test
    public void cartTabWithoutTokenOpensLogin() {
        MainActivity a = start();
        TestSupport.settle(300);
        // no one signed in: the server refuses the count and no badge is shown
        assertEquals("", text(a, R.id.shop_number));
        a.findViewById(R.id.Lin_shopcart).performClick();
        // The cart tab sends a signed-out user to LoginActivity.
        next(a, LoginActivity.class);
    }
}

/*
 * Opens each screen under modules/temp with the extras it reads and checks what it shows. The
 * three web screens are compared with a full expected address, the big-picture screen must not
 * finish while opening, and four more screens only have to show their window. Because the web
 * checks compare whole strings, any change to the query order, the server base or the token a
 * screen builds breaks them.
 */
package com.cydavel.nature.show;

import android.content.Intent;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.constants.ServerAPI;
import com.cydavel.nature.modules.temp.IntroduceActivity;
import com.cydavel.nature.modules.temp.MyShowFansActivity;
import com.cydavel.nature.modules.temp.ProductShowActivity;
import com.cydavel.nature.modules.temp.ReadTextActivity;
import com.cydavel.nature.modules.temp.RecordingVideoActivity;
import com.cydavel.nature.modules.temp.SelectBGPicActivity;
import com.cydavel.nature.modules.temp.ShowBigPicActivity;
import com.cydavel.nature.modules.temp.Xiu2WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cydavel.nature.TestSupport.loaded;
import static com.cydavel.nature.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The orphan screens of modules/temp open with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class TempScreensTest {

    @After
    public void tearDown() {
        // Runs after every test, even one whose assert failed, so the shared closing step in
        // TestSupport always happens.
        TestSupport.closeAll();
    }

    @Test
    public void orphanScreensOpenWithTheirExtras() {
        TestSupport.resetServer();
        // The expected address below contains this token exactly as returned, so the screen must
        // use the session from this login.
        String token = TestSupport.login(TestSupport.BUYER);
        // The extra is the int 2, not a string; the expected query carries it as type=2, ahead of
        // token and appType=2.
        Xiu2WebActivity x = open(Xiu2WebActivity.class, new Intent().putExtra("xiuNextUrl2", 2));
        assertEquals(ServerAPI.baseUrl + "/gc_community/m/html/showList.html?type=2&token=" + token + "&appType=2",
                loaded(x, R.id.re_webView));
        // Both web screens below get this one address, each under its own extra key (ProductShow
        // and iv3), and must load it unchanged.
        String page = ServerAPI.baseUrl + "/gc_community/m/html/showDetails.html?id=1";
        assertEquals(page, loaded(open(ProductShowActivity.class, new Intent().putExtra("ProductShow", page)),
                R.id.wv_productShow));
        assertEquals(page, loaded(open(IntroduceActivity.class, new Intent().putExtra("iv3", page)), R.id.introWeb));
        // There is no web view to inspect here, so the only check is that opening with an image
        // address did not call finish().
        assertFalse(open(ShowBigPicActivity.class, new Intent().putExtra("user_image",
                ServerAPI.baseUrl + "/files/u1.png")).isFinishing());
        // These four get an empty intent. An exception while opening one fails the test, and so
        // does a decor view that is not shown.
        for (Class<? extends android.app.Activity> c : java.util.Arrays.asList(MyShowFansActivity.class,
                ReadTextActivity.class, RecordingVideoActivity.class, SelectBGPicActivity.class)) {
            assertTrue(open(c, new Intent()).getWindow().getDecorView().isShown());
        }
    }
}

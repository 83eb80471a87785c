/*
 * Robolectric tests for the seller's customer screens, run with the seller logged in against a
 * fresh stub server. Chatting depends on the IM login in `YWLoginService`. The first tap on a
 * customer leads the server to give the seller an `imPassword`, but the login still fails until
 * `imAccountWorks` copies that password into the account. Only the next tap opens
 * `ChattingActivity`. `tearDown` clears the password again, so every test starts with IM login
 * refused.
 */
package com.cydavel.nature.seller;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.YWLoginService;
import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.myself.shopmanager.ShopManageActivity;
import com.cydavel.nature.modules.myself.shopmanager.contactlist.CustomerListActivity;
import com.cydavel.nature.modules.myself.shopmanager.contactlist.SearchCustomerActivity;
import com.cydavel.nature.modules.myself.shopmanager.contactlist.SecretLetterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.started;
import static com.cydavel.nature.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customers with pinyin index and IM chat, customer search, private letters. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        TestSupport.login(TestSupport.SELLER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
        // With a null password, IM login for "nature2" fails in the next test until
        // `imAccountWorks` is called.
        YWLoginService.setAccount("nature2", null);
    }

    /** Lets the seller's IM account (as the server handed it out) log in. */
    static void imAccountWorks() {
        // Reads the password the server stored for user "2", the seller, so it matches what the
        // app asked for.
        YWLoginService.setAccount("nature2", record("users", "2").get("imPassword").getAsString());
    }

    @Test
    public void customersByLetterAndChat() {
        // Built directly rather than through `open`, because the test only needs its customer
        // entry to start the list.
        ShopManageActivity shop = Robolectric.buildActivity(ShopManageActivity.class).setup().get();
        shop.findViewById(R.id.ly_customer).performClick();
        CustomerListActivity a = open(CustomerListActivity.class, next(shop, CustomerListActivity.class));
        ListView list = a.findViewById(R.id.lv_contacts);
        // Two rows: row 0 is the letter header "L" and row 1 is the customer under it.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("L", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_letter)).getText());
        assertEquals("林小满", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText());

        // IM login refused: no chat opens
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // The fixed 200 ms settle follows the password wait. It lets the refused login finish, so
        // the null check sees that no chat was started rather than seeing the login still running.
        TestSupport.waitUntil(() -> record("users", "2").has("imPassword"));
        TestSupport.settle(200);
        assertNull(shadowOf(a).getNextStartedActivity());
        imAccountWorks();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        // The chat targets the customer's IM id, "nature1".
        assertEquals("nature1", started(a, ChattingActivity.class).getStringExtra(ChattingActivity.EXTRA_TARGET_ID));

        a.findViewById(R.id.view_search).performClick();
        next(a, SearchCustomerActivity.class);
    }

    @Test
    public void searchCustomersAndChat() {
        SearchCustomerActivity a = Robolectric.buildActivity(SearchCustomerActivity.class).setup().get();
        a.findViewById(R.id.searchButton).performClick();
        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        ListView list = a.findViewById(R.id.listView);
        type(a, R.id.et_search, "茶");
        a.findViewById(R.id.searchButton).performClick();
        // A search with no matches is checked after a fixed wait, because an empty list cannot be
        // waited for.
        TestSupport.settle(300);
        assertEquals(0, list.getAdapter().getCount());
        type(a, R.id.et_search, "小满");
        a.findViewById(R.id.searchButton).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("林小满", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.attention_name)).getText());
        imAccountWorksAfterFirstDetails(a, list);
    }

    private static void imAccountWorksAfterFirstDetails(SearchCustomerActivity a, ListView list) {
        // The same two-tap pattern as in the customer list: the first tap fails and gets the
        // server to store a password, and the second opens the chat.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TestSupport.waitUntil(() -> record("users", "2").has("imPassword"));
        imAccountWorks();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        started(a, ChattingActivity.class);
    }

    @Test
    public void privateLettersOpenAndClose() {
        SecretLetterActivity a = Robolectric.buildActivity(SecretLetterActivity.class).setup().get();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}

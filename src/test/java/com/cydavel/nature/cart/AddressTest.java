/*
 * Drives the buyer's address screens against the StubServer backend: the address list (choosing,
 * setting the default, deleting, editing), the add and edit form with its validation order, and
 * the map place picker. Every test starts from a reset server and a logged-in buyer, opens real
 * activities through TestSupport, and checks results both on screen and in the server's JSON. The
 * addresses helper reads that JSON, so a test can seed rows before opening a screen and read back
 * what a screen saved. Screens opened in a test are destroyed in tearDown.
 */
package com.cydavel.nature.cart;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.shopcar.AddNewAdressActivity;
import com.cydavel.nature.modules.shopcar.SelectAddressActivity;
import com.cydavel.nature.modules.shopcar.SelectMapLocalActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.TestSupport.user;
import static com.cydavel.nature.TestSupport.waitUntil;
import static com.cydavel.nature.cart.CartSteps.count;
import static com.cydavel.nature.cart.CartSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address list, add or edit an address, pick a place on the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        // Resetting first gives each test the same seeded server data; logging in afterwards
        // stores the token the screens send with their requests.
        TestSupport.resetServer();
        TestSupport.login(TestSupport.BUYER);
    }

    @After
    public void tearDown() {
        TestSupport.closeAll();
    }

    /**
     * Tests add to this array to seed rows before a screen opens, and read it back to see what a
     * screen saved on the server.
     */
    private JsonArray addresses() {
        return user(TestSupport.BUYER).getAsJsonArray("addresses");
    }

    @Test
    public void selectSetDefaultDeleteAndEdit() {
        // Seeds a second, non-default address with id 2, so the list has two rows next to the
        // buyer's seeded address 1.
        addresses().add(new JsonParser().parse("{\"id\":\"2\",\"name\":\"陈大山\",\"phone\":\"13600136000\","
                + "\"address\":\"广东省惠州市\",\"detail\":\"演达大道46号\",\"lat\":23.066,\"lng\":114.4195,"
                + "\"defaultAddress\":false}"));
        SelectAddressActivity a = open(SelectAddressActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_address);
        // count returns -1 until the list has an adapter, so this waits for the asynchronous load
        // to show both rows.
        waitUntil(() -> count(lv) == 2);
        assertEquals("陈大山", text(row(lv, 1), R.id.tv_user_name));

        // row builds a fresh view through the adapter for that position, so its click listeners
        // act on that item. Ticking the second row's check makes it the default on the server and
        // clears the first.
        row(lv, 1).findViewById(R.id.view_check).performClick();
        waitUntil(() -> addresses().get(1).getAsJsonObject().get("defaultAddress").getAsBoolean());
        assertFalse(addresses().get(0).getAsJsonObject().get("defaultAddress").getAsBoolean());

        // Deleting the first row (id 1) leaves only the seeded address 2, which moves to position
        // 0. Later row calls use the new positions.
        row(lv, 0).findViewById(R.id.iv_delete_address).performClick();
        waitUntil(() -> count(lv) == 1);
        assertEquals(1, addresses().size());
        assertEquals("陈大山", text(row(lv, 0), R.id.tv_user_name));

        row(lv, 0).findViewById(R.id.iv_edit_address).performClick();
        // The edit icon only starts the form with the address id as an extra; next reads the
        // recorded intent without running the form.
        Intent edit = next(a, AddNewAdressActivity.class);
        assertEquals("2", edit.getStringExtra("id"));

        // Tapping the row body picks the address: the list finishes at once with result code 1 and
        // returns the id as addressId.
        row(lv, 0).findViewById(R.id.view_top).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("addressId"));
    }

    @Test
    public void addAddressWithPickedRegion() {
        // Opened with no extras, so the form starts empty in add mode.
        AddNewAdressActivity a = open(AddNewAdressActivity.class, null);
        type(a, R.id.et_user_name, "陈大山");
        type(a, R.id.et_mobile, "13600136000");
        a.findViewById(R.id.ll_local_address).performClick();
        Intent pick = next(a, SelectMapLocalActivity.class);
        // Robolectric records the started map screen without running it, so its reply is fed back
        // by hand. It uses result code 0 and the lat, lng and address extras that
        // SelectMapLocalActivity returns in pickPlaceByFixTapAndSearch.
        shadowOf(a).receiveResult(pick, 0, new Intent().putExtra("lat", 23.066).putExtra("lng", 114.4195)
                .putExtra("address", "惠城区演达大道46号"));
        // The picked address fills the region field; the detail field is still typed by the user.
        assertEquals("惠城区演达大道46号", text(a.getWindow().getDecorView(), R.id.et_local_address));
        type(a, R.id.et_detail_address, "惠城区演达大道46号3栋");

        a.findViewById(R.id.btn_submit).performClick();
        // Saving is asynchronous: the form finishes only after the server accepts it. The new
        // address is then appended after the seeded one, at index 1.
        waitUntil(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, addresses().size());
        JsonObject added = addresses().get(1).getAsJsonObject();
        assertEquals("陈大山", added.get("name").getAsString());
        assertEquals("惠城区演达大道46号3栋", added.get("detail").getAsString());
        // The saved coordinates come from the picked place, not from any typed text.
        assertEquals(23.066, added.get("lat").getAsDouble(), 1e-6);
    }

    @Test
    public void editAddressPrefillsAndSaves() {
        // An id extra puts the form in edit mode; it loads address 1 from the server, hence the
        // wait for the prefilled name.
        AddNewAdressActivity a = open(AddNewAdressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddNewAdressActivity.class).putExtra("id", "1"));
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.et_user_name).equals("林小满"));
        assertEquals("建国路1号", text(a.getWindow().getDecorView(), R.id.et_detail_address));
        type(a, R.id.et_user_name, "林满");
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(a::isFinishing);
        // Saving an edit updates address 1 in place rather than adding one. It keeps the stored
        // latitude 39.908, since no new place was picked.
        assertEquals(1, addresses().size());
        assertEquals("林满", addresses().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(39.908, addresses().get(0).getAsJsonObject().get("lat").getAsDouble(), 1e-6);
    }

    @Test
    public void emptyFieldsAreRefusedInFormOrder() {
        AddNewAdressActivity a = open(AddNewAdressActivity.class, null);
        // The messages are in form order, because each submit reports only the first empty field.
        String[] toasts = {"请填写收货人姓名", "请填写电话号码", "请定位地区", "请填写详细地址"};
        int[] fields = {R.id.et_user_name, R.id.et_mobile, R.id.et_local_address, R.id.et_detail_address};
        // Each pass submits, expects the message for the first still-empty field, then fills that
        // field so the next pass moves on. For example, pass 0 expects the name message and pass 3
        // the detail message.
        for (int i = 0; i < fields.length; i++) {
            a.findViewById(R.id.btn_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((TextView) a.findViewById(fields[i])).setText("x1");
        }
        // The loop never submits with all four fields filled, so the form stays open and the
        // server still holds only the seeded address.
        assertFalse(a.isFinishing());
        assertEquals(1, addresses().size());
    }

    @Test
    public void pickPlaceByFixTapAndSearch() {
        SelectMapLocalActivity a = open(SelectMapLocalActivity.class, null);
        TextView line1 = a.findViewById(R.id.tv_address_1);
        TextView line2 = a.findViewById(R.id.tv_address_2);
        // first fix: the stand-in's default place
        waitUntil(() -> line1.getText().toString().equals("惠城区环城西一路8号"));

        ((MapView) a.findViewById(R.id.map)).getMap().performClick(new LatLng(22.5431, 114.0579));
        // A tap on the map moves the pick to the tapped coordinates, and both address lines update
        // asynchronously. The second line carries the longer form with province and city.
        waitUntil(() -> line1.getText().toString().equals("福田区福中三路1号"));
        assertEquals("广东省深圳市福田区福中三路1号", line2.getText().toString());

        AutoCompleteTextView search = a.findViewById(R.id.tv_search);
        search.setText("惠州学院");
        // Typing starts an asynchronous suggestion search; the wait needs the adapter to exist and
        // hold at least one result.
        waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        assertEquals("惠州学院", search.getAdapter().getItem(0));
        // The listener is called directly with a null parent and view, so the screen has only the
        // position to go on. Choosing suggestion 0 moves the pick to its address.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitUntil(() -> line1.getText().toString().equals("惠城区演达大道46号"));

        // The right-hand title button confirms: the screen finishes with result code 0 and the
        // last picked place's lat, lng and address.
        a.findViewById(R.id.tv_right).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(0, shadowOf(a).getResultCode());
        assertEquals(23.0660, result.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(114.4195, result.getDoubleExtra("lng", 0), 1e-6);
        assertEquals("惠城区演达大道46号", result.getStringExtra("address"));
    }
}

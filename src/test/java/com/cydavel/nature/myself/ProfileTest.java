/*
 * Robolectric tests of PersonDataActivity and the screens it opens to edit nickname, signature,
 * sex, interests, phone and avatar. Every test starts from freshly reset StubServer data with the
 * buyer logged in; that buyer's record in the "users" collection has id "1". Tests drive the views
 * and check both what the screen shows and what StubServer stored, read back through
 * TestSupport.record. Server replies arrive asynchronously, so results are awaited with toast(...)
 * or waitUntil before the stored record is checked.
 */
package com.cydavel.nature.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.login.ChangePaswordActivity;
import com.cydavel.nature.modules.myself.persondata.BondPhoneActivity;
import com.cydavel.nature.modules.myself.persondata.ChangePesonDataActivity;
import com.cydavel.nature.modules.myself.persondata.ChangeUseNickNameActivity;
import com.cydavel.nature.modules.myself.persondata.ChangeUseSexActivity;
import com.cydavel.nature.modules.myself.persondata.PersonDataActivity;
import com.cydavel.nature.modules.myself.persondata.UpUserInterestsActivity;
import com.cydavel.nature.modules.myself.persondata.UpUserSignatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.next;
import static com.cydavel.nature.TestSupport.record;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile screen and its edit screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // The logged-in buyer is the record with id "1" that str and record read in every test
        // below.
        TestSupport.login(TestSupport.BUYER);
    }

    static String str(String id, String field) {
        // Reads one field of a StubServer user record as a string; a field that is missing makes
        // get return null and the call fail.
        return record("users", id).get(field).getAsString();
    }

    /** Clicks the title bar's right item ("确定"). */
    static void confirm(Activity a) {
        // All edit screens submit through this shared title-bar view, so one helper serves all of
        // them.
        a.findViewById(R.id.base_tv_right).performClick();
    }

    @Test
    public void profileShowsMemberAndChangesSexAndAvatar() {
        // an account left in the preferences by someone else: the row shows the server's
        RuntimeEnvironment.getApplication().getSharedPreferences("ALLUSER_INFO", Context.MODE_PRIVATE).edit()
                .putString("account", TestSupport.SELLER).commit();
        // setup() runs onCreate, onStart and onResume, and the screen starts loading the profile
        // from the server there.
        PersonDataActivity a = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.name).equals("林小满"));
        // The account row shows the server's number even though the preferences hold the seller's
        // account.
        assertEquals("13800138000", text(a, R.id.account));
        assertEquals("13800138000", text(a, R.id.phone_number));
        assertEquals("喜欢山里的味道", text(a, R.id.signature));

        a.findViewById(R.id.change_sex).performClick();
        // Item 1 of the sex dialog stores sex 1; the buyer starts at 2, as sexByTyping also
        // checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.waitUntil(() -> record("users", "1").get("sex").getAsInt() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_sex).getVisibility());

        // avatar: gallery pick, then the crop returns a bitmap that is uploaded
        a.findViewById(R.id.change_user_picture).performClick();
        // The negative button of the avatar dialog picks from the gallery (ACTION_PICK);
        // cameraAvatarWithoutPictureSendsNothing uses the positive button for the camera.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The intent is started through the main looper, so queued work must run before the
        // started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked image is not uploaded as it is: the screen answers the result by starting the
        // crop intent checked next.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped picture comes back as the "data" extra, and the screen uploads that bitmap.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        toast("上传成功");
        String icon = str("1", "icon");
        // The icon field now points at the upload path, in place of the initial "/files/u1.png"
        // kept in the camera test.
        assertTrue(icon, icon.contains("/files/up"));
    }

    @Test
    public void cameraAvatarWithoutPictureSendsNothing() {
        PersonDataActivity a = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        a.findViewById(R.id.change_user_picture).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data intent, yet the screen still goes on to the crop step.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // the crop comes back without a picture: nothing is written, nothing uploaded
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "HearderImage.png").delete();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // The icon keeps its initial value, so no upload reached the server.
        assertTrue(str("1", "icon").endsWith("/files/u1.png"));
    }

    @Test
    public void nicknameIsSavedAndShownOnReturn() {
        // The controller is kept so the profile screen can be paused and resumed after the edit,
        // as when returning from the edit screen.
        ActivityController<PersonDataActivity> c = Robolectric.buildActivity(PersonDataActivity.class).setup();
        PersonDataActivity a = c.get();
        TestSupport.waitUntil(() -> text(a, R.id.name).equals("林小满"));
        a.findViewById(R.id.change_nicName).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The edit screen gets the current name through the "userName" extra and fills its field
        // from it.
        assertEquals("林小满", next.getStringExtra("userName"));
        ChangeUseNickNameActivity edit = Robolectric.buildActivity(ChangeUseNickNameActivity.class, next).setup().get();
        assertEquals("林小满", text(edit, R.id.editText));
        type(edit, R.id.editText, "山风");
        confirm(edit);
        toast("更新成功");
        assertTrue(edit.isFinishing());
        // Only a new pass through onResume is made here; the new name showing afterwards proves
        // the screen reloads the profile on resume.
        c.pause().resume();
        TestSupport.waitUntil(() -> text(a, R.id.name).equals("山风"));
    }

    @Test
    public void emptyNicknameIsRefused() {
        // The screen starts with an empty name and the test submits it without typing anything.
        ChangeUseNickNameActivity edit = Robolectric.buildActivity(ChangeUseNickNameActivity.class,
                new Intent().putExtra("userName", "")).setup().get();
        confirm(edit);
        toast("更新失败");
        // On failure the edit screen stays open and the stored nickname is unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("林小满", str("1", "nickName"));
    }

    @Test
    public void signatureIsSaved() {
        PersonDataActivity a = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        // This waits for the profile, so the signature passed to the edit screen is the loaded one
        // and not an empty value.
        TestSupport.waitUntil(() -> text(a, R.id.signature).equals("喜欢山里的味道"));
        a.findViewById(R.id.rl_signature).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        UpUserSignatureActivity edit = Robolectric.buildActivity(UpUserSignatureActivity.class, next).setup().get();
        assertEquals("喜欢山里的味道", text(edit, R.id.editText));
        type(edit, R.id.editText, "早睡早起");
        confirm(edit);
        toast("更新成功");
        assertTrue(edit.isFinishing());
        // After the success toast the new signature is in the stored record, not just on screen.
        assertEquals("早睡早起", str("1", "signature"));
    }

    @Test
    public void interestsToggle() {
        PersonDataActivity p = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        p.findViewById(R.id.interests).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        UpUserInterestsActivity a = Robolectric.buildActivity(UpUserInterestsActivity.class, next).setup().get();
        GridView grid = a.findViewById(R.id.myGridView);
        // The categories load asynchronously, and the adapter is set only once they arrive.
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // getView with a null convertView builds new row views outside the grid's own children;
        // their click listeners still change the adapter's state.
        View fruit = grid.getAdapter().getView(0, null, grid);
        View tea = grid.getAdapter().getView(1, null, grid);
        assertEquals("水果", text(fruit, R.id.tv));
        assertEquals(View.VISIBLE, fruit.findViewById(R.id.yes).getVisibility());
        assertEquals(View.GONE, tea.findViewById(R.id.yes).getVisibility());

        tea.findViewById(R.id.iiv).performClick();
        TestSupport.waitUntil(() -> tea.findViewById(R.id.yes).getVisibility() == View.VISIBLE);
        fruit.findViewById(R.id.iiv).performClick();
        TestSupport.waitUntil(() -> fruit.findViewById(R.id.yes).getVisibility() == View.GONE);
        // After tea is turned on and fruit off, only category "2" remains in the stored list, so
        // tea's id is "2".
        assertEquals("[\"2\"]", record("users", "1").get("favoriteCategories").toString());
        // bound again, as when scrolled back, the rows keep their new state
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.yes).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.yes).getVisibility());
    }

    @Test
    public void bindPhoneWithSmsCode() {
        PersonDataActivity p = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        p.findViewById(R.id.bondPhone).performClick();
        BondPhoneActivity a = Robolectric.buildActivity(BondPhoneActivity.class,
                shadowOf(p).getNextStartedActivity()).setup().get();
        // Filling the number through the edit screen opened from the profile row mirrors the real
        // path.
        type(a, R.id.et_bond_number, "13600136000");
        a.findViewById(R.id.bond_get_number).performClick();
        toast("验证码已发送，请留意短信");
        // After the code is sent the button is disabled, which stops a second request during the
        // countdown.
        assertFalse(a.findViewById(R.id.bond_get_number).isEnabled());
        // StubServer records the last code it sent to each number, so the test types the real
        // code.
        type(a, R.id.et_bond_check_number, StubServer.lastSmsCode("13600136000"));
        a.findViewById(R.id.sure_bond).performClick();
        toast("绑定成功");
        assertTrue(a.isFinishing());
        assertEquals("13600136000", str("1", "mobile"));
    }

    @Test
    public void bindPhoneChecks() {
        BondPhoneActivity a = Robolectric.buildActivity(BondPhoneActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_bond_number);
        EditText code = a.findViewById(R.id.et_bond_check_number);
        Button get = a.findViewById(R.id.bond_get_number);
        // a phone that is not 11 digits is refused before anything is sent
        phone.setText("1360013600");
        get.performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StubServer.lastSmsCode("1360013600"));
        // a number that already belongs to an account gets no code
        phone.setText(TestSupport.SELLER);
        get.performClick();
        toast("获取验证码失败");
        // an empty code is ignored; a wrong one shows the server's message
        phone.setText("13600136000");
        a.findViewById(R.id.sure_bond).performClick();
        // With the code field empty, tapping confirm sends nothing; after a pause the latest toast
        // is still the earlier failure.
        TestSupport.settle(300);
        assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
        code.setText("000000");
        a.findViewById(R.id.sure_bond).performClick();
        toast("验证码错误");
        assertFalse(a.isFinishing());
        // After the wrong code the stored mobile is still the buyer's original number.
        assertEquals("13800138000", str("1", "mobile"));
    }

    @Test
    public void sexByTyping() {
        ChangeUseSexActivity a = Robolectric.buildActivity(ChangeUseSexActivity.class).setup().get();
        EditText input = a.findViewById(R.id.editText);
        // Only the exact text is accepted: the empty input, the one with a trailing space and the
        // English word are all refused without a request, as the unchanged sex 2 shows.
        for (String wrong : new String[]{"", "男 ", "male"}) {
            input.setText(wrong);
            confirm(a);
            assertEquals("请正确输入您的性别", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(2, record("users", "1").get("sex").getAsInt());
        input.setText("男");
        confirm(a);
        toast("更新成功");
        assertEquals(1, record("users", "1").get("sex").getAsInt());
    }

    @Test
    public void summaryLeadsToPasswordAndProfile() {
        Context app = RuntimeEnvironment.getApplication();
        // Name and icon are read from ALLUSER_INFO and the account from EditText_Info. They are
        // written before the screen is built because the asserts follow setup directly.
        app.getSharedPreferences("ALLUSER_INFO", Context.MODE_PRIVATE).edit().putString("name", "林小满")
                .putString("icon", StubServer.baseUrl() + "/files/u1.png").commit();
        app.getSharedPreferences("EditText_Info", Context.MODE_PRIVATE).edit()
                .putString("NORMAL_ACCOUNT", TestSupport.BUYER).commit();
        ChangePesonDataActivity a = Robolectric.buildActivity(ChangePesonDataActivity.class).setup().get();
        assertEquals("林小满", text(a, R.id.change_et_name));
        assertEquals(TestSupport.BUYER, text(a, R.id.user_number));
        a.findViewById(R.id.user_password).performClick();
        // next checks that the tap started the given screen, consuming the intent so the following
        // tap is checked alone.
        next(a, ChangePaswordActivity.class);
        a.findViewById(R.id.personData).performClick();
        next(a, PersonDataActivity.class);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}

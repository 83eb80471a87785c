/*
 * Robolectric tests cover sign-in by account and password, sign-in with QQ and WeChat profiles set
 * on UMShareAPI, binding a WeChat account by signing in or by registering, SMS registration,
 * forgotten and changed passwords, logout, and the local input checks. Each test resets the stub
 * server and drains the activities started during setup. It then follows the screens the app
 * starts, capturing each intent with startedScreen and opening the screen from it. Results are
 * checked in started intents and toasts, in the SharedPreferences files Normal_Info and
 * EditText_Info, and in the stub server's user records. tearDown clears the third-party profiles
 * and closes open screens, so none of this carries into the next test.
 */
package com.cydavel.nature.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cydavel.nature.R;
import com.cydavel.nature.TestSupport;
import com.cydavel.nature.modules.MainActivity;
import com.cydavel.nature.modules.login.BindAccountActivity;
import com.cydavel.nature.modules.login.ChangePaswordActivity;
import com.cydavel.nature.modules.login.ForgetActivity;
import com.cydavel.nature.modules.login.LoginActivity;
import com.cydavel.nature.modules.login.RegisterActivity;
import com.cydavel.nature.modules.myself.ordermanagement.OrderManagementActivity;
import com.cydavel.nature.modules.myself.setting.SetActivity;
import com.google.gson.JsonElement;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import stubserver.StubServer;

import static com.cydavel.nature.TestSupport.BUYER;
import static com.cydavel.nature.TestSupport.PASSWORD;
import static com.cydavel.nature.TestSupport.open;
import static com.cydavel.nature.TestSupport.text;
import static com.cydavel.nature.TestSupport.toast;
import static com.cydavel.nature.TestSupport.type;
import static com.cydavel.nature.TestSupport.user;
import static com.cydavel.nature.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, third-party login and binding, register, forgotten and changed password, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * This number is not among the seeded users. After it registers, the test expects the member's
     * shown name to be 用户6000, which ends in the number's last four digits.
     */
    private static final String NEW_PHONE = "13600136000";
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        app = RuntimeEnvironment.getApplication();
        // Empties the started-activity queue that startedScreen later consumes, so it finds only
        // intents caused by the test's own actions.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop starts left from setup
        }
    }

    @After
    public void tearDown() {
        // The profiles are static on UMShareAPI, so they are cleared here or the next test's QQ or
        // WeChat button would sign in with them.
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, null);
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
        TestSupport.closeAll();
    }

    /** Waits for the app to start a screen of this class and returns its intent. */
    private Intent startedScreen(Class<?> cls) {
        // A one-element array lets the lambda store the match, since a lambda can only capture
        // effectively final locals.
        Intent[] hit = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // The queue is drained up to the first intent for cls. Intents for other classes seen
            // before it are dropped, so a later call cannot find a screen that was started before
            // this one.
            while (hit[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    hit[0] = i;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    private String saved(String prefs, String key) {
        // Returns "" when the key is absent, which is why tests compare the token with "" to mean
        // no session.
        return app.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, "");
    }

    private static String thirdOf(String account, String type) {
        // Scans the user's thirds array for an entry of the given type and returns its userId, or
        // null when none matches.
        for (JsonElement e : user(account).getAsJsonArray("thirds")) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                return e.getAsJsonObject().get("userId").getAsString();
            }
        }
        return null;
    }

    private LoginActivity signIn(LoginActivity login, String account, String password) {
        type(login, R.id.login_et_name, account);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.login).performClick();
        // Returns the same screen so that a test can open, sign in and keep the reference in one
        // expression.
        return login;
    }

    /**
     * The openid is what gets stored as the account's wxsession third, and the nickname is what
     * the bind screen shows and registration copies to nickName.
     */
    private static void wxAccount() {
        Map<String, String> wx = new HashMap<>();
        wx.put("openid", "WX-OPENID-1");
        wx.put("unionid", "WX-UNION-1");
        wx.put("nickname", "山里人");
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, wx);
    }

    /** Third-party sign-in with a WeChat account that is not bound yet: the bind screen opens. */
    private BindAccountActivity bindScreenForWeixin() {
        wxAccount();
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.weixinlog).performClick();
        BindAccountActivity bind = open(BindAccountActivity.class, startedScreen(BindAccountActivity.class));
        assertEquals("亲爱的微信用户：", text(bind, R.id.tv_name_title));
        assertEquals("山里人", text(bind, R.id.tv_name));
        return bind;
    }

    @Test
    public void loginWithAccountAndPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        // Ticking remember-password is what makes the account and password appear in EditText_Info
        // after sign-in.
        login.findViewById(R.id.checkBox_remeberPassword).performClick();
        signIn(login, BUYER, PASSWORD);
        startedScreen(MainActivity.class);
        // A successful sign-in sets the main screen's static tag to 2 before MainActivity starts.
        assertEquals(2, MainActivity.MAIN_FRAM_TAG);
        assertTrue(login.isFinishing());
        assertFalse(saved("Normal_Info", "NORMAL_Token").isEmpty());
        assertEquals(BUYER, saved("Normal_Info", "NORMAL_Name"));
        // The balance is saved as the string 100.00 alongside the token and name.
        assertEquals("100.00", saved("Normal_Info", "NORMAL_MONEY"));
        assertEquals(BUYER, saved("EditText_Info", "NORMAL_ACCOUNT"));
        assertEquals(PASSWORD, saved("EditText_Info", "NORMAL_PASSWORD"));
    }

    @Test
    public void thirdPartyLoginOfBoundAccount() {
        // The seeded data binds openid QQ8000 to BUYER, which is why this QQ sign-in ends with
        // BUYER's name saved and no bind screen.
        Map<String, String> qq = new HashMap<>();
        qq.put("openid", "QQ8000");
        qq.put("screen_name", "小满");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, qq);
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.qqlog).performClick();
        startedScreen(MainActivity.class);
        assertEquals(BUYER, saved("Normal_Info", "NORMAL_Name"));
        assertFalse(saved("Normal_Info", "NORMAL_Token").isEmpty());
    }

    @Test
    public void bindThirdPartyAccountToExistingLogin() {
        // The bind screen's login button reopens the login screen in bind mode, where the button
        // reads 登录并绑定 and a sign-in also attaches the WeChat openid.
        bindScreenForWeixin().findViewById(R.id.btn_login).performClick();
        LoginActivity login = open(LoginActivity.class, startedScreen(LoginActivity.class));
        assertEquals("登录并绑定", text(login, R.id.login));
        signIn(login, BUYER, PASSWORD);
        startedScreen(MainActivity.class);
        assertEquals(BUYER, saved("Normal_Info", "NORMAL_Name"));
        assertEquals("WX-OPENID-1", thirdOf(BUYER, "wxsession"));
    }

    @Test
    public void registerWithPhoneAndSmsCode() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.goto_register).performClick();
        RegisterActivity reg = open(RegisterActivity.class, startedScreen(RegisterActivity.class));
        type(reg, R.id.et_register_number, NEW_PHONE);
        reg.findViewById(R.id.yanzhengma).performClick();
        // The test waits for two things: that the stub server has recorded a code for the number,
        // and that the code button is disabled while the resend countdown runs.
        waitUntil(() -> StubServer.lastSmsCode(NEW_PHONE) != null && !reg.findViewById(R.id.yanzhengma).isEnabled());
        assertEquals("验证码已发送，请留意短信", ShadowToast.getTextOfLatestToast());
        // The code is read from the stub server's SMS record, so the test types exactly what was
        // sent.
        type(reg, R.id.et_register_check_number, StubServer.lastSmsCode(NEW_PHONE));
        type(reg, R.id.et_register_password, "abc123");
        type(reg, R.id.et_second_password, "abc123");
        reg.findViewById(R.id.sure_register).performClick();
        LoginActivity next = open(LoginActivity.class, startedScreen(LoginActivity.class));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_PHONE, text(next, R.id.login_et_name));
        assertEquals("abc123", user(NEW_PHONE).get("password").getAsString());
        // the new member signs in, sees its name on its my page and opens 订单中心 under it
        signIn(next, NEW_PHONE, "abc123");
        TestSupport.grantPermissions();
        MainActivity main = open(MainActivity.class, startedScreen(MainActivity.class));
        waitUntil(() -> TestSupport.shows(main, "用户6000"));
        main.findViewById(R.id.ly_order_management).performClick();
        assertEquals("用户6000", text(open(OrderManagementActivity.class, startedScreen(OrderManagementActivity.class)), R.id.userName));
    }

    @Test
    public void registerAndBindThirdPartyAccount() {
        // Registering from the bind screen changes the title to 注册绑定 and leads straight to
        // MainActivity with a saved token, with no login step in between.
        bindScreenForWeixin().findViewById(R.id.btn_register).performClick();
        RegisterActivity reg = open(RegisterActivity.class, startedScreen(RegisterActivity.class));
        assertEquals("注册绑定", text(reg, R.id.tv_title));
        type(reg, R.id.et_register_number, NEW_PHONE);
        reg.findViewById(R.id.yanzhengma).performClick();
        waitUntil(() -> StubServer.lastSmsCode(NEW_PHONE) != null);
        type(reg, R.id.et_register_check_number, StubServer.lastSmsCode(NEW_PHONE));
        type(reg, R.id.et_register_password, "abc123");
        type(reg, R.id.et_second_password, "abc123");
        reg.findViewById(R.id.sure_register).performClick();
        startedScreen(MainActivity.class);
        assertEquals("WX-OPENID-1", thirdOf(NEW_PHONE, "wxsession"));
        assertEquals("山里人", user(NEW_PHONE).get("nickName").getAsString());
        assertFalse(saved("Normal_Info", "NORMAL_Token").isEmpty());
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.checkBox_forgetPassword).performClick();
        // The intent is kept so that the result ForgetActivity sets can be handed back to the
        // login screen below.
        Intent forgetIntent = startedScreen(ForgetActivity.class);
        ForgetActivity forget = open(ForgetActivity.class, forgetIntent);
        type(forget, R.id.et_register_number, BUYER);
        forget.findViewById(R.id.yanzhengma).performClick();
        waitUntil(() -> StubServer.lastSmsCode(BUYER) != null);
        type(forget, R.id.et_register_check_number, StubServer.lastSmsCode(BUYER));
        type(forget, R.id.et_register_password, "654321");
        type(forget, R.id.et_second_password, "654321");
        forget.findViewById(R.id.sure_register).performClick();
        waitUntil(forget::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20, shadowOf(forget).getResultCode());
        // Robolectric does not deliver activity results by itself. The result code 20 and
        // ForgetActivity's result intent are passed to the login screen, which then fills in the
        // account and the new password.
        shadowOf(login).receiveResult(forgetIntent, 20, shadowOf(forget).getResultIntent());
        assertEquals(BUYER, text(login, R.id.login_et_name));
        assertEquals("654321", text(login, R.id.login_et_password));
        // No typing is needed: the fields filled from the returned result are enough to sign in
        // with the new password.
        login.findViewById(R.id.login).performClick();
        startedScreen(MainActivity.class);
        assertEquals("654321", user(BUYER).get("password").getAsString());
    }

    @Test
    public void changePassword() {
        // TestSupport.login returns the session token, and logout below uses it to query the
        // server.
        TestSupport.login(BUYER);
        ChangePaswordActivity change = open(ChangePaswordActivity.class, null);
        type(change, R.id.password_old_password, PASSWORD);
        type(change, R.id.password_new_password, "654321");
        change.findViewById(R.id.password_bt_change).performClick();
        toast("修改成功");
        assertEquals("654321", user(BUYER).get("password").getAsString());
    }

    @Test
    public void logout() throws Exception {
        String token = TestSupport.login(BUYER);
        SetActivity set = open(SetActivity.class, null);
        set.findViewById(R.id.logOut).performClick();
        startedScreen(LoginActivity.class);
        assertTrue(set.isFinishing());
        assertEquals("", saved("Normal_Info", "NORMAL_Token"));
        // The old token is checked directly against loginCheck, and a reply with code 401 shows
        // that logout also ended the session on the server.
        String check = StubServer.baseUrl() + "/gc_community/client/loginCheck.do?token=" + token;
        try (InputStream in = new URL(check).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"code\":401"));
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // A wrong password shows the server's message as a toast, leaves the screen open and saves
        // no token.
        LoginActivity login = signIn(open(LoginActivity.class, null), BUYER, "000000");
        toast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", saved("Normal_Info", "NORMAL_Token"));
    }

    @Test
    public void inputChecksSendNothing() {
        LoginActivity login = signIn(open(LoginActivity.class, null), BUYER, "");
        assertEquals("请输入账号或密码", ShadowToast.getTextOfLatestToast());
        signIn(login, "", PASSWORD);
        assertEquals("请输入账号或密码", ShadowToast.getTextOfLatestToast());

        RegisterActivity reg = open(RegisterActivity.class, null);
        // Ten digits, one short of a full mobile number, so the code request is refused before
        // anything is sent.
        type(reg, R.id.et_register_number, "1360013600");
        reg.findViewById(R.id.yanzhengma).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        // Five digits are refused and six pass; the password mismatch is reached only once the
        // code has six digits.
        type(reg, R.id.et_register_check_number, "12345");
        reg.findViewById(R.id.sure_register).performClick();
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_register_check_number, "123456");
        type(reg, R.id.et_register_password, "abc123");
        type(reg, R.id.et_second_password, "abc124");
        reg.findViewById(R.id.sure_register).performClick();
        assertEquals("输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        ForgetActivity forget = open(ForgetActivity.class, null);
        // Nine digits, so the forgotten-password screen refuses the number with the same toast.
        type(forget, R.id.et_register_number, "138001380");
        forget.findViewById(R.id.yanzhengma).performClick();
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());

        // The 300 ms pause gives any stray request time to reach the stub. The checks that follow,
        // no code for the short number, still 3 users and no token, show that none of the rejected
        // inputs reached the server.
        TestSupport.settle(300);
        assertNull(StubServer.lastSmsCode("1360013600"));
        assertEquals(3, StubServer.db().getAsJsonArray("users").size());
        assertEquals("", saved("Normal_Info", "NORMAL_Token"));
    }
}

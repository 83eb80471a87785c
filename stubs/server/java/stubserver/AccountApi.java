// Stand-in for the app's backend: app shell, accounts (login, register, SMS codes, passwords,
// third-party binding, logout) and the "my" page.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

final class AccountApi {

    private AccountApi() {
    }

    static void register() {
        route("/gc_community/member/shoppingcart/getCartGoodsNumber.do", AccountApi::cartGoodsNumber);
        route("/gc_community/member/center/getLatestVersion.do", AccountApi::latestVersion);
        route("/gc_community/client/validCode.do", AccountApi::validCode);
        route("/gc_community/client/register.do", AccountApi::registerAccount);
        route("/gc_community/client/login.do", AccountApi::login);
        route("/gc_community/client/findThd.do", AccountApi::findThird);
        route("/gc_community/client/login3.do", AccountApi::login3);
        route("/gc_community/client/register3.do", AccountApi::register3);
        route("/gc_community/client/unionAccountByThird.do", AccountApi::unionAccountByThird);
        route("/gc_community/client/reNewPWD.do", AccountApi::renewPassword);
        route("/gc_community/member/center/changeMemberPassword.do", AccountApi::changePassword);
        route("/gc_community/client/logout.do", AccountApi::logout);
        route("/gc_community/client/loginCheck.do", AccountApi::loginCheck);
        route("/gc_community/member/center/info.do", AccountApi::memberInfo);
        route("/gc_community/client/info/nsNewsTop.do", AccountApi::newsTop);
        route("/gc_community/member/center/getAdvertisement.do", AccountApi::advertisement);
        route("/gc_community/member/search/getRecommendSearchGoodsList.do", AccountApi::recommendSearchGoods);
        route("/gc_community/memberSeller/shop/previewShop.do", AccountApi::previewShop);
    }

    // ---- helpers ----

    static JsonObject userByAccount(String account) {
        JsonObject u = find(list("users"), "account", account);
        return u != null ? u : find(list("users"), "mobile", account);
    }

    static JsonObject userByThird(String type, String userId) {
        for (JsonElement e : list("users")) {
            for (JsonElement t : list(e.getAsJsonObject(), "thirds")) {
                JsonObject th = t.getAsJsonObject();
                if (str(th, "type").equals(type) && str(th, "userId").equals(userId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** True when code is the one last sent to phone for type; the code is then used up. */
    static boolean takeCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        String sent = StubServer.smsCodes.get(key);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        StubServer.smsCodes.remove(key);
        return true;
    }

    /** Hands out a new token (also as cookie) and replies LoginBean.data. */
    static void signIn(Req r, JsonObject u) {
        String token = StubServer.newToken();
        StubServer.tokens.put(token, str(u, "id"));
        r.setTokenCookie(token);
        JsonObject info = new JsonObject();
        info.addProperty("id", str(u, "id"));
        info.addProperty("token", token);
        info.addProperty("name", str(u, "name"));
        info.addProperty("nickName", str(u, "nickName"));
        info.addProperty("point", str(u, "point"));
        info.addProperty("money", str(u, "money"));
        JsonObject data = new JsonObject();
        data.add("memberInfo", info);
        r.reply(data, "登录成功");
    }

    static JsonObject newUser(String account, String password, String nickName, String icon) {
        JsonArray users = list("users");
        JsonObject u = new JsonObject();
        u.addProperty("id", StubServer.nextId(users, "id"));
        u.addProperty("account", account);
        u.addProperty("password", password);
        u.addProperty("mobile", account);
        u.addProperty("name", account);
        u.addProperty("nickName", nickName);
        u.addProperty("icon", icon.isEmpty() ? str(StubServer.db(), "defaultIcon") : icon);
        u.addProperty("bgImage", "");
        u.addProperty("sex", 0);
        u.addProperty("level", 1);
        u.addProperty("signature", "");
        u.addProperty("money", "0.00");
        u.addProperty("point", "0");
        u.addProperty("transmit", 0);
        u.addProperty("views", 0);
        for (String k : new String[]{"thirds", "follows", "favoriteGoods", "followBrands", "favoriteCategories",
                "addresses", "cart", "coupons"}) {
            u.add(k, new JsonArray());
        }
        users.add(u);
        return u;
    }

    static void addThird(JsonObject u, Req r) {
        JsonArray thirds = list(u, "thirds");
        for (int i = thirds.size() - 1; i >= 0; i--) {
            if (str(thirds.get(i).getAsJsonObject(), "type").equals(r.param("type"))) {
                thirds.remove(i);
            }
        }
        JsonObject th = new JsonObject();
        th.addProperty("type", r.param("type"));
        th.addProperty("userId", r.param("userId"));
        th.addProperty("userName", r.param("userName", ""));
        th.addProperty("headUrl", r.param("headUrl", ""));
        th.addProperty("unionid", r.param("unionid", ""));
        thirds.add(th);
    }

    /** Checks account, SMS code and the two passwords of a registration; replies and returns false on error. */
    static boolean checkRegistration(Req r, String account, String pwd1, String pwd2) {
        if (!account.matches("\\d{11}")) {
            r.error(300, "请输入正确手机号码");
        } else if (userByAccount(account) != null) {
            r.error(300, "该账号已被注册");
        } else if (pwd1.isEmpty()) {
            r.error(300, "请输入密码");
        } else if (!pwd1.equals(pwd2)) {
            r.error(300, "输入密码不一致，请重新输入");
        } else if (!takeCode(account, "v_regPhone", r.param("code", ""))) {
            r.error(300, "验证码错误");
        } else {
            return true;
        }
        return false;
    }

    // ---- endpoints ----

    /** Cart badge: the number of pieces in the user's cart. */
    static void cartGoodsNumber(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        int n = 0;
        for (JsonElement e : list(u, "cart")) {
            n += num(e.getAsJsonObject(), "number");
        }
        r.reply(n);
    }

    /** Latest version record for the platform type (2 = Android). */
    static void latestVersion(Req r) {
        JsonObject v = find(list("versions"), "type", r.param("type", "2"));
        if (v == null) {
            r.error(300, "暂无版本信息");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionCode", num(v, "versionCode"));
        data.addProperty("versionName", str(v, "versionName"));
        data.addProperty("url", str(v, "url"));
        r.reply(data);
    }

    /** "Sends" a 6-digit SMS code: logged and kept per phone and type. */
    static void validCode(Req r) {
        String phone = r.param("phone", "");
        String type = r.param("type", "");
        JsonObject owner = userByAccount(phone);
        if (!phone.matches("\\d{11}")) {
            r.error(300, "请输入正确手机号码");
        } else if ("v_regPhone".equals(type) && owner != null) {
            r.error(300, "该手机号已注册");
        } else if ("v_rePwd".equals(type) && owner == null) {
            r.error(300, "该手机号未注册");
        } else if ("v_bondPhone".equals(type) && owner != null) {
            r.error(300, "该手机号已被绑定");
        } else if (!type.startsWith("v_")) {
            r.error(300, "验证码类型错误");
        } else {
            String code = String.format("%06d", StubServer.RANDOM.nextInt(1000000));
            StubServer.smsCodes.put(phone + "|" + type, code);
            StubServer.lastSms.put(phone, code);
            StubServer.log("SMS to " + phone + " (" + type + "): " + code);
            r.reply(null, "验证码已发送");
        }
    }

    static void registerAccount(Req r) {
        String account = r.param("account", "");
        if (checkRegistration(r, account, r.param("Password1", ""), r.param("Password2", ""))) {
            newUser(account, r.param("Password1", ""), "用户" + account.substring(7), "");
            r.reply(null, "注册成功");
        }
    }

    static void login(Req r) {
        String account = r.param("user", "");
        String pwd = r.param("pwd", "");
        JsonObject u = userByAccount(account);
        if (account.isEmpty() || pwd.isEmpty()) {
            r.error(300, "请输入账号或密码");
        } else if (u == null || !pwd.equals(str(u, "password"))) {
            r.error(300, "账号或密码错误");
        } else {
            signIn(r, u);
        }
    }

    /** Whether a third-party account (userId, type) is bound to a member. */
    static void findThird(Req r) {
        if (r.param("userId", "").isEmpty() || r.param("type", "").isEmpty()) {
            r.error(300, "参数错误");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("accountMember", userByThird(r.param("type"), r.param("userId")) != null);
        r.reply(data);
    }

    static void login3(Req r) {
        JsonObject u = userByThird(r.param("type", ""), r.param("userId", ""));
        if (u == null) {
            r.error(300, "该第三方账号未绑定");
        } else {
            signIn(r, u);
        }
    }

    /** Registers a new member bound to a third-party account. */
    static void register3(Req r) {
        String account = r.param("account", "");
        if (r.param("userId", "").isEmpty() || r.param("type", "").isEmpty()) {
            r.error(300, "参数错误");
        } else if (userByThird(r.param("type"), r.param("userId")) != null) {
            r.error(300, "该第三方账号已绑定");
        } else if (checkRegistration(r, account, r.param("pwd1", ""), r.param("pwd2", ""))) {
            JsonObject u = newUser(account, r.param("pwd1", ""),
                    r.param("userName", "用户" + account.substring(7)), r.param("headUrl", ""));
            addThird(u, r);
            r.reply(null, "注册成功");
        }
    }

    /** Binds a third-party account to an existing member (account and password). */
    static void unionAccountByThird(Req r) {
        JsonObject u = userByAccount(r.param("user", ""));
        JsonObject bound = userByThird(r.param("type", ""), r.param("userId", ""));
        if (r.param("userId", "").isEmpty() || r.param("type", "").isEmpty()) {
            r.error(300, "参数错误");
        } else if (u == null || !r.param("pwd", "").equals(str(u, "password"))) {
            r.error(300, "账号或密码错误");
        } else if (bound != null && bound != u) {
            r.error(300, "该第三方账号已绑定其他账号");
        } else {
            addThird(u, r);
            r.reply(null, "绑定成功");
        }
    }

    /** Forgotten password: new password with an SMS code of type v_rePwd. */
    static void renewPassword(Req r) {
        String account = r.param("account", "");
        String pwd1 = r.param("Password1", "");
        JsonObject u = userByAccount(account);
        if (u == null) {
            r.error(300, "该账号未注册");
        } else if (pwd1.isEmpty()) {
            r.error(300, "请输入密码");
        } else if (!pwd1.equals(r.param("Password2", ""))) {
            r.error(300, "输入密码不一致，请重新输入");
        } else if (!takeCode(account, "v_rePwd", r.param("code", ""))) {
            r.error(300, "验证码错误");
        } else {
            u.addProperty("password", pwd1);
            r.reply(null, "修改密码成功");
        }
    }

    static void changePassword(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String pwd1 = r.param("password1", "");
        if (!r.param("oldPassword", "").equals(str(u, "password"))) {
            r.error(300, "原密码错误");
        } else if (pwd1.isEmpty()) {
            r.error(300, "新密码不能为空");
        } else if (!pwd1.equals(r.param("password2", ""))) {
            r.error(300, "两次输入的新密码不一致");
        } else {
            u.addProperty("password", pwd1);
            r.reply(null, "修改成功");
        }
    }

    static void logout(Req r) {
        if (r.requireUser() == null) {
            return;
        }
        StubServer.tokens.remove(r.token());
        r.setTokenCookie(null);
        r.reply(null, "退出成功");
    }

    /** Checks the token (query param) and answers the member's profile; renews the session cookie. */
    static void loginCheck(Req r) {
        JsonObject u = r.requireUser();
        if (u != null) {
            r.setTokenCookie(r.token());
            r.reply(Shapes.userInfo(u));
        }
    }

    static void memberInfo(Req r) {
        JsonObject u = r.requireUser();
        if (u != null) {
            r.reply(Shapes.userInfo(u));
        }
    }

    /** The three newest shows (LatestShowBean). */
    static void newsTop(Req r) {
        List<JsonObject> shows = ShowApi.shows(ShowApi::published);
        JsonArray data = new JsonArray();
        for (JsonObject s : shows.subList(0, Math.min(3, shows.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("title", str(s, "title"));
            o.addProperty("picture", Shapes.firstPicture(s));
            o.addProperty("status1", num(s, "type"));
            data.add(o);
        }
        r.reply(data);
    }

    static void advertisement(Req r) {
        JsonArray ads = list("advertisements");
        if (ads.size() == 0) {
            r.error(300, "暂无广告");
            return;
        }
        JsonObject a = ads.get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("picture", str(a, "picture"));
        data.addProperty("link", str(a, "link"));
        r.reply(data);
    }

    /** Recommended goods (searchRecommend), the first "number" of them, or all for -1. */
    static void recommendSearchGoods(Req r) {
        int number = r.intParam("number", -1);
        JsonArray data = new JsonArray();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (StubServer.bool(g, "searchRecommend") && StubServer.bool(g, "enable")
                    && (number < 0 || data.size() < number)) {
                data.add(Shapes.shopListItem(g));
            }
        }
        r.next = "";
        r.reply(data);
    }

    /** The seller's own shop with its goods and carousel (SellerShopBean). */
    static void previewShop(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop != null) {
            r.reply(Shapes.shopPage(shop, false));
        }
    }
}

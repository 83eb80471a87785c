// Stand-in for the app's backend: opening a shop, real-name certification, Alipay and bank accounts.
// The application status lives in shop.status: (no shop) -1, 0 shop added, 1 goods added,
// 2 shop set up, 3 ID photos uploaded, 4 real name sent, 5 under review, 6 refused, 99 open (seeded shops
// have no status: open). Sections under review: shop.infoStatus / realAuth.status (1 pending, 2 refused).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

final class OpenShopApi {

    private OpenShopApi() {
    }

    static void register() {
        String apply = "/gc_community/client/msShopApply/";
        route("/gc_community/client/regCheck.do", OpenShopApi::regCheck);
        route(apply + "checkShop.do", OpenShopApi::checkShop);
        route(apply + "addShop.do", OpenShopApi::addShop);
        route(apply + "shopInfo.do", OpenShopApi::shopInfo);
        route(apply + "upShopIcon.do", r -> SellerApi.saveLogo(r, SellerApi.myShop(r), "上传成功"));
        route(apply + "modShop.do", OpenShopApi::modShop);
        route(apply + "addCF2.do", r -> idPhoto(r, false));
        route(apply + "addMSRealAuth.do", OpenShopApi::addRealAuth);
        route(apply + "applyAllInfo.do", OpenShopApi::applyAllInfo);
        route(apply + "modShopName.do", r -> modify(r, "name", "请填写商店名称"));
        route(apply + "modMSRealAuthName.do", r -> modify(r, "realName", "请填写真实姓名"));
        route(apply + "modMSRealAuthIdNO.do", r -> modify(r, "idNO", "请填写身份证号码"));
        route(apply + "modCF2.do", r -> idPhoto(r, true));
        route(apply + "reApply.do", OpenShopApi::reApply);
        route(apply + "bUC.do", OpenShopApi::bindBankCard);
        route("/gc_community/member/aliPay/generateToAddMSAliPayCardParams.do", OpenShopApi::aliPayCardParams);
        route("/gc_community/memberSeller/msAlipayCard/getMSAlipayCardList.do", OpenShopApi::aliPayCardList);
        route("/gc_community/memberSeller/msAlipayCard/setDefaultAliPayCard.do", OpenShopApi::setDefaultCard);
        route("/gc_community/memberSeller/msAlipayCard/deleteAliPayCard.do", OpenShopApi::deleteCard);
        route("/gc_community/client/inter/addUC.do", OpenShopApi::addUnionCard);
        route("/gc_community/client/inter/delUC.do", OpenShopApi::deleteUnionCard);
    }

    // ---- helpers ----

    /** The application status of a shop (see the top). */
    static int status(JsonObject shop) {
        if (shop == null) {
            return -1;
        }
        if (!shop.has("status")) {
            return 99;
        }
        int s = num(shop, "status");
        if (s == 0) {
            for (JsonElement e : list("goods")) {
                if (str(e.getAsJsonObject(), "shopId").equals(str(shop, "id"))) {
                    return 1;
                }
            }
        }
        return s;
    }

    static JsonObject realAuth(JsonObject shop) {
        if (!shop.has("realAuth")) {
            shop.add("realAuth", new JsonObject());
        }
        return shop.getAsJsonObject("realAuth");
    }

    /** The shop when its status is one of allowed; else replies an error and returns null. */
    static JsonObject shopIn(Req r, String message, int... allowed) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop == null) {
            return null;
        }
        for (int s : allowed) {
            if (status(shop) == s) {
                return shop;
            }
        }
        r.error(300, message);
        return null;
    }

    static JsonObject card(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("account", str(c, "account"));
        o.addProperty("cardType", str(c, "cardType"));
        o.addProperty("defaultCard", StubServer.bool(c, "defaultCard"));
        return o;
    }

    // ---- application ----

    /** Whether the signed-in user is a full member (has a phone number); else des says why not. */
    static void regCheck(Req r) {
        JsonObject u = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("accountMember", u != null && !str(u, "mobile").isEmpty());
        data.addProperty("des", u == null ? "请先登录" : str(u, "mobile").isEmpty() ? "请先绑定手机号" : "");
        r.reply(data);
    }

    static void checkShop(Req r) {
        JsonObject u = r.requireUser();
        if (u != null) {
            JsonObject data = new JsonObject();
            data.addProperty("status", status(Shapes.shopOf(u)));
            r.reply(data);
        }
    }

    /** Opens an application: a closed, empty shop at status 0. */
    static void addShop(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        if (Shapes.shopOf(u) != null) {
            r.error(300, "您已申请过店铺");
            return;
        }
        JsonArray shops = list("shops");
        JsonObject s = new JsonObject();
        s.addProperty("id", StubServer.nextId(shops, "id"));
        s.addProperty("memberId", str(u, "id"));
        s.addProperty("name", "");
        s.addProperty("logo", "");
        s.addProperty("des", "");
        s.addProperty("openState", false);
        s.addProperty("address", "");
        s.add("carousel", new JsonArray());
        s.addProperty("status", 0);
        shops.add(s);
        r.reply(null, "添加成功");
    }

    static void shopInfo(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop != null) {
            JsonObject data = new JsonObject();
            data.addProperty("shopLogo", str(shop, "logo"));
            data.addProperty("shopName", str(shop, "name"));
            r.reply(data);
        }
    }

    /** Shop name and intro: goods added (1) → shop set up (2). */
    static void modShop(Req r) {
        JsonObject shop = shopIn(r, "请先上传商品", 1, 2);
        if (shop == null) {
            return;
        }
        if (str(shop, "logo").isEmpty()) {
            r.error(300, "请输选择店铺图片");
        } else if (r.param("name", "").isEmpty()) {
            r.error(300, "请输入店铺名称");
        } else if (r.param("des", "").isEmpty()) {
            r.error(300, "请输入店铺简介");
        } else {
            shop.addProperty("name", r.param("name"));
            shop.addProperty("des", r.param("des"));
            shop.addProperty("status", 2);
            r.reply(null, "修改成功");
        }
    }

    /** An ID card photo (side 1 front, 2 back); while applying (2 → 3), or again after a refusal (6). */
    static void idPhoto(Req r, boolean again) {
        JsonObject shop = again ? shopIn(r, "当前状态不能修改", 6) : shopIn(r, "请先完善店铺信息", 2, 3);
        if (shop == null) {
            return;
        }
        int side = r.intParam("side", 0);
        Req.Upload file = r.upload("file");
        if (side != 1 && side != 2) {
            r.error(300, "参数错误");
            return;
        } else if (file == null || file.data.length == 0) {
            r.error(300, "请选择图片");
            return;
        }
        JsonArray files = list(realAuth(shop), "authFiles");
        JsonObject f = find(files, "side", String.valueOf(side));
        if (f == null) {
            f = new JsonObject();
            f.addProperty("side", side);
            files.add(f);
        }
        f.addProperty("cover", StubServer.saveFile(file.fileName, file.data));
        f.addProperty("des", "待审核");
        if (!again) {
            shop.addProperty("status", 3);
        }
        r.reply(null, "上传成功");
    }

    /** Real name and ID number (idNO): → 4. */
    static void addRealAuth(Req r) {
        JsonObject shop = shopIn(r, "请先完善店铺信息", 2, 3);
        if (shop == null) {
            return;
        }
        JsonObject auth = realAuth(shop);
        if (r.param("realName", "").isEmpty()) {
            r.error(300, "请填写真实姓名");
        } else if (r.param("idNO", "").isEmpty()) {
            r.error(300, "请填写身份证号码");
        } else if (list(auth, "authFiles").size() < 2) {
            r.error(300, "请上传身份证正反面照片");
        } else {
            auth.addProperty("realName", r.param("realName"));
            auth.addProperty("idNO", r.param("idNO"));
            auth.addProperty("status", 1);
            auth.addProperty("opinion", "");
            shop.addProperty("status", 4);
            r.reply(null, "申请成功");
        }
    }

    static void applyAllInfo(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop == null) {
            return;
        }
        int s = status(shop);
        JsonObject auth = realAuth(shop);
        JsonObject a = new JsonObject();
        a.addProperty("realName", str(auth, "realName"));
        a.addProperty("idNO", str(auth, "idNO"));
        a.addProperty("status", num(auth, "status"));
        a.addProperty("opinion", str(auth, "opinion"));
        a.add("authFiles", list(auth, "authFiles"));
        JsonObject zfb = new JsonObject();
        JsonArray cards = list(shop, "alipayCards");
        zfb.addProperty("account", cards.size() == 0 ? "" : str(cards.get(0).getAsJsonObject(), "account"));
        JsonObject data = new JsonObject();
        data.addProperty("statusDes", s == 5 ? "审核中" : s == 6 ? "审核未通过" : s == 99 ? "审核通过" : "资料未提交完整");
        data.add("shopInfo", Shapes.shopInfo(shop, "infoStatus"));
        data.add("realAuthInfo", a);
        data.add("zfbInfo", zfb);
        r.reply(data);
    }

    /** After a refusal (6): one field of the shop ("name") or of the real-name record, sent under its own name. */
    static void modify(Req r, String field, String empty) {
        JsonObject shop = shopIn(r, "当前状态不能修改", 6);
        if (shop == null) {
            return;
        }
        if (r.param(field, "").isEmpty()) {
            r.error(300, empty);
            return;
        }
        (field.equals("name") ? shop : realAuth(shop)).addProperty(field, r.param(field));
        r.reply(null, "修改成功");
    }

    /** Sends a refused application for review again: 6 → 5. */
    static void reApply(Req r) {
        JsonObject shop = shopIn(r, "当前状态不能重新申请", 6);
        if (shop == null) {
            return;
        }
        shop.addProperty("status", 5);
        shop.addProperty("infoStatus", 1);
        shop.addProperty("opinion", "");
        realAuth(shop).addProperty("status", 1);
        realAuth(shop).addProperty("opinion", "");
        r.reply(null, "提交成功");
    }

    // ---- Alipay accounts ----

    /**
     * Answers the params of the small payment that verifies an Alipay account (param={"account","defaultCard"});
     * the account is bound when Alipay's notice of that payment comes (aliPayCardPaid).
     */
    static void aliPayCardParams(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop == null) {
            return;
        }
        JsonObject param;
        try {
            param = new JsonParser().parse(r.param("param", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            r.error(300, "参数错误");
            return;
        }
        String account = str(param, "account").trim();
        int s = status(shop);
        if (s < 4) {
            r.error(300, "请先完成实名认证");
            return;
        } else if (account.isEmpty()) {
            r.error(300, "请填写支付宝账号");
            return;
        }
        JsonObject trade = new JsonObject();
        trade.addProperty("shopId", str(shop, "id"));
        trade.addProperty("account", account);
        trade.addProperty("defaultCard", StubServer.bool(param, "defaultCard"));
        r.reply(CartApi.aliPayOrder("支付宝账号验证", "绑定支付宝" + account, "0.01",
                "CARD" + str(shop, "id") + "_" + System.currentTimeMillis(), trade));
    }

    /**
     * Alipay's notice of the verification payment: binds the trade's account (once per account; the first one
     * default); an application with its real name sent (4) goes to review (5).
     */
    static void aliPayCardPaid(JsonObject trade) {
        JsonObject shop = find(list("shops"), "id", str(trade, "shopId"));
        String account = str(trade, "account");
        JsonArray cards = list(shop, "alipayCards");
        JsonObject c = find(cards, "account", account);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("id", StubServer.nextId(cards, "id"));
            c.addProperty("account", account);
            c.addProperty("cardType", "支付宝");
            c.addProperty("defaultCard", cards.size() == 0 || StubServer.bool(trade, "defaultCard"));
            if (StubServer.bool(c, "defaultCard")) {
                for (JsonElement e : cards) {
                    e.getAsJsonObject().addProperty("defaultCard", false);
                }
            }
            cards.add(c);
        }
        if (status(shop) == 4) {
            shop.addProperty("status", 5);
            shop.addProperty("infoStatus", 1);
        }
    }

    static void aliPayCardList(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop != null) {
            JsonArray data = new JsonArray();
            for (JsonElement e : list(shop, "alipayCards")) {
                data.add(card(e.getAsJsonObject()));
            }
            r.reply(data);
        }
    }

    static void setDefaultCard(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop == null) {
            return;
        }
        JsonArray cards = list(shop, "alipayCards");
        if (find(cards, "id", r.param("id")) == null) {
            r.error(300, "账号不存在");
            return;
        }
        for (JsonElement e : cards) {
            e.getAsJsonObject().addProperty("defaultCard", str(e.getAsJsonObject(), "id").equals(r.param("id")));
        }
        r.reply(null, "设置成功");
    }

    static void deleteCard(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop == null) {
            return;
        }
        JsonArray cards = list(shop, "alipayCards");
        JsonObject c = find(cards, "id", r.param("id"));
        if (c == null) {
            r.error(300, "账号不存在");
            return;
        }
        cards.remove(c);
        if (StubServer.bool(c, "defaultCard") && cards.size() > 0) {
            cards.get(0).getAsJsonObject().addProperty("defaultCard", true);
        }
        r.reply(null, "解绑成功");
    }

    // ---- bank cards (on the member) ----

    static JsonObject newUnionCard(Req r, JsonObject u) {
        JsonArray cards = list(u, "unionCards");
        JsonObject c = new JsonObject();
        c.addProperty("id", StubServer.nextId(cards, "id"));
        c.addProperty("realName", r.param("realName"));
        c.addProperty("bankType", r.param("bankType"));
        c.addProperty("unionCard", r.param("unionCard"));
        c.addProperty("mobile", r.param("mobile"));
        cards.add(c);
        return c;
    }

    static boolean unionCardParams(Req r) {
        for (String p : new String[]{"realName", "bankType", "unionCard", "mobile"}) {
            if (r.param(p, "").isEmpty()) {
                r.error(300, "请填写完整的银行卡信息");
                return false;
            }
        }
        return true;
    }

    /** A bank card given while applying; an application with its real name sent (4) goes to review (5). */
    static void bindBankCard(Req r) {
        JsonObject u = r.requireUser();
        JsonObject shop = u == null ? null : Shapes.shopOf(u);
        if (u == null || !unionCardParams(r)) {
            return;
        }
        newUnionCard(r, u);
        if (status(shop) == 4) {
            shop.addProperty("status", 5);
            shop.addProperty("infoStatus", 1);
        }
        r.reply(null, "绑定成功");
    }

    /** A bank card checked with the SMS code sent to its phone (validCode type v_addUC). */
    static void addUnionCard(Req r) {
        JsonObject u = r.requireUser();
        if (u == null || !unionCardParams(r)) {
            return;
        }
        if (!AccountApi.takeCode(r.param("mobile"), "v_addUC", r.param("code", ""))) {
            r.error(300, "验证码错误");
            return;
        }
        newUnionCard(r, u);
        r.reply(null, "绑定成功");
    }

    static void deleteUnionCard(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonObject c = find(list(u, "unionCards"), "unionCard", r.param("unionCard"));
        if (!r.param("pwd", "").equals(str(u, "password"))) {
            r.error(300, "密码错误");
        } else if (c == null) {
            r.error(300, "银行卡不存在");
        } else {
            list(u, "unionCards").remove(c);
            r.reply(null, "解绑成功");
        }
    }
}

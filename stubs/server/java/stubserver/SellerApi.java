// Stand-in for the app's backend: a seller's shop management: goods lists, shelves, adding and
// editing goods with their pictures, shop settings (logo, name, announcement, open state), the shop banner,
// shipping orders (orders: status 1 paid -> 2 shipped, deliveryCmpNO), customers and IM accounts.
// Picture ids (shopFileId) are the file names of the picture URLs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import static stubserver.StubServer.bool;
import static stubserver.StubServer.find;
import static stubserver.StubServer.icon;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

final class SellerApi {

    private SellerApi() {
    }

    static void register() {
        route("/gc_community/memberSeller/goods/getMSGoodsList.do", SellerApi::goodsList);
        route("/gc_community/memberSeller/goods/disableMSGoods.do", r -> setEnable(r, false));
        route("/gc_community/memberSeller/goods/enableMSGoods.do", r -> setEnable(r, true));
        route("/gc_community/memberSeller/goods/addMemberGoods.do", SellerApi::addGoods);
        route("/gc_community/memberSeller/goods/getMSGoodsDetails.do", SellerApi::goodsDetails);
        route("/gc_community/memberSeller/goods/updateMemberGoods.do", SellerApi::updateGoods);
        route("/gc_community/memberSeller/goods/uploadSingleMemberGoodsImage.do",
                r -> uploadPictures(r, "pictures", "goodsImgs", 3));
        route("/gc_community/memberSeller/goods/uploadSingleMemberGoodsDetailsImage.do",
                r -> uploadPictures(r, "details", "goodsDetailImgs", 6));
        route("/gc_community/memberSeller/goods/delSingleMemberGoodsImage.do", r -> deletePicture(r, "pictures"));
        route("/gc_community/memberSeller/goods/delSingleMemberGoodsDetailImage.do", r -> deletePicture(r, "details"));
        route("/gc_community/memberSeller/shop/getAllRelativeInfo.do", SellerApi::allRelativeInfo);
        route("/gc_community/memberSeller/shop/updateShopLogo.do", r -> saveLogo(r, myShop(r, "shopId"), "修改成功"));
        route("/gc_community/memberSeller/shop/updateShopOpenState.do", SellerApi::updateOpenState);
        route("/gc_community/memberSeller/shop/updateShopName.do", SellerApi::updateShopName);
        route("/gc_community/memberSeller/shop/updateShopDes.do", SellerApi::updateShopDes);
        route("/gc_community/memberSeller/shop/getListShopCarousel.do", SellerApi::carouselList);
        route("/gc_community/memberSeller/shop/addShopCarousel.do", SellerApi::addCarousel);
        route("/gc_community/memberSeller/order/sendOrder.do", SellerApi::sendOrder);
        route("/gc_community/memberSeller/msClient/getListMSClient.do", SellerApi::clientList);
        route("/gc_community/memberSeller/msClient/getMSClientDetails.do", SellerApi::clientDetails);
        route("/gc_community/client/inter/mGuanzhu.do", r -> follow(r, true));
        route("/gc_community/client/inter/mCclGuanzhu.do", r -> follow(r, false));
    }

    // ---- helpers ----

    /** The signed-in seller's shop; replies an error and returns null when there is none. */
    static JsonObject myShop(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return null;
        }
        JsonObject shop = Shapes.shopOf(u);
        if (shop == null) {
            r.error(300, "您还没有开通店铺");
        }
        return shop;
    }

    /** The seller's shop when the shopId param is absent or names it; else replies an error and returns null. */
    static JsonObject myShop(Req r, String shopIdParam) {
        JsonObject shop = myShop(r);
        String id = r.param(shopIdParam, "");
        if (shop != null && !id.isEmpty() && !id.equals(str(shop, "id"))) {
            r.error(300, "无权操作该店铺");
            return null;
        }
        return shop;
    }

    /** The goods id of the seller's own shop; else replies an error and returns null. */
    static JsonObject myGoods(Req r, JsonObject shop, String id) {
        JsonObject g = find(list("goods"), "id", id);
        if (g == null || !str(g, "shopId").equals(str(shop, "id"))) {
            r.error(300, "商品不存在");
            return null;
        }
        return g;
    }

    static boolean isPrice(String s) {
        return s.matches("^[1-9]\\d*(\\.\\d{1,2})?$|^0(\\.\\d{1,2})?$");
    }

    static String money(String s) {
        return CartApi.fmt(new BigDecimal(s));
    }

    /** Total stock of the goods' products. */
    static int store(JsonObject g) {
        int n = 0;
        for (JsonElement e : list(g, "products")) {
            n += num(e.getAsJsonObject(), "store");
        }
        return n;
    }

    static String fileId(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** [{imageURL, shopFileId}] of a picture list. */
    static JsonArray gallery(JsonObject g, String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list(g, key)) {
            JsonObject o = new JsonObject();
            o.addProperty("imageURL", e.getAsString());
            o.addProperty("shopFileId", fileId(e.getAsString()));
            a.add(o);
        }
        return a;
    }

    /** Keeps the uploaded files of a multipart file array and returns their URLs. */
    static JsonArray saveAll(Req r, String name) {
        JsonArray urls = new JsonArray();
        for (Req.Upload u : r.uploads(name)) {
            urls.add(StubServer.saveFile(u.fileName, u.data));
        }
        return urls;
    }

    /** Members who follow the seller or ordered from the shop. */
    static Set<JsonObject> clients(JsonObject seller, JsonObject shop) {
        Set<JsonObject> set = new LinkedHashSet<>();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u != seller && StubServer.contains(list(u, "follows"), str(seller, "id"))) {
                set.add(u);
            }
        }
        for (JsonElement e : list("orders")) {
            JsonObject u = find(list("users"), "id", str(e.getAsJsonObject(), "memberId"));
            if (u != null && u != seller && str(e.getAsJsonObject(), "shopId").equals(str(shop, "id"))) {
                set.add(u);
            }
        }
        return set;
    }

    /** The member's IM account {userId, password}; the password is made on first use and kept. */
    static JsonObject imAccount(JsonObject u, boolean withPassword) {
        if (str(u, "imPassword").isEmpty()) {
            u.addProperty("imPassword", Long.toHexString(StubServer.RANDOM.nextLong()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", "nature" + str(u, "id"));
        if (withPassword) {
            o.addProperty("password", str(u, "imPassword"));
        }
        return o;
    }

    // ---- goods ----

    /** The shop's goods: enable 1 on shelf, 0 off shelf, else all. */
    static void goodsList(Req r) {
        JsonObject shop = myShop(r);
        if (shop == null) {
            return;
        }
        int enable = r.intParam("enable", 2);
        JsonArray data = new JsonArray();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "shopId").equals(str(shop, "id")) && (enable == 2 || bool(g, "enable") == (enable == 1))) {
                data.add(Shapes.sellerGoodsItem(g));
            }
        }
        r.reply(data);
    }

    /** Puts the goods of lstGoodsId (comma separated) on or off the shelf. */
    static void setEnable(Req r, boolean enable) {
        JsonObject shop = myShop(r);
        if (shop == null) {
            return;
        }
        String ids = r.param("lstGoodsId", "");
        if (ids.isEmpty()) {
            r.error(300, "请选择商品");
            return;
        }
        JsonArray chosen = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject g = myGoods(r, shop, id.trim());
            if (g == null) {
                return;
            }
            chosen.add(g);
        }
        for (JsonElement e : chosen) {
            e.getAsJsonObject().addProperty("enable", enable);
        }
        r.reply(null, enable ? "上架成功" : "下架成功");
    }

    static void addGoods(Req r) {
        JsonObject shop = myShop(r);
        if (shop == null) {
            return;
        }
        String name = r.param("name", "");
        String price = r.param("price", "");
        String freight = r.param("deliveryPrice", "0");
        if (name.isEmpty()) {
            r.error(300, "请输入商品名称");
        } else if (!isPrice(price)) {
            r.error(300, "请输入正确的商品价格");
        } else if (!r.param("store", "").matches("[1-9]\\d*")) {
            r.error(300, "请输入正确的商品库存");
        } else if (!isPrice(freight)) {
            r.error(300, "请输入正确的运费");
        } else {
            JsonArray goods = list("goods");
            JsonObject g = new JsonObject();
            g.addProperty("id", StubServer.nextId(goods, "id"));
            g.addProperty("shopId", str(shop, "id"));
            g.addProperty("categoryId", "");
            g.addProperty("brandId", "");
            g.addProperty("name", name);
            g.addProperty("price", money(price));
            g.addProperty("promotionPrice", "");
            g.addProperty("introduction", r.param("des", ""));
            g.addProperty("des", r.param("des", ""));
            g.addProperty("enable", true);
            g.addProperty("searchRecommend", false);
            g.addProperty("hits", 0);
            g.addProperty("deliveryPrice", money(freight));
            g.addProperty("needDelivery", "true".equals(r.param("needDelivery")));
            g.add("guaranteeList", new JsonArray());
            g.add("pictures", saveAll(r, "goodsImgs"));
            g.add("details", saveAll(r, "goodsDetailImgs"));
            g.add("specs", new JsonArray());
            JsonObject p = new JsonObject();
            p.addProperty("id", StubServer.nextId("goods", "products", "id"));
            p.add("specIds", new JsonArray());
            p.addProperty("price", money(price));
            p.addProperty("store", Integer.parseInt(r.param("store")));
            JsonArray products = new JsonArray();
            products.add(p);
            g.add("products", products);
            goods.add(g);
            r.reply(null, "上传成功");
        }
    }

    /** MSGoodsDetailsBean.data of the seller's goods. */
    static void goodsDetails(Req r) {
        JsonObject shop = myShop(r);
        JsonObject g = shop == null ? null : myGoods(r, shop, r.param("goodsId", ""));
        if (g == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", str(g, "name"));
        data.addProperty("price", str(g, "price"));
        data.addProperty("store", String.valueOf(store(g)));
        data.addProperty("deliveryPrice", str(g, "deliveryPrice"));
        data.addProperty("des", g.has("des") ? str(g, "des") : str(g, "introduction"));
        data.add("lstGoodsGallery", gallery(g, "pictures"));
        data.add("lstGoodsDetails", gallery(g, "details"));
        r.reply(data);
    }

    static void updateGoods(Req r) {
        JsonObject shop = myShop(r);
        JsonObject g = shop == null ? null : myGoods(r, shop, r.param("id", ""));
        if (g == null) {
            return;
        }
        String price = r.param("price", "");
        String freight = r.param("deliveryPrice", "");
        String store = r.param("store", "");
        if (r.param("name", "").isEmpty()) {
            r.error(300, "请填写商品名字");
        } else if (!isPrice(price)) {
            r.error(300, "请填写正确商品价格");
        } else if (!isPrice(freight)) {
            r.error(300, "请填写正确商品运费");
        } else if (!store.matches("[1-9]\\d*")) {
            r.error(300, "请填写正确商品数量");
        } else {
            g.addProperty("name", r.param("name"));
            g.addProperty("price", money(price));
            g.addProperty("deliveryPrice", money(freight));
            g.addProperty("needDelivery", "true".equals(r.param("needDelivery")));
            g.addProperty("des", r.param("des", ""));
            g.addProperty("introduction", r.param("des", ""));
            // the stock change goes to the first product; a single product also takes the price
            JsonArray products = list(g, "products");
            if (products.size() > 0) {
                JsonObject first = products.get(0).getAsJsonObject();
                first.addProperty("store", Math.max(0, num(first, "store") + Integer.parseInt(store) - store(g)));
                if (products.size() == 1) {
                    first.addProperty("price", money(price));
                }
            }
            r.reply(null, "保存成功");
        }
    }

    /** Adds the uploaded files (at most max in all) to a picture list and replies the whole list. */
    static void uploadPictures(Req r, String key, String part, int max) {
        JsonObject shop = myShop(r);
        JsonObject g = shop == null ? null : myGoods(r, shop, r.param("id", ""));
        if (g == null) {
            return;
        }
        if (r.uploads(part).isEmpty()) {
            r.error(300, "请选择图片");
        } else if (list(g, key).size() + r.uploads(part).size() > max) {
            r.error(300, "最多只能选择" + max + "张");
        } else {
            list(g, key).addAll(saveAll(r, part));
            r.reply(gallery(g, key));
        }
    }

    static void deletePicture(Req r, String key) {
        JsonObject shop = myShop(r);
        JsonObject g = shop == null ? null : myGoods(r, shop, r.param("id", ""));
        if (g == null) {
            return;
        }
        JsonArray pics = list(g, key);
        for (int i = 0; i < pics.size(); i++) {
            if (fileId(pics.get(i).getAsString()).equals(r.param("goodsFileId", ""))) {
                pics.remove(i);
                r.reply(gallery(g, key), "删除成功");
                return;
            }
        }
        r.error(300, "图片不存在");
    }

    // ---- shop ----

    /** AllSellerInfo.data: shop, real-name check and Alipay card (empty objects when missing). */
    static void allRelativeInfo(Req r) {
        JsonObject shop = myShop(r);
        if (shop == null) {
            return;
        }
        JsonObject auth = shop.has("realAuth") ? shop.getAsJsonObject("realAuth") : new JsonObject();
        JsonObject card = new JsonObject();
        for (JsonElement e : list(shop, "alipayCards")) {
            if (card.size() == 0 || bool(e.getAsJsonObject(), "defaultCard")) {
                card = e.getAsJsonObject();
            }
        }
        JsonObject data = new JsonObject();
        data.add("shopInfo", Shapes.shopInfo(shop, "status"));
        data.add("realAuthInfo", auth);
        data.add("dataMSAlipayCard", card);
        data.add("unionCardInfo", new JsonObject());
        r.reply(data);
    }

    /** Keeps the uploaded picture (part "file") as the shop's logo (the shop null: already answered). */
    static void saveLogo(Req r, JsonObject shop, String ok) {
        if (shop == null) {
            return;
        }
        Req.Upload file = r.upload("file");
        if (file == null || file.data.length == 0) {
            r.error(300, "请选择图片");
            return;
        }
        shop.addProperty("logo", StubServer.saveFile(file.fileName, file.data));
        r.reply(null, ok);
    }

    static void updateOpenState(Req r) {
        JsonObject shop = myShop(r, "shopId");
        if (shop == null) {
            return;
        }
        String state = r.param("openState", "");
        if (!state.equals("true") && !state.equals("false")) {
            r.error(300, "参数错误");
            return;
        }
        shop.addProperty("openState", Boolean.parseBoolean(state));
        r.reply(null, "修改成功");
    }

    static void updateShopName(Req r) {
        JsonObject shop = myShop(r, "shopId");
        if (shop == null) {
            return;
        }
        if (r.param("shopName", "").isEmpty()) {
            r.error(300, "店铺名称不能为空");
            return;
        }
        shop.addProperty("name", r.param("shopName"));
        r.reply(null, "修改成功");
    }

    static void updateShopDes(Req r) {
        JsonObject shop = myShop(r, "shopId");
        if (shop != null) {
            shop.addProperty("des", r.param("des", ""));
            r.reply(null, "修改成功");
        }
    }

    static void carouselList(Req r) {
        JsonObject shop = myShop(r, "shopId");
        if (shop != null) {
            r.reply(list(shop, "carousel"));
        }
    }

    static void addCarousel(Req r) {
        JsonObject shop = myShop(r, "shopId");
        if (shop == null) {
            return;
        }
        Req.Upload file = r.upload("file");
        JsonArray carousel = list(shop, "carousel");
        if (file == null || file.data.length == 0) {
            r.error(300, "请选择图片");
        } else if (carousel.size() >= 6) {
            r.error(300, "最多只能添加6张");
        } else {
            JsonObject c = new JsonObject();
            c.addProperty("id", StubServer.nextId(carousel, "id"));
            c.addProperty("shopFile", StubServer.saveFile(file.fileName, file.data));
            carousel.add(c);
            r.reply(null, "上传成功");
        }
    }

    // ---- orders and customers ----

    /** Ships a paid order of the seller's shop with a tracking number. */
    static void sendOrder(Req r) {
        JsonObject shop = myShop(r);
        if (shop == null) {
            return;
        }
        JsonObject o = find(list("orders"), "id", r.param("orderId", ""));
        String number = r.param("deliveryCmpNO", "");
        if (o == null || !str(o, "shopId").equals(str(shop, "id"))) {
            r.error(300, "订单不存在");
        } else if (num(o, "status") == 0) {
            r.error(300, "该订单未付款");
        } else if (num(o, "status") != 1) {
            r.error(300, "该订单已发货");
        } else if (number.isEmpty()) {
            r.error(300, "请输入物流单号");
        } else {
            o.addProperty("status", 2);
            o.addProperty("deliveryCmpNO", number);
            r.reply(null, "发货成功");
        }
    }

    /** SecretLetterBean.data: the shop's customers, filtered by nickName when given. */
    static void clientList(Req r) {
        JsonObject shop = myShop(r);
        if (shop == null) {
            return;
        }
        String word = r.param("nickName", "");
        JsonArray data = new JsonArray();
        for (JsonObject u : clients(r.user(), shop)) {
            if (!str(u, "nickName").contains(word)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(u, "id"));
            o.addProperty("name", str(u, "nickName"));
            o.addProperty("avator", icon(u));
            o.addProperty("signature", str(u, "signature"));
            o.addProperty("level", num(u, "level"));
            data.add(o);
        }
        r.reply(data);
    }

    /** IM accounts for a chat between the seller and one of the shop's customers. */
    static void clientDetails(Req r) {
        JsonObject shop = myShop(r);
        if (shop == null) {
            return;
        }
        JsonObject client = find(list("users"), "id", r.param("id", ""));
        if (client == null || !clients(r.user(), shop).contains(client)) {
            r.error(300, "客户不存在");
            return;
        }
        JsonObject data = new JsonObject();
        data.add("openImClient", imAccount(client, false));
        data.add("openImMemberSeller", imAccount(r.user(), true));
        r.reply(data);
    }

    /** The signed-in member follows (or stops following) member id. */
    static void follow(Req r, boolean on) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String id = r.param("id", "");
        JsonArray follows = list(u, "follows");
        if (find(list("users"), "id", id) == null || id.equals(str(u, "id"))) {
            r.error(300, "用户不存在");
        } else if (on == StubServer.contains(follows, id)) {
            r.error(300, on ? "已关注" : "未关注");
        } else {
            if (on) {
                follows.add(id);
            } else {
                StubServer.remove(follows, id);
            }
            r.reply(null, on ? "关注成功" : "取消关注成功");
        }
    }
}

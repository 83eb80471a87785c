// Stand-in for the app's backend: categories, goods lists by tag/category/brand/name, goods detail
// with specs, collect/like/counts, traceability check, comments, add to cart and the stock check
// before buying, which keeps the list to buy for CartApi's settlement.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.bool;
import static stubserver.StubServer.contains;
import static stubserver.StubServer.find;
import static stubserver.StubServer.icon;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

final class GoodsApi {

    private GoodsApi() {
    }

    static void register() {
        route("/gc_community/member/goodscategory/getLstCategoryCarouselFigure.do", GoodsApi::categoryCarousel);
        route("/gc_community/member/goodscategory/firstLevelList.do", GoodsApi::firstLevelList);
        route("/gc_community/member/goodscategory/subCategoryLevelList.do", GoodsApi::subCategoryLevelList);
        route("/gc_community/member/goodscategory/goodsDetails.do", GoodsApi::goodsDetails);
        route("/gc_community/member/goodscategory/findProductByGoodsAndSpec.do", GoodsApi::findProductBySpec);
        route("/gc_community/member/center/updateMyFavoriteGoods.do", GoodsApi::updateFavoriteGoods);
        route("/gc_community/client/inter/goodsDianzan.do", GoodsApi::goodsLike);
        route("/gc_community/client/info/goodsStatistic.do", GoodsApi::goodsStatistic);
        route("/gc_community/client/info/originRelGoodsCheck.do", GoodsApi::originRelGoodsCheck);
        route("/gc_community/client/info/goodsCommentList.do", GoodsApi::goodsCommentList);
        route("/gc_community/member/shoppingcart/addCart.do", GoodsApi::addCart);
        route("/gc_community/member/goodscategory/checkShopProductStorage.do", GoodsApi::checkShopStorage);
    }

    // ---- helpers ----

    static JsonObject goods(String id) {
        return find(list("goods"), "id", id);
    }

    /** The product with this id and the goods it belongs to, or null. */
    static JsonObject[] product(String productId) {
        for (JsonElement e : list("goods")) {
            JsonObject p = find(list(e.getAsJsonObject(), "products"), "id", productId);
            if (p != null) {
                return new JsonObject[]{e.getAsJsonObject(), p};
            }
        }
        return null;
    }

    /** The product a detail page starts with: the first one in stock, else the first. */
    static JsonObject defaultProduct(JsonObject g) {
        JsonArray ps = list(g, "products");
        for (JsonElement e : ps) {
            if (num(e.getAsJsonObject(), "store") > 0) {
                return e.getAsJsonObject();
            }
        }
        return ps.size() == 0 ? null : ps.get(0).getAsJsonObject();
    }

    /** Checks that gp is on sale in shop shopId and number is at least 1; else replies an error and returns false. */
    static boolean canBuy(Req r, JsonObject[] gp, String shopId, int number) {
        if (gp == null || !str(gp[0], "shopId").equals(shopId) || !bool(gp[0], "enable")) {
            r.error(300, "商品不存在");
        } else if (number < 1) {
            r.error(300, "购买数量不能小于1");
        } else {
            return true;
        }
        return false;
    }

    /** Top-level categories as {id, name, image}. */
    static JsonArray topCategories() {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "parentId").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c, "id"));
                o.addProperty("name", str(c, "name"));
                o.addProperty("image", str(c, "image"));
                data.add(o);
            }
        }
        return data;
    }

    // ---- categories and lists ----

    static void categoryCarousel(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("categoryCarousel")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("picture", str(c, "picture"));
            o.addProperty("link", str(c, "link"));
            data.add(o);
        }
        r.reply(data);
    }

    static void firstLevelList(Req r) {
        r.reply(topCategories());
    }

    /** The sub-categories of id (paged), each with its goods. */
    static void subCategoryLevelList(Req r) {
        String id = r.param("id", "");
        int page = Math.max(0, r.intParam("page", 0));
        int size = Math.max(1, r.intParam("pageSize", 10));
        List<JsonObject> subs = new ArrayList<>();
        for (JsonElement e : list("categories")) {
            if (!id.isEmpty() && str(e.getAsJsonObject(), "parentId").equals(id)) {
                subs.add(e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : subs.subList(Math.min(subs.size(), page * size), Math.min(subs.size(), (page + 1) * size))) {
            JsonArray goods = new JsonArray();
            for (JsonElement e : list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (bool(g, "enable") && str(g, "categoryId").equals(str(c, "id"))) {
                    goods.add(Shapes.listData(g));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("title", str(c, "name"));
            o.addProperty("link", StubServer.url("/gc_community/m/html/category.html?id=" + str(c, "id")));
            o.add("lstData", goods);
            data.add(o);
        }
        r.reply(data);
    }

    // ---- goods detail ----

    static void goodsDetails(Req r) {
        JsonObject g = goods(r.param("goodsId", ""));
        String shopId = r.param("shopId", "");
        if (g == null || (!shopId.isEmpty() && !shopId.equals(str(g, "shopId")))) {
            r.error(300, "商品不存在");
            return;
        }
        if (!bool(g, "enable")) {
            r.error(300, "商品已下架");
            return;
        }
        JsonObject u = r.user();
        JsonObject start = defaultProduct(g);
        JsonArray chosen = start == null ? new JsonArray() : list(start, "specIds");
        JsonArray specs = new JsonArray();
        for (JsonElement e : list(g, "specs")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject spec = new JsonObject();
            JsonObject title = new JsonObject();
            title.addProperty("value", str(s, "name"));
            spec.add("specification", title);
            JsonArray values = new JsonArray();
            for (JsonElement v : list(s, "values")) {
                JsonObject val = v.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", str(val, "id"));
                o.addProperty("value", str(val, "value"));
                o.addProperty("selected", contains(chosen, str(val, "id")));
                values.add(o);
            }
            spec.add("specList", values);
            specs.add(spec);
        }
        JsonObject d = new JsonObject();
        d.addProperty("productId", start == null ? "" : str(start, "id"));
        d.addProperty("goodsId", str(g, "id"));
        d.addProperty("shopId", str(g, "shopId"));
        d.addProperty("goodsName", str(g, "name"));
        d.addProperty("introduction", str(g, "introduction"));
        d.addProperty("price", str(g, "price"));
        d.addProperty("promotionPrice", Shapes.salePrice(g));
        d.add("goodsGalleryURL", list(g, "pictures"));
        d.add("guaranteeList", list(g, "guaranteeList"));
        d.add("lstSpec", specs);
        d.addProperty("dianZanStatus", u != null && contains(list(g, "zan"), str(u, "id")) ? 1 : 0);
        d.addProperty("myFavoriteShopGoodsStatus",
                u != null && contains(list(u, "favoriteGoods"), str(g, "id")) ? 1 : 0);
        r.reply(d);
    }

    /** The product of a goods whose spec values are exactly specIds ("11,21"): its id and prices. */
    static void findProductBySpec(Req r) {
        JsonObject g = goods(r.param("goodsId", ""));
        if (g == null || !str(g, "shopId").equals(r.param("shopId", ""))) {
            r.error(300, "商品不存在");
            return;
        }
        List<String> wanted = new ArrayList<>(Arrays.asList(r.param("specIds", "").split(",")));
        wanted.sort(null);
        for (JsonElement e : list(g, "products")) {
            JsonObject p = e.getAsJsonObject();
            List<String> ids = new ArrayList<>();
            for (JsonElement s : list(p, "specIds")) {
                ids.add(s.getAsString());
            }
            ids.sort(null);
            if (ids.equals(wanted)) {
                String market = str(p, "marketPrice");
                JsonObject d = new JsonObject();
                d.addProperty("productId", str(p, "id"));
                d.addProperty("price", market.isEmpty() ? str(p, "price") : market);
                d.addProperty("promotionPrice", str(p, "price"));
                r.reply(d);
                return;
            }
        }
        r.error(300, "该规格商品不存在");
    }

    /** Collect (bSelect=true) or un-collect a goods. */
    static void updateFavoriteGoods(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonObject g = goods(r.param("goodsId", ""));
        if (g == null || !str(g, "shopId").equals(r.param("shopId", ""))) {
            r.error(300, "商品不存在");
            return;
        }
        JsonArray fav = list(u, "favoriteGoods");
        boolean select = "true".equals(r.param("bSelect", ""));
        boolean has = contains(fav, str(g, "id"));
        if (select && !has) {
            fav.add(str(g, "id"));
        } else if (!select) {
            StubServer.remove(fav, str(g, "id"));
        }
        r.reply(null, select ? "收藏成功" : "已取消收藏");
    }

    static void goodsLike(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonObject g = goods(r.param("id", ""));
        if (g == null) {
            r.error(300, "商品不存在");
            return;
        }
        ShowApi.addOnce(r, list(g, "zan"), str(u, "id"), "点赞成功", "您已经赞过了");
    }

    /** Like and comment counts of a goods (type 1). */
    static void goodsStatistic(Req r) {
        JsonObject g = goods(r.param("id", ""));
        if (g == null || !"1".equals(r.param("type", ""))) {
            r.error(300, "商品不存在");
            return;
        }
        JsonObject d = new JsonObject();
        d.addProperty("dzCount", String.valueOf(list(g, "zan").size()));
        d.addProperty("cmCount", String.valueOf(list(g, "comments").size()));
        r.reply(d);
    }

    /** 200 when the goods has a traceability (origin) video. */
    static void originRelGoodsCheck(Req r) {
        JsonObject g = goods(r.param("id", ""));
        if (g != null && bool(g, "origin")) {
            r.reply(null);
        } else {
            r.error(300, "该商品没有溯源信息");
        }
    }

    static void goodsCommentList(Req r) {
        JsonObject g = goods(r.param("id", ""));
        if (g == null || !"1".equals(r.param("type", ""))) {
            r.error(300, "商品不存在");
            return;
        }
        JsonArray likers = new JsonArray();
        for (JsonElement e : list(g, "zan")) {
            JsonObject o = new JsonObject();
            o.addProperty("avator", icon(ShowApi.member(e.getAsString())));
            likers.add(o);
        }
        JsonArray comments = new JsonArray();
        for (JsonElement e : list(g, "comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject u = ShowApi.member(str(c, "memberId"));
            JsonObject o = new JsonObject();
            o.addProperty("avator", icon(u));
            o.addProperty("nickName", str(u, "nickName"));
            o.addProperty("level", num(u, "level"));
            o.addProperty("grade", str(c, "grade"));
            o.addProperty("time", str(c, "time"));
            comments.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("dianZanNum", String.valueOf(likers.size()));
        d.add("dianZanUser", likers);
        d.add("pingLunList", comments);
        r.reply(d);
    }

    // ---- cart and buying ----

    /** Puts purchaseNumber pieces of a product into the user's cart (adding to a row of the same product). */
    static void addCart(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonObject[] gp = product(r.param("productId", ""));
        int number = r.intParam("purchaseNumber", 0);
        if (!canBuy(r, gp, r.param("shopId", ""), number)) {
            return;
        }
        JsonArray cart = list(u, "cart");
        JsonObject row = find(cart, "productId", str(gp[1], "id"));
        int inCart = row == null ? 0 : num(row, "number");
        if (inCart + number > num(gp[1], "store")) {
            r.error(300, "库存不足");
            return;
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("cartId", StubServer.nextId("users", "cart", "cartId"));
            row.addProperty("goodsId", str(gp[0], "id"));
            row.addProperty("productId", str(gp[1], "id"));
            row.addProperty("shopId", str(gp[0], "shopId"));
            cart.add(row);
        }
        row.addProperty("number", inCart + number);
        r.reply(str(row, "cartId"), "加入购物车成功");
    }

    /**
     * Checks stock for lstProductToBuy = {"lstProductToBuy":[{productId,shopId,cartId,number,memberSeller}]}
     * and keeps the list on the user as "toBuy" for the settlement page.
     */
    static void checkShopStorage(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonArray items;
        try {
            JsonElement e = new JsonParser().parse(r.param("lstProductToBuy", ""));
            items = (e.isJsonObject() ? e.getAsJsonObject().get("lstProductToBuy") : e).getAsJsonArray();
        } catch (RuntimeException ex) {
            r.error(300, "参数错误");
            return;
        }
        if (items.size() == 0) {
            r.error(300, "请选择商品");
            return;
        }
        JsonArray toBuy = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject[] gp = product(str(it, "productId"));
            int number;
            try {
                number = new BigDecimal(str(it, "number")).intValueExact();
            } catch (RuntimeException ex) {
                number = 0;
            }
            if (!canBuy(r, gp, str(it, "shopId"), number)) {
                return;
            }
            if (number > num(gp[1], "store")) {
                r.error(300, str(gp[0], "name") + "库存不足");
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("productId", str(gp[1], "id"));
            o.addProperty("goodsId", str(gp[0], "id"));
            o.addProperty("shopId", str(gp[0], "shopId"));
            o.addProperty("cartId", str(it, "cartId"));
            o.addProperty("number", number);
            o.addProperty("memberSeller", bool(it, "memberSeller"));
            toBuy.add(o);
        }
        u.add("toBuy", toBuy);
        r.reply(null);
    }
}

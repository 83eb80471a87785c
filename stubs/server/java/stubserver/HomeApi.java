// Stand-in for the app's backend: home page (banner, columns, recommendation tags, show tiles),
// brand page, goods search and nearby shops.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.bool;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

final class HomeApi {

    private HomeApi() {
    }

    static void register() {
        route("/gc_community/member/home/head.do", HomeApi::head);
        route("/gc_community/member/home/getCategoryTemplate.do", HomeApi::categoryTemplate);
        route("/gc_community/member/home/getRecommendGoodsTagList.do", HomeApi::recommendTags);
        route("/gc_community/member/home/getRecommendGoodsList.do", HomeApi::recommendGoodsList);
        route("/gc_community/client/info/natureShowRecomments2.do", HomeApi::showRecommends);
        route("/gc_community/member/home/getBrandIntroduct.do", HomeApi::brandIntroduct);
        route("/gc_community/member/center/updateMyFavoriteBrand.do", HomeApi::updateFavoriteBrand);
        route("/gc_community/member/search/getHitSearchGoodsList.do", HomeApi::hitSearchGoods);
        route("/gc_community/member/search/searchGoodsList.do", HomeApi::searchGoodsList);
        route("/gc_community/member/neighborhoodShop/getSurroundingShopList.do", HomeApi::surroundingShopList);
        route("/gc_community/member/neighborhoodShop/getSurroundingShopIndex.do", HomeApi::surroundingShopIndex);
    }

    // ---- helpers ----

    static boolean onSale(JsonObject g) {
        return bool(g, "enable");
    }

    /** ListData: one goods in a recommendation block or a nearby shop's strip. */
    static JsonObject listData(JsonObject g, String tagId) {
        JsonObject o = Shapes.listData(g);
        o.addProperty("picture", Shapes.firstPicture(g));
        if (tagId != null) {
            o.addProperty("recommendGoodsTagId", tagId);
        }
        return o;
    }

    static List<JsonObject> shopGoods(String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (onSale(g) && str(g, "shopId").equals(shopId)) {
                out.add(g);
            }
        }
        return out;
    }

    /** The goods of a recommendation tag that are on sale, in the tag's order. */
    static List<JsonObject> tagGoods(JsonObject tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : list(tag, "goodsIds")) {
            JsonObject g = find(list("goods"), "id", id.getAsString());
            if (g != null && onSale(g)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Counts a search word in db object key; hot lists are ordered by these counts. */
    static void countSearch(String key, String word) {
        JsonObject hits = StubServer.object(key);
        hits.addProperty(word, num(hits, word) + 1);
    }

    /** True when g is in category id, directly or through a sub-category. */
    static boolean inCategory(JsonObject g, String id) {
        String c = str(g, "categoryId");
        if (c.equals(id)) {
            return true;
        }
        JsonObject cat = find(list("categories"), "id", c);
        return cat != null && str(cat, "parentId").equals(id);
    }

    // ---- endpoints ----

    /** Home banner: one picture per brand (HeadScrollImage). */
    static void head(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("brands")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("brandId", str(b, "id"));
            o.addProperty("pictureUrl", str(b, "banner"));
            data.add(o);
        }
        r.reply(data);
    }

    /** The five home columns (ColumnsListImage). */
    static void categoryTemplate(Req r) {
        r.reply(list("columns"));
    }

    /** Recommendation blocks with their goods (HomeRecommend). */
    static void recommendTags(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list("recommendTags")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("tagId", str(t, "id"));
            o.addProperty("tagName", str(t, "name"));
            o.addProperty("tagImgCover", str(t, "cover"));
            o.addProperty("tagLink", str(t, "link"));
            o.addProperty("traceId", str(t, "traceId"));
            o.addProperty("traceImgCover", str(t, "traceCover"));
            o.addProperty("traceLink", str(t, "traceLink"));
            JsonArray goods = new JsonArray();
            for (JsonObject g : tagGoods(t)) {
                goods.add(listData(g, str(t, "id")));
            }
            o.add("lstData", goods);
            data.add(o);
        }
        r.reply(data);
    }

    /** Goods of one recommendation tag (ShopListBean); an unknown tag has none. */
    static void recommendGoodsList(Req r) {
        JsonObject t = find(list("recommendTags"), "id", r.param("recommendGoodsTagId"));
        JsonArray data = new JsonArray();
        if (t != null) {
            for (JsonObject g : tagGoods(t)) {
                data.add(Shapes.shopListItem(g));
            }
        }
        r.next = "";
        r.reply(data);
    }

    /** Show-type tiles and the news ticker (HomeRecommend2): tips are the newest shows. */
    static void showRecommends(Req r) {
        JsonArray types = new JsonArray();
        for (JsonElement e : list("showTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("type", num(t, "type"));
            o.addProperty("typeName", str(t, "name"));
            o.addProperty("title", str(t, "title"));
            o.addProperty("pictureUrl", str(t, "picture"));
            types.add(o);
        }
        List<JsonObject> shows = ShowApi.shows(ShowApi::published);
        JsonArray news = new JsonArray();
        for (JsonObject s : shows.subList(0, Math.min(5, shows.size()))) {
            JsonObject u = find(list("users"), "id", str(s, "memberId"));
            JsonObject o = new JsonObject();
            o.addProperty("tips", (u == null ? "" : str(u, "nickName") + "：") + str(s, "title"));
            news.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("showTypes", types);
        data.add("showNews", news);
        r.reply(data);
    }

    /** Brand page (BrandImage.data); bFollow for the signed-in user. */
    static void brandIntroduct(Req r) {
        JsonObject b = find(list("brands"), "id", r.param("brandId"));
        if (b == null) {
            r.error(300, "品牌不存在");
            return;
        }
        JsonObject u = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("brandId", str(b, "id"));
        data.addProperty("title", str(b, "name"));
        data.addProperty("brandURL", str(b, "url"));
        data.addProperty("bFollow", u != null && StubServer.contains(list(u, "followBrands"), str(b, "id")));
        r.reply(data);
    }

    /** Follows (bSelect=true) or unfollows a brand. */
    static void updateFavoriteBrand(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String brandId = r.param("brandId", "");
        if (find(list("brands"), "id", brandId) == null) {
            r.error(300, "品牌不存在");
            return;
        }
        JsonArray follows = list(u, "followBrands");
        boolean select = Boolean.parseBoolean(r.param("bSelect", "false"));
        boolean has = StubServer.contains(follows, brandId);
        if (select && !has) {
            follows.add(brandId);
        } else if (!select) {
            StubServer.remove(follows, brandId);
        }
        r.reply(null, select ? "关注成功" : "取消关注成功");
    }

    /** Hot search words: the seeded ones and the searched ones, most searched first. */
    static void hitSearchGoods(Req r) {
        JsonObject hits = StubServer.object("searchHits");
        List<String> words = new ArrayList<>();
        for (JsonElement e : list("hotWords")) {
            words.add(e.getAsString());
        }
        for (String w : hits.keySet()) {
            if (!words.contains(w)) {
                words.add(w);
            }
        }
        words.sort((a, b) -> num(hits, b) - num(hits, a));
        JsonArray data = new JsonArray();
        for (String w : words.subList(0, Math.min(9, words.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", w);
            o.addProperty("number", num(hits, w));
            data.add(o);
        }
        r.reply(data);
    }

    /**
     * Goods on sale by categoryId (with its sub-categories; all when empty), by brandId, or by name (in name or
     * introduction), paged by pageNum/numPerPage (15 a page, all of a category); other.next is the next page or "".
     */
    static void searchGoodsList(Req r) {
        String categoryId = r.param("categoryId") == null ? null : r.param("categoryId", "");
        String brandId = r.param("brandId");
        String name = r.param("name", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!onSale(g)) {
                continue;
            }
            if (categoryId != null ? categoryId.isEmpty() || inCategory(g, categoryId)
                    : brandId != null ? str(g, "brandId").equals(brandId)
                    : str(g, "name").contains(name) || str(g, "introduction").contains(name)) {
                found.add(g);
            }
        }
        if (categoryId == null && brandId == null && !name.isEmpty()) {
            countSearch("searchHits", name);
        }
        int page = Math.max(1, r.intParam("pageNum", 1));
        int size = Math.max(1, r.intParam("numPerPage", categoryId == null ? 15 : 1000));
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        JsonArray data = new JsonArray();
        for (JsonObject g : found.subList(from, to)) {
            data.add(Shapes.shopListItem(g));
        }
        r.next = to < found.size() ? String.valueOf(page + 1) : "";
        r.reply(data);
    }

    /**
     * Open shops with their goods (AroundData): within 10 km of lat/lng, nearest first, or all
     * when no position is sent. A keyword keeps shops whose name holds it (with all their goods)
     * and shops with goods whose name holds it (with those goods). Each item also carries the
     * ShopListData names (shopId, name, pictureURL, introduction).
     */
    static void surroundingShopList(Req r) {
        String keyword = r.param("keyword", "");
        boolean located = r.param("lat") != null && r.param("lng") != null;
        double lat = located ? Double.parseDouble(r.param("lat")) : 0;
        double lng = located ? Double.parseDouble(r.param("lng")) : 0;
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : list("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (bool(s, "openState") && (!located || distance(s, lat, lng) <= 10000)) {
                shops.add(s);
            }
        }
        if (located) {
            shops.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        }
        JsonArray data = new JsonArray();
        for (JsonObject s : shops) {
            boolean shopMatches = str(s, "name").contains(keyword);
            JsonArray goods = new JsonArray();
            for (JsonObject g : shopGoods(str(s, "id"))) {
                if (shopMatches || str(g, "name").contains(keyword)) {
                    goods.add(listData(g, null));
                }
            }
            if (!shopMatches && goods.size() == 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("shopId", str(s, "id"));
            o.addProperty("shopName", str(s, "name"));
            o.addProperty("name", str(s, "name"));
            o.addProperty("pictureURL", str(s, "logo"));
            o.addProperty("introduction", str(s, "des"));
            o.add("lstData", goods);
            data.add(o);
        }
        r.next = "";
        r.reply(data);
    }

    /** Metres between a shop and lat/lng (equirectangular; fine at city scale). */
    static double distance(JsonObject shop, double lat, double lng) {
        double dLat = Math.toRadians(shop.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(shop.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /** A nearby shop's page (ShopList3Bean.data): its picture and its goods. */
    static void surroundingShopIndex(Req r) {
        JsonObject s = find(list("shops"), "id", r.param("shopId"));
        if (s == null) {
            r.error(300, "店铺不存在");
            return;
        }
        JsonArray goods = new JsonArray();
        for (JsonObject g : shopGoods(str(s, "id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(g, "name"));
            o.addProperty("introduction", str(g, "introduction"));
            o.addProperty("price", Shapes.salePrice(g));
            o.addProperty("pictureURL", Shapes.firstPicture(g));
            o.addProperty("link", Shapes.goodsLink(g));
            goods.add(o);
        }
        JsonArray carousel = list(s, "carousel");
        JsonObject block = new JsonObject();
        block.add("lstGoods", goods);
        JsonArray lst = new JsonArray();
        lst.add(block);
        JsonObject data = new JsonObject();
        data.addProperty("picture", carousel.size() > 0
                ? str(carousel.get(0).getAsJsonObject(), "shopFile") : str(s, "logo"));
        data.add("lstData", lst);
        r.reply(data);
    }
}

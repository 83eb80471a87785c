// Stand-in for the app's backend: reply shapes shared by several endpoints, built from stored state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.bool;
import static stubserver.StubServer.icon;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.str;

final class Shapes {

    private Shapes() {
    }

    static String firstPicture(JsonObject goods) {
        JsonArray pics = list(goods, "pictures");
        return pics.size() == 0 ? "" : pics.get(0).getAsString();
    }

    /** The price the goods sells at now: promotionPrice when set, else price. */
    static String salePrice(JsonObject goods) {
        String p = str(goods, "promotionPrice");
        return p.isEmpty() ? str(goods, "price") : p;
    }

    /** Web page of a goods (WebViews show it; the stub does not serve .html). */
    static String goodsLink(JsonObject goods) {
        return StubServer.url("/gc_community/m/html/goodsDetails.html?goodsId=" + str(goods, "id")
                + "&shopId=" + str(goods, "shopId"));
    }

    /** ShopListData: one goods in a list. */
    static JsonObject shopListItem(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", str(g, "id"));
        o.addProperty("shopId", str(g, "shopId"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("introduction", str(g, "introduction"));
        o.addProperty("price", salePrice(g));
        o.addProperty("pictureURL", firstPicture(g));
        o.addProperty("goodsImgCover", firstPicture(g));
        o.addProperty("link", goodsLink(g));
        o.addProperty("number", String.valueOf(num(g, "hits")));
        return o;
    }

    /** ListData: one goods in a sub-category's list (HomeApi.listData adds picture and tag). */
    static JsonObject listData(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", str(g, "id"));
        o.addProperty("shopId", str(g, "shopId"));
        o.addProperty("goodsName", str(g, "name"));
        o.addProperty("introduction", str(g, "introduction"));
        o.addProperty("price", salePrice(g));
        o.addProperty("goodsImgCover", firstPicture(g));
        o.addProperty("link", goodsLink(g));
        return o;
    }

    /** listMSGood: one goods in a seller's list. */
    static JsonObject sellerGoodsItem(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", str(g, "id"));
        o.addProperty("name", str(g, "name"));
        o.addProperty("price", str(g, "price"));
        o.addProperty("firstGoodsImages", firstPicture(g));
        o.addProperty("link", goodsLink(g));
        o.addProperty("enable", bool(g, "enable"));
        return o;
    }

    /** The shop owned by this user, or null. */
    static JsonObject shopOf(JsonObject user) {
        return StubServer.find(list("shops"), "memberId", str(user, "id"));
    }

    /** A shop's id, name, logo and intro. */
    static JsonObject shopHead(JsonObject shop) {
        JsonObject o = new JsonObject();
        o.addProperty("shopId", str(shop, "id"));
        o.addProperty("shopName", str(shop, "name"));
        o.addProperty("shopLogo", str(shop, "logo"));
        o.addProperty("des", str(shop, "des"));
        return o;
    }

    /** shopInfo of the seller pages: the head, open state, and the review status held under statusField. */
    static JsonObject shopInfo(JsonObject shop, String statusField) {
        JsonObject o = shopHead(shop);
        o.addProperty("openState", bool(shop, "openState"));
        o.addProperty("status", num(shop, statusField));
        o.addProperty("opinion", str(shop, "opinion"));
        return o;
    }

    /** SellerShopBean.data: a shop with its goods (all, or only those on shelf) and its carousel. */
    static JsonObject shopPage(JsonObject shop, boolean onShelfOnly) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "shopId").equals(str(shop, "id")) && (!onShelfOnly || bool(g, "enable"))) {
                goods.add(sellerGoodsItem(g));
            }
        }
        JsonObject data = new JsonObject();
        data.add("shop", shopHead(shop));
        data.add("listMSGoods", goods);
        data.add("listShopCarousel", list(shop, "carousel"));
        return data;
    }

    /** UserInfo.data: the member's profile with counts computed from state. */
    static JsonObject userInfo(JsonObject u) {
        String id = str(u, "id");
        int fans = 0;
        for (JsonElement e : list("users")) {
            if (StubServer.contains(list(e.getAsJsonObject(), "follows"), id)) {
                fans++;
            }
        }
        int orders = 0;
        for (JsonElement e : list("orders")) {
            if (id.equals(str(e.getAsJsonObject(), "memberId"))) {
                orders++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("account", str(u, "account"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("nickName", str(u, "nickName"));
        o.addProperty("icon", icon(u));
        o.addProperty("bgImage", str(u, "bgImage"));
        o.addProperty("sex", num(u, "sex"));
        o.addProperty("level", num(u, "level"));
        o.addProperty("signature", str(u, "signature"));
        o.addProperty("money", str(u, "money"));
        o.addProperty("transmit", num(u, "transmit"));
        o.addProperty("views", num(u, "views"));
        o.addProperty("addressNum", list(u, "addresses").size());
        o.addProperty("favorite", list(u, "favoriteGoods").size());
        o.addProperty("brandFollow", list(u, "followBrands").size());
        o.addProperty("follow", list(u, "follows").size());
        o.addProperty("fans", fans);
        o.addProperty("orderNum", orders);
        o.addProperty("hasOpenShop", OpenShopApi.status(shopOf(u)) == 99);
        return o;
    }
}

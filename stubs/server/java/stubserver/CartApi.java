// Stand-in for the app's backend: cart, settlement of the "toBuy" list that GoodsApi.checkShopStorage
// keeps, addresses, coupons, orders and payment. Orders live in db "orders": {id, memberId, shopId, addressId, products[],
// deliveryCmpId, deliveryTemplateId, deliveryPrice, goodsCost, cardCode, status 0 unpaid / 1 paid}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.bool;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

final class CartApi {

    private static String alipayKey;

    private CartApi() {
    }

    static void register() {
        route("/gc_community/member/shoppingcart/showCart.do", CartApi::showCart);
        route("/gc_community/member/shoppingcart/deleteCart.do", CartApi::deleteCart);
        route("/gc_community/member/order/generatePayViewPageFromProducts.do", CartApi::payViewPage);
        route("/gc_community/member/center/checkAvailableCard.do", CartApi::checkAvailableCard);
        route("/gc_community/member/center/getMemberCardList.do", CartApi::memberCardList);
        route("/gc_community/member/center/addressee/find.do", CartApi::addresseeFind);
        route("/gc_community/member/center/addressee/list.do", CartApi::addresseeList);
        route("/gc_community/member/center/addressee.do", CartApi::addressee);
        route("/gc_community/member/center/addressee/setDefaultAddress.do", CartApi::setDefaultAddress);
        route("/gc_community/member/center/addressee/delete.do", CartApi::deleteAddressee);
        route("/gc_community/member/order/createOrderFromProducts.do", CartApi::createOrder);
        route("/gc_community/member/order/calculateLstOrderMoney.do", CartApi::calculateOrderMoney);
        route("/gc_community/member/payment/listAllPayments.do", CartApi::allPayments);
        route("/gc_community/member/center/getMemberMoney.do", CartApi::memberMoney);
        route("/gc_community/member/wxpay/userWalletMoney.do", CartApi::walletPay);
        route("/gc_community/member/wxpay/createAppPayParams.do", CartApi::wxPayParams);
        route("/gc_community/member/unionPay/getUnionPayOrderPageData.do", CartApi::unionPayData);
        route("/gc_community/member/aliPay/generateAppAliPayOrderParams.do", CartApi::aliPayParams);
        route("/gc_community/client/aliPay/notify.do", CartApi::aliPayNotify);
    }

    // ---- helpers ----

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    static String fmt(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonObject product(String productId) {
        JsonObject[] gp = GoodsApi.product(productId);
        return gp == null ? null : gp[1];
    }

    static JsonObject goodsOfProduct(String productId) {
        JsonObject[] gp = GoodsApi.product(productId);
        return gp == null ? null : gp[0];
    }

    /** The signed-in user with items to settle; else replies an error and returns null. */
    static JsonObject buyer(Req r) {
        JsonObject u = r.requireUser();
        if (u != null && list(u, "toBuy").size() == 0) {
            r.error(300, "请选择商品");
            return null;
        }
        return u;
    }

    /** The spec values a product was chosen with, e.g. "5斤装". */
    static String specText(JsonObject goods, JsonObject product) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement s : list(goods, "specs")) {
            for (JsonElement v : list(s.getAsJsonObject(), "values")) {
                JsonObject val = v.getAsJsonObject();
                if (StubServer.contains(list(product, "specIds"), str(val, "id"))) {
                    sb.append(sb.length() == 0 ? "" : " ").append(str(val, "value"));
                }
            }
        }
        return sb.toString();
    }

    /** First picture of the goods, or null (the app's Picasso refuses an empty path). */
    static String picture(JsonObject g) {
        String p = Shapes.firstPicture(g);
        return p.isEmpty() ? null : p;
    }

    /** Unused, in date coupon. */
    static boolean couponEnabled(JsonObject c) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return !bool(c, "used") && str(c, "start").compareTo(today) <= 0 && str(c, "end").compareTo(today) >= 0;
    }

    static JsonObject address(JsonObject u, String id) {
        JsonArray all = list(u, "addresses");
        if (id != null && !id.isEmpty()) {
            return find(all, "id", id);
        }
        for (JsonElement e : all) {
            if (bool(e.getAsJsonObject(), "defaultAddress")) {
                return e.getAsJsonObject();
            }
        }
        return all.size() > 0 ? all.get(0).getAsJsonObject() : null;
    }

    /** The user's checked-out items grouped by shop (insertion order). */
    static Map<String, JsonArray> pendingByShop(JsonObject u) {
        Map<String, JsonArray> byShop = new LinkedHashMap<>();
        for (JsonElement e : list(u, "toBuy")) {
            String shopId = str(e.getAsJsonObject(), "shopId");
            byShop.computeIfAbsent(shopId, k -> new JsonArray()).add(e);
        }
        return byShop;
    }

    /** Freight of a shop's part: the highest deliveryPrice among its goods. */
    static BigDecimal freight(JsonArray items) {
        BigDecimal max = BigDecimal.ZERO.setScale(2);
        for (JsonElement e : items) {
            JsonObject g = goodsOfProduct(str(e.getAsJsonObject(), "productId"));
            if (g != null) {
                max = max.max(money(str(g, "deliveryPrice")));
            }
        }
        return max;
    }

    static BigDecimal itemCost(JsonObject item) {
        JsonObject p = product(str(item, "productId"));
        BigDecimal price = p == null ? BigDecimal.ZERO : money(str(p, "price"));
        return price.multiply(new BigDecimal(StubServer.num(item, "number")));
    }

    /** The user's unpaid orders named by lstOrders ([{orderId,memberSeller}]); replies an error and returns null. */
    static JsonArray ordersOf(Req r, JsonObject u) {
        JsonArray result = new JsonArray();
        JsonArray wanted;
        try {
            wanted = new JsonParser().parse(r.param("lstOrders", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            r.error(300, "订单参数错误");
            return null;
        }
        for (JsonElement e : wanted) {
            JsonObject o = find(list("orders"), "id", str(e.getAsJsonObject(), "orderId"));
            if (o == null || !str(o, "memberId").equals(str(u, "id"))) {
                r.error(300, "订单不存在");
                return null;
            }
            if (StubServer.num(o, "status") != 0) {
                r.error(300, "订单已支付");
                return null;
            }
            result.add(o);
        }
        if (result.size() == 0) {
            r.error(300, "订单不存在");
            return null;
        }
        return result;
    }

    /** {totalCost, totalPrice}: the orders' cost, and what is paid after the coupon cardCode; null after an error reply. */
    static JsonObject totals(Req r, JsonObject u, JsonArray orders) {
        BigDecimal cost = BigDecimal.ZERO.setScale(2);
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            cost = cost.add(money(str(o, "goodsCost"))).add(money(str(o, "deliveryPrice")));
        }
        BigDecimal price = cost;
        String code = r.param("cardCode", "");
        if (!code.isEmpty()) {
            JsonObject c = find(list(u, "coupons"), "code", code);
            if (c == null || !couponEnabled(c)) {
                r.error(300, "代金卷不可用");
                return null;
            }
            if (cost.compareTo(money(str(c, "reduceCost"))) < 0) {
                r.error(300, "需要购买满" + str(c, "reduceCost") + "元，才能使用这张优惠卷");
                return null;
            }
            price = cost.subtract(money(str(c, "money"))).max(BigDecimal.ZERO);
        }
        JsonObject t = new JsonObject();
        t.addProperty("totalCost", fmt(cost));
        t.addProperty("totalPrice", fmt(price));
        return t;
    }

    static void markPaid(JsonObject u, JsonArray orders, String payment) {
        for (JsonElement e : orders) {
            e.getAsJsonObject().addProperty("status", 1);
            e.getAsJsonObject().addProperty("paymentId", payment);
        }
        JsonObject c = find(list(u, "coupons"), "code", str(orders.get(0).getAsJsonObject(), "cardCode"));
        if (c != null) {
            c.addProperty("used", true);
        }
    }

    // ---- cart ----

    static void showCart(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        Map<String, JsonArray> byShop = new LinkedHashMap<>();
        for (JsonElement e : list(u, "cart")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject g = goodsOfProduct(str(c, "productId"));
            JsonObject p = product(str(c, "productId"));
            if (g == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("cartId", str(c, "cartId"));
            o.addProperty("goodsId", str(g, "id"));
            o.addProperty("goodsName", str(g, "name"));
            o.addProperty("picture", picture(g));
            o.addProperty("productId", str(p, "id"));
            o.addProperty("number", StubServer.num(c, "number"));
            o.addProperty("memberSeller", bool(c, "memberSeller"));
            JsonArray specs = new JsonArray();
            JsonObject spec = new JsonObject();
            spec.addProperty("name", "spec");
            spec.addProperty("value", specText(g, p));
            specs.add(spec);
            JsonObject price = new JsonObject();
            price.addProperty("name", "price");
            price.addProperty("value", str(p, "price"));
            specs.add(price);
            o.add("lstSpec", specs);
            byShop.computeIfAbsent(str(g, "shopId"), k -> new JsonArray()).add(o);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byShop.entrySet()) {
            JsonObject shop = new JsonObject();
            shop.addProperty("shopId", e.getKey());
            shop.add("products", e.getValue());
            data.add(shop);
        }
        r.reply(data);
    }

    static void deleteCart(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonArray cart = list(u, "cart");
        JsonObject c = find(cart, "cartId", r.param("cartId"));
        if (c == null) {
            r.error(300, "购物车中没有该商品");
            return;
        }
        cart.remove(c);
        r.reply(null, "删除成功");
    }

    // ---- settlement ----

    static void payViewPage(Req r) {
        JsonObject u = buyer(r);
        if (u == null) {
            return;
        }
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        JsonArray orders = new JsonArray();
        for (Map.Entry<String, JsonArray> e : pendingByShop(u).entrySet()) {
            JsonObject shop = find(list("shops"), "id", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("shopId", e.getKey());
            o.addProperty("shopName", shop == null ? "" : str(shop, "name"));
            BigDecimal freight = freight(e.getValue());
            o.addProperty("deliveryPrice", fmt(freight));
            total = total.add(freight);
            JsonArray deliveries = new JsonArray();
            for (JsonElement d : list("deliveries")) {
                JsonObject di = new JsonObject();
                di.addProperty("deliveryCmpId", str(d.getAsJsonObject(), "id"));
                di.addProperty("deliveryCmpName", str(d.getAsJsonObject(), "name"));
                di.addProperty("deliveryTemplateId", str(d.getAsJsonObject(), "templateId"));
                di.addProperty("selected", deliveries.size() == 0);
                deliveries.add(di);
            }
            o.add("lstDeliveryInfo", deliveries);
            JsonArray products = new JsonArray();
            for (JsonElement i : e.getValue()) {
                JsonObject item = i.getAsJsonObject();
                JsonObject g = goodsOfProduct(str(item, "productId"));
                BigDecimal cost = itemCost(item);
                total = total.add(cost);
                JsonObject p = new JsonObject();
                p.addProperty("goodsName", str(g, "name"));
                p.addProperty("number", String.valueOf(StubServer.num(item, "number")));
                p.addProperty("picture", picture(g));
                p.addProperty("totalCost", fmt(cost));
                products.add(p);
            }
            o.add("products", products);
            orders.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("lstOrder", orders);
        data.addProperty("totalCost", fmt(total));
        r.reply(data);
    }

    static void checkAvailableCard(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        boolean any = false;
        for (JsonElement e : list(u, "coupons")) {
            any |= couponEnabled(e.getAsJsonObject());
        }
        r.reply(new JsonPrimitive(any));
    }

    static void memberCardList(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : list(u, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("code", str(c, "code"));
            o.addProperty("title", str(c, "title"));
            o.addProperty("money", str(c, "money"));
            o.addProperty("reduceCost", str(c, "reduceCost"));
            o.addProperty("brandName", str(c, "brandName"));
            o.addProperty("effectiveStartTime", str(c, "start"));
            o.addProperty("effectiveEndTime", str(c, "end"));
            JsonObject brand = find(list("brands"), "name", str(c, "brandName"));
            o.addProperty("localLogoUrl", brand == null ? null : str(brand, "logo"));
            o.addProperty("enabled", couponEnabled(c));
            data.add(o);
        }
        r.reply(data);
    }

    // ---- addresses ----

    static void addresseeFind(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonObject a = address(u, r.param("id"));
        if (a == null) {
            r.error(300, "暂无收货地址");
            return;
        }
        r.reply(a);
    }

    static void addresseeList(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        r.reply(list(u, "addresses"));
    }

    static void addressee(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonArray all = list(u, "addresses");
        String id = r.param("id", "");
        JsonObject a;
        if (id.isEmpty()) {
            a = new JsonObject();
            a.addProperty("id", StubServer.nextId("users", "addresses", "id")); // unique over all users
            a.addProperty("defaultAddress", all.size() == 0 || "true".equals(r.param("defaultAddress")));
        } else {
            a = find(all, "id", id);
            if (a == null) {
                r.error(300, "地址不存在");
                return;
            }
        }
        for (String k : new String[]{"name", "phone", "address", "detail"}) {
            if (r.param(k, "").isEmpty()) {
                r.error(300, "请填写完整的收货信息");
                return;
            }
            a.addProperty(k, r.param(k, ""));
        }
        try {
            a.addProperty("lat", Double.parseDouble(r.param("lat", "0")));
            a.addProperty("lng", Double.parseDouble(r.param("lng", "0")));
        } catch (NumberFormatException e) {
            r.error(300, "位置错误");
            return;
        }
        if (id.isEmpty()) {
            all.add(a);
        }
        r.reply(null, "保存成功");
    }

    static void setDefaultAddress(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonObject a = find(list(u, "addresses"), "id", r.param("addressId"));
        if (a == null) {
            r.error(300, "地址不存在");
            return;
        }
        for (JsonElement e : list(u, "addresses")) {
            e.getAsJsonObject().addProperty("defaultAddress", e == a);
        }
        r.reply(null, "设置成功");
    }

    static void deleteAddressee(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonArray all = list(u, "addresses");
        JsonObject a = find(all, "id", r.param("id"));
        if (a == null) {
            r.error(300, "地址不存在");
            return;
        }
        all.remove(a);
        if (bool(a, "defaultAddress") && all.size() > 0) {
            all.get(0).getAsJsonObject().addProperty("defaultAddress", true);
        }
        r.reply(null, "删除成功");
    }

    // ---- orders ----

    /** cardCode, memberAddressId, selectedShopDelivery={"shopDeliveryList":[{shopId,deliveryCmpId,deliveryTemplateId}]}. */
    static void createOrder(Req r) {
        JsonObject u = buyer(r);
        if (u == null) {
            return;
        }
        String addressId = r.param("memberAddressId", "");
        if (find(list(u, "addresses"), "id", addressId) == null) {
            r.error(300, "请选择收货地址");
            return;
        }
        JsonArray chosen;
        try {
            chosen = new JsonParser().parse(r.param("selectedShopDelivery", "{}")).getAsJsonObject()
                    .getAsJsonArray("shopDeliveryList");
        } catch (RuntimeException e) {
            chosen = null;
        }
        Map<String, JsonArray> byShop = pendingByShop(u);
        for (String shopId : byShop.keySet()) {
            JsonObject d = chosen == null ? null : find(chosen, "shopId", shopId);
            if (d == null || find(list("deliveries"), "id", str(d, "deliveryCmpId")) == null) {
                r.error(300, "请选择配送方式");
                return;
            }
        }
        for (JsonElement e : list(u, "toBuy")) {
            JsonObject item = e.getAsJsonObject();
            if (StubServer.num(item, "number") > StubServer.num(product(str(item, "productId")), "store")) {
                r.error(300, str(goodsOfProduct(str(item, "productId")), "name") + "库存不足");
                return;
            }
        }
        JsonArray orders = list("orders");
        JsonArray created = new JsonArray();
        JsonArray lstOrder = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byShop.entrySet()) {
            JsonObject d = find(chosen, "shopId", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("id", StubServer.nextId(orders, "id"));
            o.addProperty("memberId", str(u, "id"));
            o.addProperty("shopId", e.getKey());
            o.addProperty("addressId", addressId);
            o.addProperty("deliveryCmpId", str(d, "deliveryCmpId"));
            o.addProperty("deliveryTemplateId", str(d, "deliveryTemplateId"));
            o.addProperty("deliveryPrice", fmt(freight(e.getValue())));
            o.addProperty("cardCode", r.param("cardCode", ""));
            o.addProperty("status", 0);
            o.addProperty("time", ShowApi.now());
            BigDecimal cost = BigDecimal.ZERO.setScale(2);
            JsonArray products = new JsonArray();
            JsonArray replyProducts = new JsonArray();
            for (JsonElement i : e.getValue()) {
                JsonObject item = i.getAsJsonObject();
                JsonObject p = product(str(item, "productId"));
                JsonObject g = goodsOfProduct(str(item, "productId"));
                int number = StubServer.num(item, "number");
                p.addProperty("store", StubServer.num(p, "store") - number);
                cost = cost.add(itemCost(item));
                JsonObject op = new JsonObject();
                op.addProperty("productId", str(p, "id"));
                op.addProperty("goodsId", str(g, "id"));
                op.addProperty("goodsName", str(g, "name"));
                op.addProperty("picture", picture(g));
                op.addProperty("spec", specText(g, p));
                op.addProperty("price", str(p, "price"));
                op.addProperty("number", number);
                op.addProperty("memberSeller", bool(item, "memberSeller"));
                products.add(op);
                JsonObject rp = new JsonObject();
                rp.addProperty("memberSeller", bool(item, "memberSeller"));
                replyProducts.add(rp);
                JsonObject c = find(list(u, "cart"), "cartId", str(item, "cartId"));
                if (c != null) {
                    list(u, "cart").remove(c);
                }
            }
            o.addProperty("goodsCost", fmt(cost));
            o.add("products", products);
            orders.add(o);
            created.add(o);
            JsonObject ro = new JsonObject();
            ro.addProperty("orderId", str(o, "id"));
            ro.add("products", replyProducts);
            lstOrder.add(ro);
        }
        u.add("toBuy", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("lstOrder", lstOrder);
        r.reply(data, "下单成功");
    }

    static void calculateOrderMoney(Req r) {
        JsonObject u = r.requireUser();
        JsonArray orders = u == null ? null : ordersOf(r, u);
        JsonObject t = orders == null ? null : totals(r, u, orders);
        if (t != null) {
            for (JsonElement e : orders) {
                e.getAsJsonObject().addProperty("cardCode", r.param("cardCode", ""));
            }
            r.reply(t);
        }
    }

    // ---- payment ----

    static void allPayments(Req r) {
        r.reply(list("payments"));
    }

    static void memberMoney(Req r) {
        JsonObject u = r.requireUser();
        if (u != null) {
            r.reply(new JsonPrimitive(fmt(money(str(u, "money")))));
        }
    }

    static void walletPay(Req r) {
        JsonObject u = r.requireUser();
        JsonArray orders = u == null ? null : ordersOf(r, u);
        JsonObject t = orders == null ? null : totals(r, u, orders);
        if (t == null) {
            return;
        }
        BigDecimal balance = money(str(u, "money"));
        BigDecimal price = money(str(t, "totalPrice"));
        if (balance.compareTo(price) < 0) {
            r.error(300, "余额不足");
            return;
        }
        u.addProperty("money", fmt(balance.subtract(price)));
        for (JsonElement e : orders) {
            e.getAsJsonObject().addProperty("cardCode", r.param("cardCode", ""));
        }
        markPaid(u, orders, r.param("paymentId", ""));
        r.reply(null, "支付成功");
    }

    /** WeChat app-pay params for the orders (a prepay id is kept on them). */
    static void wxPayParams(Req r) {
        JsonObject u = r.requireUser();
        JsonArray orders = u == null ? null : ordersOf(r, u);
        JsonObject t = orders == null ? null : totals(r, u, orders);
        if (t == null) {
            return;
        }
        String sn = "WX" + System.currentTimeMillis() + StubServer.RANDOM.nextInt(1000);
        for (JsonElement e : orders) {
            e.getAsJsonObject().addProperty("wxOrderSn", sn);
        }
        JsonObject d = new JsonObject();
        d.addProperty("appId", "YOUR_WECHAT_APP_ID");
        d.addProperty("partnerid", "1900000109");
        // WeChat issues the prepay id for app pay through its unified-order call, but this stub
        // makes up a fresh random token for it, and the orders are only tagged with wxOrderSn;
        // nothing in this stub marks them paid.
        d.addProperty("prepayid", "wx" + StubServer.newToken());
        d.addProperty("package_", "Sign=WXPay");
        d.addProperty("noncestr", StubServer.newToken());
        d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat app pay expects a signature over these fields, made with the merchant key; this
        // stub computes none.
        d.addProperty("sign", "");
        d.addProperty("wxOrderSn", sn);
        d.addProperty("total_fee", str(t, "totalPrice"));
        r.reply(d);
    }

    /** The UnionPay front page (HTML form) for the orders. */
    static void unionPayData(Req r) {
        JsonObject u = r.requireUser();
        JsonArray orders = u == null ? null : ordersOf(r, u);
        JsonObject t = orders == null ? null : totals(r, u, orders);
        if (t == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (JsonElement e : orders) {
            ids.append(ids.length() == 0 ? "" : ",").append(str(e.getAsJsonObject(), "id"));
        }
        // UnionPay's front-transaction form carries many signed fields and takes txnAmt in fen;
        // this stub posts only the joined order ids and the yuan total (for example "12.50") to a
        // path on the stub's own server, unsigned.
        String html = "<html><body><form id=\"pay_form\" method=\"post\" action=\""
                + StubServer.url("/gateway/api/frontTransReq.do") + "\">"
                + "<input type=\"hidden\" name=\"orderId\" value=\"" + ids + "\"/>"
                + "<input type=\"hidden\" name=\"txnAmt\" value=\"" + str(t, "totalPrice") + "\"/>"
                + "<p>银联支付 ¥" + str(t, "totalPrice") + "</p></form></body></html>";
        r.reply(new JsonPrimitive(html));
    }

    /** Alipay order params: body, subject, total_fee, partner, urls and a signing key. */
    static void aliPayParams(Req r) {
        JsonObject u = r.requireUser();
        JsonArray orders = u == null ? null : ordersOf(r, u);
        JsonObject t = orders == null ? null : totals(r, u, orders);
        if (t == null) {
            return;
        }
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        JsonObject trade = new JsonObject();
        trade.addProperty("memberId", str(u, "id"));
        trade.addProperty("paymentId", r.param("paymentId", ""));
        trade.addProperty("cardCode", r.param("cardCode", ""));
        for (JsonElement e : orders) {
            ids.append(ids.length() == 0 ? "" : "_").append(str(e.getAsJsonObject(), "id"));
            list(trade, "orders").add(str(e.getAsJsonObject(), "id"));
            for (JsonElement p : list(e.getAsJsonObject(), "products")) {
                names.append(names.length() == 0 ? "" : ",").append(str(p.getAsJsonObject(), "goodsName"));
            }
        }
        r.reply(aliPayOrder(names.toString(), "订单" + ids, str(t, "totalPrice"),
                "ALI" + ids + "_" + System.currentTimeMillis(), trade));
    }

    /**
     * Alipay order params with the stub's partner, urls and signing key; the trade (what its payment does) is kept
     * with its out_trade_no and total_fee for Alipay's notice.
     */
    static JsonObject aliPayOrder(String body, String subject, String fee, String tradeNo, JsonObject trade) {
        trade.addProperty("out_trade_no", tradeNo);
        trade.addProperty("total_fee", fee);
        list("alipayTrades").add(trade);
        JsonObject d = new JsonObject();
        d.addProperty("body", body);
        d.addProperty("subject", subject);
        d.addProperty("total_fee", fee);
        d.addProperty("partner", "2088000000000000");
        d.addProperty("out_trade_no", tradeNo);
        d.addProperty("notify_url", StubServer.url("/gc_community/client/aliPay/notify.do"));
        d.addProperty("return_url", StubServer.url("/gc_community/m/html/payResult.html"));
        d.addProperty("privateKey", alipayKey());
        return d;
    }

    /**
     * Alipay's notice of a payment (out_trade_no, total_fee, trade_status), once a trade: a card-verification trade
     * binds its account, an order trade marks its orders paid.
     */
    static void aliPayNotify(Req r) {
        JsonObject trade = find(list("alipayTrades"), "out_trade_no", r.param("out_trade_no", ""));
        // Alipay signs each asynchronous notice and the receiving server checks that sign. This
        // stub checks no signature: it accepts a notice whose out_trade_no names a stored trade,
        // whose trade_status is TRADE_SUCCESS, and whose total_fee equals the stored fee once both
        // are rounded to two decimals.
        if (trade == null || !"TRADE_SUCCESS".equals(r.param("trade_status", ""))
                || money(r.param("total_fee", "")).compareTo(money(str(trade, "total_fee"))) != 0) {
            r.error(300, "fail");
            return;
        }
        if (!bool(trade, "paid")) {
            trade.addProperty("paid", true);
            if (trade.has("account")) {
                OpenShopApi.aliPayCardPaid(trade);
            } else {
                JsonArray orders = new JsonArray();
                for (JsonElement id : list(trade, "orders")) {
                    JsonObject o = find(list("orders"), "id", id.getAsString());
                    o.addProperty("cardCode", str(trade, "cardCode"));
                    orders.add(o);
                }
                markPaid(find(list("users"), "id", str(trade, "memberId")), orders, str(trade, "paymentId"));
            }
        }
        r.reply(null, "success");
    }

    static String alipayKey() {
        // The key is a new RSA key made on the first call and kept for the life of the process. It
        // is not registered with Alipay, so Alipay's real service would not accept signatures made
        // with it.
        if (alipayKey == null) {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024);
                KeyPair kp = gen.generateKeyPair();
                alipayKey = Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return alipayKey;
    }
}

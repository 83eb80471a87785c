// Stand-in for the app's backend: nature shows (feed, detail, likes, follows, comments, reports,
// search, posting with picture uploads), show types, the author page and another member's shop; the video
// cloud's uploads of recorded videos and covers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.StubServer.bool;
import static stubserver.StubServer.contains;
import static stubserver.StubServer.find;
import static stubserver.StubServer.icon;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

final class ShowApi {

    private ShowApi() {
    }

    static void register() {
        String p = "/gc_community/client/";
        route(p + "info/natureShowList.do", r -> {
            int type = r.intParam("type", 0);
            showList(r, s -> published(s) && (type == 0 || num(s, "type") == type));
        });
        route(p + "info/personalShowList.do", r -> {
            JsonObject u = r.requireUser();
            if (u != null) {
                showList(r, s -> str(s, "memberId").equals(str(u, "id")));
            }
        });
        route(p + "info/othersShowList.do", r -> {
            String id = r.param("id", "");
            showList(r, s -> published(s) && str(s, "memberId").equals(id));
        });
        route(p + "info/nsGuanzhuList.do", r -> {
            JsonObject u = r.requireUser();
            if (u != null) {
                showList(r, s -> published(s) && contains(list(s, "collects"), str(u, "id")));
            }
        });
        route(p + "info/nsRecommentsList.do", ShowApi::recommends);
        route(p + "info/otherShowV6List.do", ShowApi::otherShowV6);
        route(p + "info/natureShowDetail.do", ShowApi::detail);
        route(p + "info/nsSearchList.do", ShowApi::search);
        route(p + "info/nsHotSearch.do", ShowApi::hotSearch);
        route(p + "info/nsTypes.do", ShowApi::types);
        route(p + "info/getMemberSellerGoodsList.do", ShowApi::sellerGoods);
        route(p + "inter/xiuDianzan.do", ShowApi::like);
        route(p + "inter/nsCmtDianzan.do", ShowApi::commentLike);
        route(p + "inter/nsGuanzhu.do", r -> collect(r, true));
        route(p + "inter/nsShoucang.do", r -> collect(r, true));
        route(p + "inter/nsCclShoucang.do", r -> collect(r, false));
        route(p + "inter/nsJubao.do", ShowApi::report);
        route(p + "inter/delNatureShow.do", ShowApi::delete);
        route(p + "inter/addComment.do", ShowApi::addComment);
        route(p + "inter/addNatureShow.do", ShowApi::addShow);
        route(p + "inter/addNatureShow2.do", ShowApi::addShow);
        route("/gc_community/member/neighborhoodShop/getSingleSurroundingShop.do", ShowApi::singleShop);
        route("/gc_community/member/center/info2.do", ShowApi::memberInfo2);
        route("/gc_community/member/center/previewMemberShop.do", ShowApi::previewMemberShop);
        route("/gc_community/member/aliOpenIm/getMemberOpenIm.do", ShowApi::memberOpenIm);
        route("/videocloud/upload.do", ShowApi::videoCloudUpload);
    }

    // ---- shapes ----

    /** Shows not yet reviewed (status 0) or rejected (2, 4) are seen only by their author. */
    static boolean published(JsonObject s) {
        return !s.has("status") || num(s, "status") == 1;
    }

    static int status2(JsonObject s) {
        return s.has("status2") ? num(s, "status2") : 1;
    }

    static String cover(JsonObject s) {
        if (status2(s) == 2) {
            return str(s, "coverUrl");
        }
        return Shapes.firstPicture(s);
    }

    /** The member with this id, or an empty object. */
    static JsonObject member(String id) {
        JsonObject u = find(list("users"), "id", id);
        return u == null ? new JsonObject() : u;
    }

    static JsonObject author(JsonObject s) {
        return member(str(s, "memberId"));
    }

    static int grade(JsonObject u) {
        return Math.max(0, Math.min(5, num(u, "level")));
    }

    /** ShowEntity: one show in a list. */
    static JsonObject entity(JsonObject s) {
        JsonObject u = author(s);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(s, "id"));
        o.addProperty("title", str(s, "title"));
        o.addProperty("picture", cover(s));
        o.addProperty("avator", icon(u));
        o.addProperty("nickName", str(u, "nickName"));
        o.addProperty("grade", grade(u));
        o.addProperty("time", str(s, "time"));
        o.addProperty("status", s.has("status") ? num(s, "status") : 1);
        o.addProperty("status1", num(s, "type"));
        o.addProperty("status2", status2(s));
        o.addProperty("visitCount", String.valueOf(num(s, "visitCount")));
        o.addProperty("zanCount", String.valueOf(list(s, "zan").size()));
        o.addProperty("commentCount", String.valueOf(list(s, "comments").size()));
        return o;
    }

    static List<JsonObject> shows(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("shows")) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return out;
    }

    static JsonObject showGoods(List<JsonObject> shows) {
        JsonArray arr = new JsonArray();
        for (JsonObject s : shows) {
            arr.add(entity(s));
        }
        JsonObject data = new JsonObject();
        data.add("showGoods", arr);
        return data;
    }

    static void showList(Req r, Predicate<JsonObject> filter) {
        r.reply(showGoods(shows(filter)));
    }

    /** The show named by param "id"; replies an error and returns null when there is none. */
    static JsonObject show(Req r, String param) {
        JsonObject s = find(list("shows"), "id", r.param(param, ""));
        if (s == null) {
            r.error(300, "该秀场不存在");
        }
        return s;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- lists ----

    /** Most liked published shows of the type, at most pageSize. */
    static void recommends(Req r) {
        int type = r.intParam("type", 0);
        List<JsonObject> out = shows(s -> published(s) && (type == 0 || num(s, "type") == type));
        out.sort((a, b) -> list(b, "zan").size() - list(a, "zan").size());
        int size = r.intParam("pageSize", out.size());
        r.reply(showGoods(out.subList(0, Math.min(size, out.size()))));
    }

    /** ShowBean.data: a member's shows as {id, picture, status2, title}. */
    static void otherShowV6(Req r) {
        String id = r.param("id", "");
        JsonArray arr = new JsonArray();
        for (JsonObject s : shows(s -> published(s) && str(s, "memberId").equals(id))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("title", str(s, "title"));
            o.addProperty("picture", cover(s));
            o.addProperty("status2", status2(s));
            arr.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("showCat", str(member(id), "nickName"));
        data.add("showGoods", arr);
        r.reply(data);
    }

    /** Shows whose title, text or author name holds the keywords (all shows when empty). */
    static void search(Req r) {
        String k = r.param("keywords", "");
        if (!k.isEmpty()) {
            HomeApi.countSearch("showSearchCounts", k);
        }
        showList(r, s -> published(s) && (str(s, "title").contains(k) || str(s, "des").contains(k)
                || str(author(s), "nickName").contains(k)));
    }

    /** Seeded hot words, then words searched most, at most 6. */
    static void hotSearch(Req r) {
        List<String> words = new ArrayList<>();
        for (JsonElement e : list("showHotWords")) {
            words.add(e.getAsString());
        }
        JsonObject counts = StubServer.object("showSearchCounts");
        List<String> searched = new ArrayList<>(counts.keySet());
        searched.sort((a, b) -> num(counts, b) - num(counts, a));
        for (String w : searched) {
            if (!words.contains(w)) {
                words.add(w);
            }
        }
        JsonArray arr = new JsonArray();
        for (String w : words.subList(0, Math.min(6, words.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("hotword", w);
            arr.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("hotWords", arr);
        r.reply(data);
    }

    /** NsTypesBean.data.nsTypes: {name, type}. */
    static void types(Req r) {
        JsonArray arr = new JsonArray();
        for (JsonElement e : list("showTypes")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(e.getAsJsonObject(), "name"));
            o.addProperty("type", String.valueOf(num(e.getAsJsonObject(), "type")));
            arr.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("nsTypes", arr);
        r.reply(data);
    }

    /** GoodsList.data: the signed-in seller's goods on shelf, to link to a show. */
    static void sellerGoods(Req r) {
        JsonObject shop = SellerApi.myShop(r);
        if (shop == null) {
            return;
        }
        JsonArray arr = new JsonArray();
        for (JsonObject g : HomeApi.shopGoods(str(shop, "id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("goodsId", str(g, "id"));
            o.addProperty("name", str(g, "name"));
            o.addProperty("firstGoodsImages", Shapes.firstPicture(g));
            arr.add(o);
        }
        r.reply(arr);
    }

    // ---- detail and actions ----

    /** ShowDetailEntity; each view counts one visit. */
    static void detail(Req r) {
        JsonObject s = show(r, "id");
        if (s == null) {
            return;
        }
        s.addProperty("visitCount", num(s, "visitCount") + 1);
        JsonObject me = r.user();
        String myId = me == null ? "" : str(me, "id");
        JsonObject u = author(s);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(s, "id"));
        o.addProperty("author", str(s, "memberId"));
        o.addProperty("avator", icon(u));
        o.addProperty("nickName", str(u, "nickName"));
        o.addProperty("level", String.valueOf(grade(u)));
        o.addProperty("title", str(s, "title"));
        o.addProperty("des", str(s, "des"));
        o.addProperty("time", str(s, "time"));
        o.addProperty("status2", String.valueOf(status2(s)));
        o.addProperty("goodsId", str(s, "goodsId"));
        o.addProperty("relType", str(s, "goodsId").isEmpty() ? "0" : "1");
        o.addProperty("own", str(s, "memberId").equals(myId));
        o.addProperty("guanzhu", contains(list(s, "collects"), myId));
        o.addProperty("visitCount", String.valueOf(num(s, "visitCount")));
        o.addProperty("zanCount", String.valueOf(list(s, "zan").size()));
        o.addProperty("commentCount", String.valueOf(list(s, "comments").size()));
        JsonArray files = new JsonArray();
        if (status2(s) == 2) {
            JsonObject f = new JsonObject();
            f.addProperty("url", str(s, "coverUrl"));
            f.addProperty("link", str(s, "videoUrl"));
            files.add(f);
        } else {
            for (JsonElement e : list(s, "pictures")) {
                JsonObject f = new JsonObject();
                f.addProperty("url", e.getAsString());
                f.addProperty("link", e.getAsString());
                files.add(f);
            }
        }
        o.add("files", files);
        JsonArray comments = new JsonArray();
        for (JsonElement e : list(s, "comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject cu = member(str(c, "memberId"));
            JsonObject co = new JsonObject();
            co.addProperty("id", str(c, "id"));
            co.addProperty("des", str(c, "des"));
            co.addProperty("time", str(c, "time"));
            co.addProperty("name", str(cu, "nickName"));
            co.addProperty("icon", icon(cu));
            co.addProperty("zanCount", String.valueOf(list(c, "zan").size()));
            comments.add(co);
        }
        o.add("comments", comments);
        r.reply(o);
    }

    /** Adds the user to arr once; replies the given error when already there. */
    static void addOnce(Req r, JsonArray arr, String id, String ok, String already) {
        if (contains(arr, id)) {
            r.error(300, already);
        } else {
            arr.add(id);
            r.reply(null, ok);
        }
    }

    static void like(Req r) {
        JsonObject u = r.requireUser();
        JsonObject s = u == null ? null : show(r, "id");
        if (s != null) {
            addOnce(r, list(s, "zan"), str(u, "id"), "点赞成功", "您已经赞过了");
        }
    }

    static void commentLike(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String id = r.param("id", "");
        for (JsonElement e : list("shows")) {
            JsonObject c = find(list(e.getAsJsonObject(), "comments"), "id", id);
            if (c != null) {
                addOnce(r, list(c, "zan"), str(u, "id"), "点赞成功", "您已经赞过了");
                return;
            }
        }
        r.error(300, "评论不存在");
    }

    /** Follow (collect) a show, or cancel it. */
    static void collect(Req r, boolean on) {
        JsonObject u = r.requireUser();
        JsonObject s = u == null ? null : show(r, "id");
        if (s == null) {
            return;
        }
        JsonArray arr = list(s, "collects");
        String id = str(u, "id");
        if (on) {
            addOnce(r, arr, id, "关注成功", "已关注");
        } else if (!contains(arr, id)) {
            r.error(300, "未关注");
        } else {
            StubServer.remove(arr, id);
            r.reply(null, "取消关注成功");
        }
    }

    /** Report types 1..5, or 99 with a reason. */
    static void report(Req r) {
        JsonObject u = r.requireUser();
        JsonObject s = u == null ? null : show(r, "id");
        if (s == null) {
            return;
        }
        int type = r.intParam("type", 0);
        String reason = r.param("reason", "");
        if (type != 99 && (type < 1 || type > 5)) {
            r.error(300, "请选择举报类型");
        } else if (type == 99 && reason.isEmpty()) {
            r.error(300, "请填写举报原因");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("showId", str(s, "id"));
            o.addProperty("memberId", str(u, "id"));
            o.addProperty("type", type);
            o.addProperty("reason", reason);
            o.addProperty("time", now());
            list("showReports").add(o);
            r.reply(null, "举报成功");
        }
    }

    static void delete(Req r) {
        JsonObject u = r.requireUser();
        JsonObject s = u == null ? null : show(r, "id");
        if (s == null) {
            return;
        }
        if (!str(s, "memberId").equals(str(u, "id"))) {
            r.error(300, "只能删除自己的秀");
            return;
        }
        list("shows").remove(s);
        r.reply(null, "删除成功");
    }

    /** A comment on a show (targetType 2). */
    static void addComment(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String content = r.param("content", "");
        JsonObject s = find(list("shows"), "id", r.param("targetId", ""));
        if (r.intParam("targetType", 0) != 2 || s == null) {
            r.error(300, "评论对象不存在");
        } else if (content.isEmpty()) {
            r.error(300, "评论不能为空");
        } else {
            JsonArray comments = list(s, "comments");
            JsonObject c = new JsonObject();
            c.addProperty("id", StubServer.nextId("shows", "comments", "id"));
            c.addProperty("memberId", str(u, "id"));
            c.addProperty("des", content);
            c.addProperty("time", now());
            c.add("zan", new JsonArray());
            comments.add(c);
            r.reply(null, "评论成功");
        }
    }

    /**
     * A new show: status2 1 with picture files "file" (kept and served back), or 2 with coverUrl and
     * videoUrl; status1 is the type; goodsId is kept for product and origin shows.
     */
    static void addShow(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        int status2 = r.intParam("status2", 1);
        int type = r.intParam("status1", 0);
        String goodsId = r.param("goodsId", "");
        if (find(list("showTypes"), "type", String.valueOf(type)) == null) {
            r.error(300, "请选择秀的类型");
            return;
        }
        if (type != 1 && Shapes.shopOf(u) == null) {
            r.error(300, "开店后才能发布该类型的秀");
            return;
        }
        if (!goodsId.isEmpty()) {
            JsonObject g = find(list("goods"), "id", goodsId);
            if (g == null || !str(g, "shopId").equals(str(Shapes.shopOf(u), "id"))) {
                r.error(300, "商品不存在");
                return;
            }
        }
        JsonArray pictures = SellerApi.saveAll(r, "file");
        if (status2 == 1 && pictures.size() == 0) {
            r.error(300, "请选择图片");
            return;
        } else if (status2 == 1 && pictures.size() > 9) {
            r.error(300, "最多只能上传9张图片");
            return;
        } else if (status2 == 2 && r.param("videoUrl", "").isEmpty()) {
            r.error(300, "请上传视频");
            return;
        }
        String des = r.param("des", "");
        JsonObject s = new JsonObject();
        s.addProperty("id", StubServer.nextId(list("shows"), "id"));
        s.addProperty("memberId", str(u, "id"));
        s.addProperty("type", type);
        s.addProperty("status2", status2);
        s.addProperty("title", des.length() > 20 ? des.substring(0, 20) : des);
        s.addProperty("des", des);
        s.add("pictures", pictures);
        if (status2 == 2) {
            s.addProperty("coverUrl", r.param("coverUrl", ""));
            s.addProperty("videoUrl", r.param("videoUrl", ""));
        }
        s.addProperty("goodsId", goodsId);
        s.addProperty("time", now());
        s.addProperty("visitCount", 0);
        s.add("zan", new JsonArray());
        s.add("collects", new JsonArray());
        s.add("comments", new JsonArray());
        list("shows").add(s);
        r.reply(null, "发表成功");
    }

    /** The video cloud's stand-in (com.qupai.cloud.VideoCloud): keeps the file "file" and answers its URL. */
    static void videoCloudUpload(Req r) {
        Req.Upload file = r.upload("file");
        if (file == null || file.data.length == 0) {
            r.error(300, "请选择文件");
            return;
        }
        r.reply(new JsonPrimitive(StubServer.saveFile(file.fileName, file.data)));
    }

    /** The nearest open shop within 10 km of (lat, lng). */
    static void singleShop(Req r) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.param("lat", ""));
            lng = Double.parseDouble(r.param("lng", ""));
        } catch (NumberFormatException e) {
            r.error(300, "位置参数错误");
            return;
        }
        JsonObject best = null;
        for (JsonElement e : list("shops")) {
            JsonObject s = e.getAsJsonObject();
            if (bool(s, "openState") && HomeApi.distance(s, lat, lng) <= 10000
                    && (best == null || HomeApi.distance(s, lat, lng) < HomeApi.distance(best, lat, lng))) {
                best = s;
            }
        }
        if (best == null) {
            r.error(300, "周边没有店铺");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("shopId", str(best, "id"));
        o.addProperty("shopName", str(best, "name"));
        o.addProperty("address", str(best, "address"));
        r.reply(o);
    }

    // ---- author page ----

    /** OtherInfo.data: another member's profile as the signed-in user (if any) sees it. */
    static void memberInfo2(Req r) {
        JsonObject u = find(list("users"), "id", r.param("id", ""));
        if (u == null) {
            r.error(300, "用户不存在");
            return;
        }
        JsonObject me = r.user();
        JsonObject info = Shapes.userInfo(u);
        JsonObject o = new JsonObject();
        o.addProperty("nickName", str(info, "nickName"));
        o.addProperty("icon", icon(info));
        o.addProperty("signature", str(info, "signature"));
        o.addProperty("follow", String.valueOf(num(info, "follow")));
        o.addProperty("fans", String.valueOf(num(info, "fans")));
        o.addProperty("hasOpenShop", bool(info, "hasOpenShop"));
        o.addProperty("self", me != null && str(me, "id").equals(str(u, "id")));
        o.addProperty("guanzhu", me != null && contains(list(me, "follows"), str(u, "id")));
        r.reply(o);
    }

    /** SellerShopBean.data: a member's shop with its goods on shelf and carousel. */
    static void previewMemberShop(Req r) {
        JsonObject u = find(list("users"), "id", r.param("memberId", ""));
        JsonObject shop = u == null ? null : Shapes.shopOf(u);
        if (shop == null) {
            r.error(300, "该用户还没有开通店铺");
            return;
        }
        r.reply(Shapes.shopPage(shop, true));
    }

    /** OpenImBean.data: the signed-in user's IM account and the other member's id. */
    static void memberOpenIm(Req r) {
        JsonObject me = r.requireUser();
        if (me == null) {
            return;
        }
        JsonObject other = find(list("users"), "id", r.param("memberId", ""));
        if (other == null || other == me) {
            r.error(300, "无法与该用户聊天");
            return;
        }
        JsonObject data = new JsonObject();
        data.add("openImMySelf", SellerApi.imAccount(me, true));
        data.add("openImOther", SellerApi.imAccount(other, false));
        r.reply(data);
    }
}

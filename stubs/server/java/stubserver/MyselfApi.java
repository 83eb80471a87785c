// Stand-in for the app's backend: profile edits (avatar, nickname, signature, sex, interests, bound
// phone) and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.StubServer.list;
import static stubserver.StubServer.route;
import static stubserver.StubServer.str;

/**
 * Every handler that register binds to a path, except feedbackAdd, starts with requireUser and
 * returns when it gives null; the editing handlers then check their params, reply code 300 on a
 * bad one, and otherwise change the signed-in user's object in place before replying success.
 * Favourite categories are kept as category ids under favoriteCategories: an update first removes
 * the id and adds it back only for bSelect "true", so this path never stores an id twice. Feedback
 * rows take the next id of the feedbacks list, with an empty memberId when nobody is signed in.
 */
final class MyselfApi {

    private MyselfApi() {
    }

    static void register() {
        route("/gc_community/member/center/appUploadImageHeader.do", MyselfApi::uploadImageHeader);
        route("/gc_community/member/center/updateNickName.do", MyselfApi::updateNickName);
        route("/gc_community/member/center/updateSignature.do", MyselfApi::updateSignature);
        route("/gc_community/member/center/updateSex.do", MyselfApi::updateSex);
        route("/gc_community/member/center/getMyFavoriteCategoryList.do", MyselfApi::favoriteCategoryList);
        route("/gc_community/member/center/updateMyFavoriteCategory.do", MyselfApi::updateFavoriteCategory);
        route("/gc_community/client/bondPhone.do", MyselfApi::bondPhone);
        route("/gc_community_test/backend/feedback/add.do", MyselfApi::feedbackAdd);
    }

    /** Keeps the uploaded picture (part "file") as the member's icon; data is its URL (BGBean). */
    static void uploadImageHeader(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        Req.Upload file = r.upload("file");
        if (file == null || file.data.length == 0) {
            r.error(300, "请选择图片");
            return;
        }
        String url = StubServer.saveFile(file.fileName, file.data);
        u.addProperty("icon", url);
        r.reply(new JsonPrimitive(url), "上传成功");
    }

    static void updateNickName(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String nickName = r.param("nickName", "");
        if (nickName.isEmpty()) {
            r.error(300, "昵称不能为空");
            return;
        }
        u.addProperty("nickName", nickName);
        r.reply(null, "修改成功");
    }

    static void updateSignature(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        u.addProperty("signature", r.param("signature", ""));
        r.reply(null, "修改成功");
    }

    /** sex: 0 secret, 1 male, 2 female. */
    static void updateSex(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        int sex = r.intParam("sex", -1);
        if (sex < 0 || sex > 2) {
            r.error(300, "性别参数错误");
            return;
        }
        u.addProperty("sex", sex);
        r.reply(null, "修改成功");
    }

    /** Top-level categories with bSelected for the member's favourites (InterestsBean.data). */
    static void favoriteCategoryList(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        JsonArray favorites = list(u, "favoriteCategories");
        JsonArray data = GoodsApi.topCategories();
        for (JsonElement e : data) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("bSelected", StubServer.contains(favorites, str(o, "id")));
        }
        r.reply(data);
    }

    /** Adds (bSelect=true) or removes (false) a favourite category. */
    static void updateFavoriteCategory(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String id = r.param("categoryId", "");
        String select = r.param("bSelect", "");
        if (StubServer.find(list("categories"), "id", id) == null) {
            r.error(300, "分类不存在");
            return;
        }
        if (!"true".equals(select) && !"false".equals(select)) {
            r.error(300, "参数错误");
            return;
        }
        JsonArray favorites = list(u, "favoriteCategories");
        StubServer.remove(favorites, id);
        if ("true".equals(select)) {
            favorites.add(id);
        }
        r.reply(null, "修改成功");
    }

    /** Binds a phone to the signed-in member with the SMS code of type v_bondPhone. */
    static void bondPhone(Req r) {
        JsonObject u = r.requireUser();
        if (u == null) {
            return;
        }
        String phone = r.param("phone", "");
        JsonObject owner = AccountApi.userByAccount(phone);
        if (!phone.matches("\\d{11}")) {
            r.error(300, "请输入正确手机号码");
        } else if (owner != null && owner != u) {
            r.error(300, "该手机号已被绑定");
        } else if (!AccountApi.takeCode(phone, "v_bondPhone", r.param("code", ""))) {
            r.error(300, "验证码错误");
        } else {
            u.addProperty("mobile", phone);
            r.reply(null, "绑定成功");
        }
    }

    /** Stores a feedback text (with the member id when signed in). */
    static void feedbackAdd(Req r) {
        String content = r.param("content", "");
        if (content.isEmpty()) {
            r.error(300, "请输入反馈内容");
            return;
        }
        JsonArray feedbacks = list("feedbacks");
        JsonObject f = new JsonObject();
        f.addProperty("id", StubServer.nextId(feedbacks, "id"));
        JsonObject u = r.user();
        f.addProperty("memberId", u == null ? "" : str(u, "id"));
        f.addProperty("content", content);
        feedbacks.add(f);
        r.reply(null, "感谢您的反馈");
    }
}

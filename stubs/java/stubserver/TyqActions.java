// Part of the replacement for the app's HTTP server (not app code): the peer circle and IM actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Peer circle (同业圈) and IM: the circle tab's message summary, friends and the IM user info they
 * need, the content a doctor can recommend in a chat.
 * <p>
 * Records: "messages" (doctorId = receiver, type 2 = friend application, isread) and "friends"
 * (userId = owner, friendId, friendType 2 = doctor, friendRemark). A friend's name, image and IM
 * account are read from the friend's account when answering, so they follow profile changes.
 */
class TyqActions {

    private final Actions a;

    private TyqActions(Actions actions) {
        this.a = actions;
    }

    static void register(Actions actions) {
        TyqActions t = new TyqActions(actions);
        actions.table.put(11108, t::circleSummary);
        actions.table.put(10620, t::friends);
        actions.table.put(60204, t::userInfos);
        actions.table.put(10625, t::recommendable);
        // ---- friends (job 64)
        actions.table.put(10615, t::addFriend);
        actions.table.put(10616, t::friends);
        actions.table.put(10618, t::deleteFriend);
        actions.table.put(10613, t::memberDetail);
        actions.table.put(10619, t::remark);
    }

    // ====================================================================== friends

    /**
     * 10615: a friend application to the doctor with this mobile (or friendId), stored as a type-2
     * message for them; they accept it from their applications list.
     */
    private JsonObject addFriend(JsonObject req) throws ApiException {
        JsonObject me = a.store.findById(myId(req));
        if (me == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "请先登录");
        }
        String mobile = Actions.str(req, "mobile");
        JsonObject target = mobile != null && !mobile.isEmpty() ? a.store.findByMobile(mobile)
                : a.store.findById(Actions.integer(req, "friendId"));
        if (target == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "该手机号尚未注册");
        }
        int targetId = target.get("id").getAsInt();
        if (targetId == me.get("id").getAsInt()) {
            throw new ApiException(ApiException.BAD_REQUEST, "无法添加自己为好友");
        }
        if (friendRecord(me.get("id").getAsInt(), targetId) != null) {
            throw new ApiException(ApiException.BAD_REQUEST, "你们已经是好友了");
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("doctorId", targetId);
        apply.addProperty("type", 2);
        String name = Actions.str(me, "name");
        apply.addProperty("title", "好友申请");
        apply.addProperty("content", (name == null || name.isEmpty() ? Actions.str(me, "mobile") : name) + "申请添加您为好友");
        apply.addProperty("deviantId", me.get("id").getAsInt());
        apply.addProperty("deviantName", name);
        apply.addProperty("deviantImg", Actions.str(me, "image"));
        apply.addProperty("allowSee", Actions.integer(req, "allowSee"));
        apply.addProperty("isread", 0);
        apply.addProperty("isAgree", 0);
        apply.addProperty("time", now());
        a.store.saveRecord("messages", apply);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "好友申请已发送");
        return res;
    }

    /** 10618: removes the friend record id of mine, and me from their friends. */
    private JsonObject deleteFriend(JsonObject req) throws ApiException {
        int me = myId(req);
        JsonObject f = a.store.findRecord("friends", Actions.integer(req, "id"));
        if (f == null || Actions.integer(f, "userId") != me) {
            throw new ApiException(ApiException.NOT_FOUND, "好友不存在或已删除");
        }
        a.store.deleteRecord("friends", f.get("id").getAsInt());
        JsonObject back = friendRecord(Actions.integer(f, "friendId"), me);
        if (back != null) {
            a.store.deleteRecord("friends", back.get("id").getAsInt());
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    /**
     * 10613: a doctor's card as I see them (by friendId, else by IM account): relationType 2 with
     * my record's id and remark when we are friends, else 0.
     */
    private JsonObject memberDetail(JsonObject req) throws ApiException {
        int me = myId(req);
        JsonObject doctor = a.store.findById(Actions.integer(req, "friendId"));
        if (doctor == null) {
            String accid = Actions.str(req, "neteaseId");
            for (JsonObject d : a.store.accounts()) {
                if (accid != null && accid.equals(Actions.str(d, "neteaseId"))) {
                    doctor = d;
                }
            }
        }
        if (doctor == null) {
            throw new ApiException(ApiException.NOT_FOUND, "该用户不存在");
        }
        JsonObject f = friendRecord(me, doctor.get("id").getAsInt());
        JsonObject member;
        if (f != null) {
            member = friendView(f);
        } else {
            JsonObject stranger = new JsonObject();
            stranger.addProperty("userId", me);
            stranger.addProperty("friendId", doctor.get("id").getAsInt());
            stranger.addProperty("friendType", 2);
            stranger.addProperty("relationType", 0);
            member = friendView(stranger);
        }
        member.addProperty("userType", 2);
        JsonObject res = new JsonObject();
        res.add("member", member);
        return res;
    }

    /** 10619: my remark name for the friend record id. */
    private JsonObject remark(JsonObject req) throws ApiException {
        JsonObject f = a.store.findRecord("friends", Actions.integer(req, "id"));
        if (f == null) {
            throw new ApiException(ApiException.NOT_FOUND, "好友不存在或已删除");
        }
        String remark = Actions.str(req, "nickName");
        f.addProperty("friendRemark", remark == null ? "" : remark.trim());
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "修改成功");
        return res;
    }

    // ====================================================================== circle tab, IM users

    /**
     * 11108: one summary row per message type addressed to me (the circle tab reads type 2, friend
     * applications): the newest row's content and time, and how many are unread.
     */
    private JsonObject circleSummary(JsonObject req) throws ApiException {
        int me = a.me(req).get("id").getAsInt();
        Map<Integer, JsonObject> byType = new LinkedHashMap<>();
        for (JsonObject m : a.store.records("messages")) {
            if (Actions.integer(m, "doctorId") != me) {
                continue;
            }
            int type = Actions.integer(m, "type");
            JsonObject row = byType.get(type);
            if (row == null) {
                // records are kept newest first
                row = m.deepCopy();
                row.addProperty("noreadNum", 0);
                byType.put(type, row);
            }
            if (Actions.integer(m, "isread") == 0) {
                row.addProperty("noreadNum", Actions.integer(row, "noreadNum") + 1);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : byType.values()) {
            list.add(row);
        }
        JsonObject res = new JsonObject();
        res.add("recordList", list);
        return res;
    }

    /** 10620 (and 10616): my friends, with each friend's current name, image and IM account. */
    private JsonObject friends(JsonObject req) throws ApiException {
        int me = a.me(req).get("id").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonObject f : friendsOf(me)) {
            list.add(friendView(f));
        }
        JsonObject res = new JsonObject();
        res.add("recordList", list);
        if (list.size() == 0) {
            res.addProperty("errMsg", "暂无好友");
        }
        return res;
    }

    /** 60204: the IM user info (NimUserBean) of the accounts in neteaseIdList that the server knows. */
    private JsonObject userInfos(JsonObject req) {
        JsonArray list = new JsonArray();
        JsonElement ids = req.get("neteaseIdList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject user = userByNeteaseId(id.getAsString());
                if (user != null) {
                    list.add(user);
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("recordList", list);
        return res;
    }

    /**
     * 10625: content to recommend in a chat, from the data file's "recommendContents"; type 1 asks
     * for products (type 1 items), anything else for articles.
     */
    private JsonObject recommendable(JsonObject req) {
        boolean shop = Actions.integer(req, "type") == 1;
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : a.data.getArray("recommendContents")) {
            JsonObject item = e.getAsJsonObject();
            if ((Actions.integer(item, "type") == 1) == shop) {
                items.add(item);
            }
        }
        JsonObject res = Actions.page(items, 0);
        if (items.isEmpty()) {
            res.addProperty("errMsg", shop ? "暂无可推荐的商品" : "暂无可推荐的文章");
        }
        return res;
    }

    // ====================================================================== helpers

    /** The requester: userId, else doctorId. */
    static int myId(JsonObject req) throws ApiException {
        int id = Actions.integer(req, "userId");
        if (id == 0) {
            id = Actions.integer(req, "doctorId");
        }
        if (id == 0) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "请先登录");
        }
        return id;
    }

    JsonObject friendRecord(int owner, int friendId) {
        for (JsonObject f : friendsOf(owner)) {
            if (Actions.integer(f, "friendId") == friendId) {
                return f;
            }
        }
        return null;
    }

    List<JsonObject> friendsOf(int owner) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : a.store.records("friends")) {
            if (Actions.integer(f, "userId") == owner) {
                list.add(f);
            }
        }
        return list;
    }

    /** The friend record as FriendsBean, filled from the friend's account. */
    JsonObject friendView(JsonObject f) {
        JsonObject view = f.deepCopy();
        JsonObject doctor = a.store.findById(Actions.integer(f, "friendId"));
        if (doctor != null) {
            String name = Actions.str(doctor, "name");
            String remark = Actions.str(f, "friendRemark");
            view.addProperty("name", name);
            // the name I see: my remark for them, else their own
            view.addProperty("nickName", remark == null || remark.isEmpty() ? name : remark);
            view.addProperty("image", Actions.str(doctor, "image"));
            view.addProperty("mobile", Actions.str(doctor, "mobile"));
            view.addProperty("accid", Actions.str(doctor, "neteaseId"));
            view.addProperty("sex", Actions.integer(doctor, "sex"));
        }
        return view;
    }

    /** NimUserBean of the doctor account with this IM account, or null. */
    JsonObject userByNeteaseId(String neteaseId) {
        for (JsonObject d : a.store.accounts()) {
            if (neteaseId != null && neteaseId.equals(Actions.str(d, "neteaseId"))) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", d.get("id").getAsInt());
                u.addProperty("userType", 2);
                u.addProperty("nickName", Actions.str(d, "name"));
                u.addProperty("sex", Actions.integer(d, "sex"));
                u.addProperty("image", Actions.str(d, "image"));
                u.addProperty("neteaseId", neteaseId);
                u.addProperty("mobile", Actions.str(d, "mobile"));
                return u;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

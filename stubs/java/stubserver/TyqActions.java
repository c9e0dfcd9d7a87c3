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
            view.addProperty("name", name);
            view.addProperty("nickName", name);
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

// Part of the replacement for the app's HTTP server (not app code): the peer circle and IM actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * Peer circle (同业圈) and IM: the circle tab's message summary, friends and the IM user info they
 * need, the content a doctor can recommend in a chat.
 * <p>
 * Records: "messages" (doctorId = receiver, type 2 = friend application, isread) and "friends"
 * (userId = owner, friendId, friendType 2 = doctor, friendRemark). A friend's name, image and IM
 * account are read from the friend's account when answering, so they follow profile changes.
 * <p>
 * Groups: "groups" records (teamid, tid, userId/accid/ownerName = owner, groupName, nickNames:
 * accid to group nickname). Their members and their owner are the IM team's (the IM stand-in's
 * {@link LocalServer}, which the backend drives as it would drive the IM server's API); a group whose
 * IM team is gone is dismissed. Chat rooms: the data file's "chatRooms", created in the IM stand-in
 * when first asked for, with their online counts read from it.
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
        // ---- friends
        actions.table.put(10615, t::addFriend);
        actions.table.put(10616, t::friends);
        actions.table.put(10618, t::deleteFriend);
        actions.table.put(10613, t::memberDetail);
        actions.table.put(10619, t::remark);
        // ---- groups
        actions.table.put(10605, t::createGroup);
        actions.table.put(10606, t::changeMembers);
        actions.table.put(10608, t::renameGroup);
        actions.table.put(10609, t::groupMembers);
        actions.table.put(10610, t::changeOwner);
        actions.table.put(10611, t::groupNick);
        // ---- chat rooms and search
        actions.table.put(10602, t::chatRooms);
        actions.table.put(10630, t::search);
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
        apply.addProperty("time", Actions.now());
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

    // ====================================================================== groups

    /** First team id handed out; a group's team id is this plus its record id. */
    private static final int TEAM_ID_BASE = 600000;

    /**
     * 10605: a group from the creator's group bean: the members (a JSON array of IM accounts,
     * the creator first) become the IM team; the reply carries its team id.
     */
    private JsonObject createGroup(JsonObject req) throws ApiException {
        JsonObject owner = a.store.findById(Actions.integer(req, "patientId"));
        JsonObject group = Actions.obj(req, "group");
        if (owner == null || group == null) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "请先登录");
        }
        String name = Actions.str(group, "groupName");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入群名称");
        }
        String ownerAccid = Actions.str(owner, "neteaseId");
        List<String> members = accids(Actions.str(group, "members"));
        members.remove(ownerAccid);
        if (members.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择成员");
        }
        JsonObject record = new JsonObject();
        record.addProperty("groupName", name.trim());
        record.addProperty("groupMsg", Actions.str(group, "groupMsg"));
        record.addProperty("groupJoinmode", Actions.integer(group, "groupJoinmode"));
        record.addProperty("groupMagree", Actions.str(group, "groupMagree"));
        record.add("nickNames", new JsonObject());
        record = a.store.saveRecord("groups", record);
        String tid = String.valueOf(TEAM_ID_BASE + record.get("id").getAsInt());
        record.addProperty("teamid", Integer.parseInt(tid));
        record.addProperty("tid", tid);
        LocalServer.createTeam(tid, name.trim(), ownerAccid, members);
        JsonObject res = new JsonObject();
        res.addProperty("tid", tid);
        res.addProperty("errMsg", "创建成功");
        return res;
    }

    /**
     * 10606: type 1 adds the members (IM accounts) to the group, type 2 removes them; only the
     * group's owner (the owner field) may, and the owner cannot be removed.
     */
    private JsonObject changeMembers(JsonObject req) throws ApiException {
        String tid = Actions.str(req, "tid");
        List<String> team = liveGroup(tid);
        checkOwner(tid, Actions.str(req, "owner"), "只有群主可以管理成员");
        List<String> members = accids(Actions.str(req, "members"));
        if (members.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择成员");
        }
        int type = Actions.integer(req, "type");
        if (type == 1) {
            LocalServer.addTeamMembers(tid, members);
        } else if (type == 2) {
            if (members.contains(team.get(0))) {
                throw new ApiException(ApiException.BAD_REQUEST, "群主不能退出，请先转让群主");
            }
            LocalServer.removeTeamMembers(tid, members);
        } else {
            throw new ApiException(ApiException.BAD_REQUEST, "操作类型错误");
        }
        return new JsonObject();
    }

    /** 10608: the group's new name, set by its owner. */
    private JsonObject renameGroup(JsonObject req) throws ApiException {
        String tid = Actions.str(req, "tid");
        liveGroup(tid);
        checkOwner(tid, Actions.str(req, "owner"), "只有群主可以修改群名称");
        String name = Actions.str(req, "tname");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入群名称");
        }
        groupRecord(tid).addProperty("groupName", name.trim());
        LocalServer.renameTeam(tid, name.trim());
        return new JsonObject();
    }

    /** 10609: the groups of tids (a JSON array), each with its members, the owner first. */
    private JsonObject groupMembers(JsonObject req) throws ApiException {
        JsonArray list = new JsonArray();
        for (String tid : accids(Actions.str(req, "tids"))) {
            JsonObject group = groupView(tid);
            if (group != null) {
                list.add(group);
            }
        }
        JsonObject res = new JsonObject();
        res.add("recordList", list);
        return res;
    }

    /** 10610: the owner hands the group to a member; leave 1 also takes the old owner out. */
    private JsonObject changeOwner(JsonObject req) throws ApiException {
        String tid = Actions.str(req, "tid");
        liveGroup(tid);
        String owner = Actions.str(req, "owner");
        checkOwner(tid, owner, "只有群主可以转让群");
        if (!LocalServer.transferTeam(tid, Actions.str(req, "newowner"))) {
            throw new ApiException(ApiException.BAD_REQUEST, "新群主必须是群成员");
        }
        if (Actions.integer(req, "leave") == 1) {
            List<String> old = new ArrayList<>();
            old.add(owner);
            LocalServer.removeTeamMembers(tid, old);
        }
        return new JsonObject();
    }

    /** 10611: a member's nickname in the group. */
    private JsonObject groupNick(JsonObject req) throws ApiException {
        String tid = Actions.str(req, "tid");
        List<String> members = liveGroup(tid);
        String accid = Actions.str(req, "accid");
        if (!members.contains(accid)) {
            throw new ApiException(ApiException.NOT_FOUND, "您不在该群中");
        }
        String nick = Actions.str(req, "nick");
        groupRecord(tid).getAsJsonObject("nickNames").addProperty(accid, nick == null ? "" : nick.trim());
        return new JsonObject();
    }

    /** The members of a live group (owner first); else "the group is dismissed". */
    private List<String> liveGroup(String tid) throws ApiException {
        List<String> members = groupRecord(tid) == null ? null : LocalServer.teamMembers(tid);
        if (members == null) {
            throw new ApiException(ApiException.NOT_FOUND, "该群已解散");
        }
        return members;
    }

    private void checkOwner(String tid, String owner, String message) throws ApiException {
        if (owner == null || !owner.equals(LocalServer.teamMembers(tid).get(0))) {
            throw new ApiException(ApiException.BAD_REQUEST, message);
        }
    }

    JsonObject groupRecord(String tid) {
        for (JsonObject g : a.store.records("groups")) {
            if (tid != null && tid.equals(Actions.str(g, "tid"))) {
                return g;
            }
        }
        return null;
    }

    /** The group as GroupBean with its owner and members from the IM team, or null if dismissed. */
    JsonObject groupView(String tid) {
        JsonObject record = groupRecord(tid);
        List<String> members = record == null ? null : LocalServer.teamMembers(tid);
        if (members == null) {
            return null;
        }
        JsonObject view = record.deepCopy();
        view.remove("nickNames");
        view.remove("tid");
        JsonObject owner = accountByAccid(members.get(0));
        view.addProperty("accid", members.get(0));
        view.addProperty("ownerType", 2);
        view.addProperty("userId", owner == null ? 0 : owner.get("id").getAsInt());
        view.addProperty("ownerName", owner == null ? members.get(0) : Actions.str(owner, "name"));
        JsonArray list = new JsonArray();
        for (String accid : members) {
            list.add(memberView(accid, record.getAsJsonObject("nickNames")));
        }
        view.add("memberList", list);
        return view;
    }

    /** A group member as MemberBean: the doctor's account, with their nickname in the group. */
    private JsonObject memberView(String accid, JsonObject nickNames) {
        JsonObject m = new JsonObject();
        JsonObject doctor = accountByAccid(accid);
        String nick = Actions.str(nickNames, accid);
        m.addProperty("neteaseId", accid);
        m.addProperty("groupNickName", nick);
        m.addProperty("nickName", nick);
        if (doctor != null) {
            m.addProperty("id", doctor.get("id").getAsInt());
            m.addProperty("userId", doctor.get("id").getAsInt());
            m.addProperty("userType", 2);
            m.addProperty("name", Actions.str(doctor, "name"));
            m.addProperty("mobile", Actions.str(doctor, "mobile"));
            m.addProperty("sex", Actions.integer(doctor, "sex"));
            m.addProperty("image", Actions.str(doctor, "image"));
        } else {
            m.addProperty("name", accid);
        }
        return m;
    }

    JsonObject accountByAccid(String accid) {
        for (JsonObject d : a.store.accounts()) {
            if (accid != null && accid.equals(Actions.str(d, "neteaseId"))) {
                return d;
            }
        }
        return null;
    }

    /** IM accounts from a JSON array text, or from one account / a comma-separated list. */
    static List<String> accids(String text) {
        List<String> list = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return list;
        }
        text = text.trim();
        if (text.startsWith("[")) {
            for (JsonElement e : com.google.gson.JsonParser.parseString(text).getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty() && !list.contains(e.getAsString().trim())) {
                    list.add(e.getAsString().trim());
                }
            }
        } else {
            for (String s : text.split(",")) {
                if (!s.trim().isEmpty() && !list.contains(s.trim())) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    // ====================================================================== chat rooms, search

    /** 10602: the chat rooms, with how many are in each now. */
    private JsonObject chatRooms(JsonObject req) throws ApiException {
        a.me(req);
        JsonArray list = new JsonArray();
        for (JsonObject room : rooms()) {
            list.add(room);
        }
        JsonObject res = new JsonObject();
        res.add("recordList", list);
        if (list.size() == 0) {
            res.addProperty("errMsg", "暂无聊天室");
        }
        return res;
    }

    /**
     * The data file's chat rooms as ChatroomBean; each is made in the IM stand-in (its creator
     * one fixed member, the first of adminAccids) if it is not there yet.
     */
    private List<JsonObject> rooms() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.data.getArray("chatRooms")) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            String roomId = room.get("roomid").getAsString();
            if (!LocalServer.hasChatRoom(roomId)) {
                ChatRoomInfo info = new ChatRoomInfo();
                info.setRoomId(roomId);
                info.setName(Actions.str(room, "name"));
                info.setAnnouncement(Actions.str(room, "announcement"));
                String creator = Actions.str(room, "adminAccids").split(",")[0].trim();
                info.setCreator(creator);
                info.setValidFlag(1);
                ChatRoomMember member = new ChatRoomMember();
                member.setAccount(creator);
                member.setNick(Actions.str(room, "creatorName"));
                member.setMemberType(MemberType.CREATOR);
                Map<String, Object> extension = new LinkedHashMap<>();
                extension.put("name", Actions.str(room, "creatorName"));
                extension.put("userType", 2);
                extension.put("sex", 0);
                member.setExtension(extension);
                List<ChatRoomMember> members = new ArrayList<>();
                members.add(member);
                LocalServer.createChatRoom(info, members);
            }
            room.remove("creatorName");
            room.addProperty("onlineCount", LocalServer.chatRoomOnlineCount(roomId));
            list.add(room);
        }
        return list;
    }

    /**
     * 10630: my friends (name, remark or mobile), my groups (name) and the chat rooms (name)
     * containing the keyword.
     */
    private JsonObject search(JsonObject req) throws ApiException {
        int me = a.me(req).get("id").getAsInt();
        String keyword = Actions.str(req, "keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入搜索关键字");
        }
        keyword = keyword.trim();
        JsonArray friends = new JsonArray();
        for (JsonObject f : friendsOf(me)) {
            JsonObject view = friendView(f);
            if (contains(view, keyword, "name", "nickName", "mobile")) {
                friends.add(view);
            }
        }
        String myAccid = Actions.str(a.store.findById(me), "neteaseId");
        JsonArray groups = new JsonArray();
        for (JsonObject g : a.store.records("groups")) {
            JsonObject view = groupView(Actions.str(g, "tid"));
            if (view != null && LocalServer.teamMembers(Actions.str(g, "tid")).contains(myAccid)
                    && contains(view, keyword, "groupName")) {
                view.remove("memberList");
                groups.add(view);
            }
        }
        JsonArray rooms = new JsonArray();
        for (JsonObject room : rooms()) {
            if (contains(room, keyword, "name")) {
                rooms.add(room);
            }
        }
        JsonObject res = new JsonObject();
        res.add("friendsList", friends);
        res.add("groupList", groups);
        res.add("chatroomList", rooms);
        return res;
    }

    private static boolean contains(JsonObject o, String keyword, String... keys) {
        for (String key : keys) {
            String value = Actions.str(o, key);
            if (value != null && value.contains(keyword)) {
                return true;
            }
        }
        return false;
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

    /** NimUserBean of the doctor account (userType 2) or data-file patient (userType 1) with this IM account, or null. */
    JsonObject userByNeteaseId(String neteaseId) {
        List<JsonObject> users = a.store.accounts();
        int doctors = users.size();
        for (JsonElement e : a.data.getArray("patients")) {
            users.add(e.getAsJsonObject());
        }
        for (int i = 0; i < users.size(); i++) {
            JsonObject d = users.get(i);
            if (neteaseId != null && neteaseId.equals(Actions.str(d, "neteaseId"))) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", d.get("id").getAsInt());
                u.addProperty("userType", i < doctors ? 2 : 1);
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

}

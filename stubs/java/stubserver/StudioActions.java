// Part of the replacement for the app's HTTP server (not app code): the studio actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The doctor's studio: the dashboard (120201) and achievements (120202), the consult service
 * settings (120303-120310), the service orders patients placed (120301, 120302, 61121-61125) and
 * the doctor team (101113-101119).
 * <p>
 * Orders are the patients' own records: the data file's "studioOrders" are copied, with new ids,
 * to a doctor the first time the server needs that doctor's orders. Settings and teams are what
 * the app sent. Order tabs (request orderStatus): 1 = to serve (serviceStatus 3 or 4), 2 = done
 * (5, 8 or 9), 3 = refunds (6 or 7).
 */
public class StudioActions {

    /** Error code the add-member screen answers with a "force add" confirm dialog. */
    public static final int MEMBER_IN_OTHER_TEAM = 11040302;

    private static final String ORDERS = "serviceOrders";
    private static final String SETTINGS = "studioSettings";
    private static final String TEAMS = "doctorTeams";
    private static final int[] PACKAGE_MONTHS = {1, 3, 6, 12};

    private final Actions a;
    private final Set<Integer> seeded = new LinkedHashSet<>();
    private int nextSubId = 70001;

    private StudioActions(Actions actions) {
        this.a = actions;
    }

    /** Adds the studio rows to the table. */
    public static void register(Actions actions) {
        StudioActions s = new StudioActions(actions);
        actions.table.put(120201, s::home);
        actions.table.put(120202, s::achievementPage);
        actions.table.put(120303, s.saveSetting("doctorServiceChat"));
        actions.table.put(120307, s.getSetting("doctorServiceChat"));
        actions.table.put(120304, s.saveSetting("doctorServiceMobile", "doctorServiceScheduleList"));
        actions.table.put(120308, s.getSetting("doctorServiceMobile", "doctorServiceScheduleList"));
        actions.table.put(120305, s.saveSetting("doctorServiceAppointment"));
        actions.table.put(120309, s.getSetting("doctorServiceAppointment"));
        actions.table.put(120306, s::savePackages);
        actions.table.put(120310, s::packages);
        actions.table.put(120301, s::orders);
        actions.table.put(120302, s::orderDetail);
        actions.table.put(61121, s::finishOrder);
        actions.table.put(61122, s::patientMobile);
        actions.table.put(61124, s::finishAppointment);
        actions.table.put(61125, s::serviceRecords);
        actions.table.put(101118, s::teamIntro);
        actions.table.put(101113, s::saveTeam);
        actions.table.put(101117, s::myTeam);
        actions.table.put(101114, s::addMember);
        actions.table.put(101115, s::deleteMembers);
        actions.table.put(101119, s::dissolveTeam);
    }

    // ====================================================================== dashboard, achievements

    /** 120201: open orders per service, my team and the achievement figures. */
    private JsonObject home(JsonObject req) throws ApiException {
        JsonObject me = a.me(req);
        int id = me.get("id").getAsInt();
        JsonObject res = new JsonObject();
        res.addProperty("countPicAndWordConsult", countOpen(id, 1));
        res.addProperty("countTelConsult", countOpen(id, 2));
        res.addProperty("countOrderService", countOpen(id, 3));
        res.addProperty("countSugarControl", countOpen(id, 4));
        res.addProperty("countFreeConsult", 0);
        JsonObject team = teamOf(id);
        res.addProperty("teamId", team == null ? 0 : Actions.integer(team, "id"));
        res.add("achievement", achievement(me));
        JsonObject urls = a.data.getObject("studioHome");
        res.addProperty("scientficUrl", Actions.str(urls, "scientficUrl"));
        res.addProperty("pointUrl", Actions.str(urls, "pointUrl"));
        return res;
    }

    /** 120202: the achievement figures and my doctor record. */
    private JsonObject achievementPage(JsonObject req) throws ApiException {
        JsonObject me = a.me(req);
        JsonObject res = Actions.doctorReply(me);
        res.add("achievement", achievement(me));
        return res;
    }

    /**
     * Figures from my orders: orders paid for, distinct patients (all, and those of sugar-control
     * packages as follow-up patients), the mean evaluation (0-5, the "heat") and the share of
     * evaluations of 4 or 5. Visits are counted by the patient side: the doctor record's
     * totalVisit/addedyday.
     */
    private JsonObject achievement(JsonObject me) {
        int id = me.get("id").getAsInt();
        int paid = 0;
        int evaluated = 0;
        int good = 0;
        int scoreSum = 0;
        Set<Integer> patients = new LinkedHashSet<>();
        Set<Integer> followUp = new LinkedHashSet<>();
        for (JsonObject o : ordersOf(id)) {
            int status = Actions.integer(o, "serviceStatus");
            if (status == 1 || status == 2) {
                continue;
            }
            paid++;
            patients.add(Actions.integer(o, "patientId"));
            if (Actions.integer(o, "serviceType") == 4) {
                followUp.add(Actions.integer(o, "patientId"));
            }
            int score = Actions.integer(o, "evaluateScore");
            if (score > 0) {
                evaluated++;
                scoreSum += score;
                if (score >= 4) {
                    good++;
                }
            }
        }
        JsonObject ach = new JsonObject();
        ach.addProperty("id", String.valueOf(id));
        ach.addProperty("recommendHeat", evaluated == 0 ? "0" : String.format("%.1f", scoreSum / (double) evaluated));
        ach.addProperty("percentOfFav", evaluated == 0 ? "0%" : (good * 100 / evaluated) + "%");
        ach.addProperty("totalVisit", Actions.integer(me, "totalVisit"));
        ach.addProperty("addedyday", Actions.integer(me, "addedyday"));
        ach.addProperty("totalOrder", paid);
        ach.addProperty("totalPatient", patients.size());
        ach.addProperty("InternetPatient", patients.size());
        ach.addProperty("flupPatient", followUp.size());
        return ach;
    }

    // ====================================================================== service settings

    /** Saves the given request fields as my settings. */
    private Actions.Handler saveSetting(final String... fields) {
        return req -> {
            JsonObject settings = settingsOf(a.me(req).get("id").getAsInt());
            for (String f : fields) {
                JsonElement e = req.get(f);
                if (e == null || e.isJsonNull()) {
                    throw new ApiException(ApiException.BAD_REQUEST, "设置内容为空");
                }
                settings.add(f, e.deepCopy());
            }
            JsonObject res = new JsonObject();
            res.addProperty("errMsg", "设置成功");
            return res;
        };
    }

    /** Answers the given fields of my settings (absent until saved). */
    private Actions.Handler getSetting(final String... fields) {
        return req -> {
            JsonObject settings = settingsOf(a.me(req).get("id").getAsInt());
            JsonObject res = new JsonObject();
            for (String f : fields) {
                if (settings.has(f)) {
                    res.add(f, settings.get(f).deepCopy());
                }
            }
            return res;
        };
    }

    /**
     * 120306: saves the sent sugar-control packages (one per period, replacing the one of the same
     * period). Saving them submits the studio for opening, as the screen does on its side: a
     * verified doctor (1) goes under review (3), an unverified one (0) to 5.
     */
    private JsonObject savePackages(JsonObject req) throws ApiException {
        JsonObject me = a.me(req);
        JsonObject settings = settingsOf(me.get("id").getAsInt());
        JsonObject byPeriod = settings.has("packages") ? settings.getAsJsonObject("packages") : new JsonObject();
        JsonElement list = req.get("doctorServicePrivateList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    byPeriod.add(String.valueOf(Actions.integer(e.getAsJsonObject(), "during")), e.deepCopy());
                }
            }
        }
        settings.add("packages", byPeriod);
        int verify = Actions.integer(me, "isverify");
        if (verify == 0) {
            me.addProperty("isverify", 5);
        } else if (verify == 1) {
            me.addProperty("isverify", 3);
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "设置成功");
        return res;
    }

    /** 120310: the four packages in period order (1, 3, 6, 12 months); an unset one has its period only. */
    private JsonObject packages(JsonObject req) throws ApiException {
        JsonObject settings = settingsOf(a.me(req).get("id").getAsInt());
        JsonObject byPeriod = settings.has("packages") ? settings.getAsJsonObject("packages") : new JsonObject();
        JsonArray list = new JsonArray();
        if (byPeriod.size() > 0) {
            for (int months : PACKAGE_MONTHS) {
                JsonElement e = byPeriod.get(String.valueOf(months));
                JsonObject item = e != null ? e.getAsJsonObject().deepCopy() : new JsonObject();
                item.addProperty("during", months);
                list.add(item);
            }
        }
        JsonObject res = new JsonObject();
        res.add("doctorServicePrivateList", list);
        return res;
    }

    // ====================================================================== service orders

    /** 120301: my orders of one service (orderType) in one tab (orderStatus), paged; totalNum = all of the tab. */
    private JsonObject orders(JsonObject req) throws ApiException {
        int id = a.me(req).get("id").getAsInt();
        int type = Actions.integer(req, "orderType");
        int tab = Actions.integer(req, "orderStatus");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject o : ordersOf(id)) {
            if (Actions.integer(o, "serviceType") == type && tabOf(Actions.integer(o, "serviceStatus")) == tab) {
                matching.add(o);
            }
        }
        JsonObject res = Actions.page(matching, Actions.integer(req, "page"));
        res.addProperty("totalNum", matching.size());
        return res;
    }

    /** 120302: one order. */
    private JsonObject orderDetail(JsonObject req) throws ApiException {
        JsonObject res = new JsonObject();
        res.add("doctorService", myOrder(req).deepCopy());
        return res;
    }

    /** 61121: the doctor ends an order being served (serviceStatus 4) with the status sent. */
    private JsonObject finishOrder(JsonObject req) throws ApiException {
        JsonObject order = myOrder(req);
        if (Actions.integer(order, "serviceStatus") != 4) {
            throw new ApiException(ApiException.BAD_REQUEST, "该订单当前不在服务中，无法结束");
        }
        order.addProperty("serviceStatus", statusSent(req));
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "服务已结束");
        return res;
    }

    /** 61122: the patient's phone number for a call-back appointment of one of my orders. */
    private JsonObject patientMobile(JsonObject req) throws ApiException {
        JsonObject order = orderOfAppointment(req);
        JsonObject patient = Actions.obj(order, "patient");
        String mobile = Actions.str(patient, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            throw new ApiException(ApiException.NOT_FOUND, "该患者未留电话");
        }
        JsonObject res = new JsonObject();
        res.addProperty("mobile", mobile);
        return res;
    }

    /** 61124: ends one appointment (service record) of one of my orders with the status sent. */
    private JsonObject finishAppointment(JsonObject req) throws ApiException {
        int appointmentId = Actions.integer(req, "appointmentId");
        JsonObject order = orderOfAppointment(req);
        JsonObject record = null;
        if (order.has("serviceList")) {
            for (JsonElement e : order.getAsJsonArray("serviceList")) {
                if (Actions.integer(e.getAsJsonObject(), "id") == appointmentId) {
                    record = e.getAsJsonObject();
                }
            }
        }
        if (record == null) {
            throw new ApiException(ApiException.NOT_FOUND, "服务记录不存在");
        }
        record.addProperty("status", statusSent(req));
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "本次服务已结束");
        return res;
    }

    /** 61125: the service records (appointments) of one of my orders, paged. */
    private JsonObject serviceRecords(JsonObject req) throws ApiException {
        JsonObject order = myOrder(req);
        List<JsonObject> records = new ArrayList<>();
        if (order.has("serviceList")) {
            for (JsonElement e : order.getAsJsonArray("serviceList")) {
                records.add(e.getAsJsonObject());
            }
        }
        return Actions.page(records, Actions.integer(req, "page"));
    }

    private static int tabOf(int serviceStatus) {
        if (serviceStatus == 3 || serviceStatus == 4) {
            return 1;
        }
        if (serviceStatus == 5 || serviceStatus == 8 || serviceStatus == 9) {
            return 2;
        }
        if (serviceStatus == 6 || serviceStatus == 7) {
            return 3;
        }
        return 0;
    }

    private static int statusSent(JsonObject req) throws ApiException {
        int status = Actions.integer(req, "serviceStatus");
        if (status == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少订单状态");
        }
        return status;
    }

    private int countOpen(int doctorId, int type) {
        int n = 0;
        for (JsonObject o : ordersOf(doctorId)) {
            if (Actions.integer(o, "serviceType") == type && tabOf(Actions.integer(o, "serviceStatus")) == 1) {
                n++;
            }
        }
        return n;
    }

    /**
     * The order named by orderId. The detail and status requests carry no doctorId; when one is
     * sent, the order must be that doctor's.
     */
    private JsonObject myOrder(JsonObject req) throws ApiException {
        int doctorId = Actions.integer(req, "doctorId");
        int orderId = Actions.integer(req, "orderId");
        JsonObject order = a.store.findRecord(ORDERS, orderId);
        if (order == null || (doctorId != 0 && Actions.integer(order, "doctorId") != doctorId)) {
            throw new ApiException(ApiException.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    /** The order whose appointmentId, or one of whose service records, is the request's appointmentId (of the doctor, when sent). */
    private JsonObject orderOfAppointment(JsonObject req) throws ApiException {
        int appointmentId = Actions.integer(req, "appointmentId");
        int doctorId = Actions.integer(req, "doctorId");
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject o : a.store.records(ORDERS)) {
            if (doctorId == 0 || Actions.integer(o, "doctorId") == doctorId) {
                candidates.add(o);
            }
        }
        for (JsonObject o : candidates) {
            if (appointmentId != 0 && Actions.integer(o, "appointmentId") == appointmentId) {
                return o;
            }
            if (o.has("serviceList")) {
                for (JsonElement e : o.getAsJsonArray("serviceList")) {
                    if (appointmentId != 0 && Actions.integer(e.getAsJsonObject(), "id") == appointmentId) {
                        return o;
                    }
                }
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "预约不存在");
    }

    /** My orders, newest first; the data file's orders are copied to me the first time. */
    private synchronized List<JsonObject> ordersOf(int doctorId) {
        if (seeded.add(doctorId)) {
            JsonArray templates = a.data.getArray("studioOrders");
            for (int i = templates.size() - 1; i >= 0; i--) {
                JsonObject o = templates.get(i).getAsJsonObject();
                o.addProperty("doctorId", doctorId);
                JsonObject patient = Actions.obj(o, "patient");
                o.addProperty("patientId", Actions.integer(patient, "id"));
                if (o.has("appointmentId")) {
                    o.addProperty("appointmentId", nextSubId++);
                }
                if (o.has("serviceList")) {
                    for (JsonElement e : o.getAsJsonArray("serviceList")) {
                        e.getAsJsonObject().addProperty("id", nextSubId++);
                    }
                }
                a.saveFrom(ORDERS, o);
            }
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : a.store.records(ORDERS)) {
            if (Actions.integer(o, "doctorId") == doctorId) {
                mine.add(o);
            }
        }
        return mine;
    }

    private JsonObject settingsOf(int doctorId) {
        for (JsonObject s : a.store.records(SETTINGS)) {
            if (Actions.integer(s, "doctorId") == doctorId) {
                return s;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("doctorId", doctorId);
        return a.store.saveRecord(SETTINGS, s);
    }

    // ====================================================================== doctor team

    /** 101118: the team introduction: how many teams, doctors and patients, and the roles. */
    private JsonObject teamIntro(JsonObject req) {
        List<JsonObject> teams = a.store.records(TEAMS);
        int doctors = 0;
        Set<Integer> patients = new LinkedHashSet<>();
        for (JsonObject t : teams) {
            doctors += t.getAsJsonArray("members").size() + 1;
            for (JsonObject o : a.store.records(ORDERS)) {
                if (Actions.integer(o, "doctorId") == Actions.integer(t, "manageId")) {
                    patients.add(Actions.integer(o, "patientId"));
                }
            }
        }
        JsonObject intro = a.data.getObject("teamIntro");
        JsonObject res = new JsonObject();
        res.addProperty("imgUrl", Actions.str(intro, "imgUrl"));
        res.add("role", intro.has("role") ? intro.get("role") : new JsonArray());
        res.addProperty("teamNum", teams.size());
        res.addProperty("doctorNum", doctors);
        res.addProperty("patientNum", patients.size());
        return res;
    }

    /** 101113: creates my team (no dataId) or renames / re-describes it (dataId = its id). */
    private JsonObject saveTeam(JsonObject req) throws ApiException {
        JsonObject me = a.me(req);
        int myId = me.get("id").getAsInt();
        JsonObject sent = Actions.obj(req, "doctorTeam");
        String name = trimmed(Actions.str(sent, "name"));
        String description = trimmed(Actions.str(sent, "description"));
        int dataId = Actions.integer(req, "dataId");
        JsonObject res = new JsonObject();
        if (dataId == 0) {
            if (name.isEmpty() || description.isEmpty()) {
                throw new ApiException(ApiException.BAD_REQUEST, "请填写团队名称和团队特色");
            }
            if (teamOf(myId) != null) {
                throw new ApiException(ApiException.BAD_REQUEST, "您已加入一个团队，不能再创建");
            }
            JsonObject team = new JsonObject();
            team.addProperty("name", name);
            team.addProperty("description", description);
            team.addProperty("manageId", myId);
            team.add("members", new JsonArray());
            team = a.saveFrom(TEAMS, team);
            res.addProperty("teamId", Actions.integer(team, "id"));
            res.addProperty("errMsg", "团队创建成功");
            return res;
        }
        JsonObject team = managedTeam(myId, dataId);
        if (name.isEmpty() && description.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请填写团队名称或团队特色");
        }
        if (!name.isEmpty()) {
            team.addProperty("name", name);
        }
        if (!description.isEmpty()) {
            team.addProperty("description", description);
        }
        res.addProperty("teamId", dataId);
        res.addProperty("errMsg", "修改成功");
        return res;
    }

    /** 101117: my team: the manager (doctorsType 2) and the members, and whether I manage it. */
    private JsonObject myTeam(JsonObject req) throws ApiException {
        int myId = a.me(req).get("id").getAsInt();
        JsonObject team = teamOf(myId);
        if (team == null) {
            throw new ApiException(ApiException.NOT_FOUND, "您还没有团队");
        }
        int manageId = Actions.integer(team, "manageId");
        JsonArray doctors = new JsonArray();
        JsonObject manager = a.store.findById(manageId);
        JsonObject m = new JsonObject();
        m.addProperty("id", manageId);
        m.addProperty("name", manager == null ? "" : Actions.str(manager, "name"));
        m.addProperty("mobile", manager == null ? "" : Actions.str(manager, "mobile"));
        m.addProperty("image", manager == null ? "" : Actions.str(manager, "image"));
        m.addProperty("doctorsType", 2);
        doctors.add(m);
        for (JsonElement e : team.getAsJsonArray("members")) {
            doctors.add(e.deepCopy());
        }
        JsonObject res = new JsonObject();
        res.addProperty("teamId", Actions.integer(team, "id"));
        res.addProperty("name", Actions.str(team, "name"));
        res.addProperty("description", Actions.str(team, "description"));
        res.addProperty("isManage", manageId == myId ? 1 : 0);
        res.add("doctors", doctors);
        return res;
    }

    /**
     * 101114: the manager adds a nurse (3) or assistant (4) by name and mobile to team GTId. A
     * mobile already in another team is refused with MEMBER_IN_OTHER_TEAM unless type is 2 (force),
     * which moves the member.
     */
    private JsonObject addMember(JsonObject req) throws ApiException {
        int myId = a.me(req).get("id").getAsInt();
        JsonObject team = managedTeam(myId, Actions.integer(req, "GTId"));
        JsonObject sent = Actions.obj(req, "docotorMember");
        String name = trimmed(Actions.str(sent, "name"));
        if (name.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入姓名");
        }
        String mobile = Actions.mobile(sent);
        int type = Actions.integer(sent, "doctorsType");
        if (type != 3 && type != 4) {
            throw new ApiException(ApiException.BAD_REQUEST, "成员类型错误");
        }
        for (JsonObject t : a.store.records(TEAMS)) {
            JsonObject manager = a.store.findById(Actions.integer(t, "manageId"));
            boolean isManager = manager != null && mobile.equals(Actions.str(manager, "mobile"));
            JsonObject member = memberByMobile(t, mobile);
            if (t == team && (member != null || isManager)) {
                throw new ApiException(ApiException.BAD_REQUEST, "该成员已在团队中");
            }
            if (t != team && isManager) {
                throw new ApiException(ApiException.BAD_REQUEST, "该医生已是其他团队的负责人");
            }
            if (t != team && member != null) {
                if (Actions.integer(req, "type") != 2) {
                    throw new ApiException(MEMBER_IN_OTHER_TEAM, "该成员已加入其他团队，确定将其加入本团队吗？");
                }
                t.getAsJsonArray("members").remove(member);
            }
        }
        JsonObject account = a.store.findByMobile(mobile);
        JsonObject member = new JsonObject();
        member.addProperty("id", account != null ? account.get("id").getAsInt() : nextId());
        member.addProperty("name", name);
        member.addProperty("mobile", mobile);
        member.addProperty("image", account == null ? "" : Actions.str(account, "image"));
        member.addProperty("doctorsType", type);
        team.getAsJsonArray("members").add(member);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "添加成功");
        return res;
    }

    /** 101115: the manager removes members (doctorIds: comma-separated member ids) from the team. */
    private JsonObject deleteMembers(JsonObject req) throws ApiException {
        int myId = a.me(req).get("id").getAsInt();
        JsonObject team = teamOf(myId);
        if (team == null || Actions.integer(team, "manageId") != myId) {
            throw new ApiException(ApiException.BAD_REQUEST, "只有团队负责人可以删除成员");
        }
        Set<Integer> ids = new LinkedHashSet<>();
        String list = Actions.str(req, "doctorIds");
        for (String s : list == null ? new String[0] : list.split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(Store.asInt(new com.google.gson.JsonPrimitive(s.trim())));
            }
        }
        JsonArray members = team.getAsJsonArray("members");
        int before = members.size();
        for (int i = members.size() - 1; i >= 0; i--) {
            if (ids.contains(Actions.integer(members.get(i).getAsJsonObject(), "id"))) {
                members.remove(i);
            }
        }
        if (members.size() == before) {
            throw new ApiException(ApiException.NOT_FOUND, "请选择要删除的成员");
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    /** 101119: the manager dissolves the team (dataId). */
    private JsonObject dissolveTeam(JsonObject req) throws ApiException {
        int myId = a.me(req).get("id").getAsInt();
        JsonObject team = managedTeam(myId, Actions.integer(req, "dataId"));
        a.store.deleteRecord(TEAMS, Actions.integer(team, "id"));
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "团队已解散");
        return res;
    }

    /** The team I manage or belong to, or null. */
    private JsonObject teamOf(int doctorId) {
        JsonObject me = a.store.findById(doctorId);
        String mobile = me == null ? null : Actions.str(me, "mobile");
        for (JsonObject t : a.store.records(TEAMS)) {
            if (Actions.integer(t, "manageId") == doctorId
                    || (mobile != null && !mobile.isEmpty() && memberByMobile(t, mobile) != null)) {
                return t;
            }
        }
        return null;
    }

    private JsonObject managedTeam(int doctorId, int teamId) throws ApiException {
        JsonObject team = a.store.findRecord(TEAMS, teamId);
        if (team == null) {
            throw new ApiException(ApiException.NOT_FOUND, "团队不存在");
        }
        if (Actions.integer(team, "manageId") != doctorId) {
            throw new ApiException(ApiException.BAD_REQUEST, "只有团队负责人可以修改团队");
        }
        return team;
    }

    private static JsonObject memberByMobile(JsonObject team, String mobile) {
        for (JsonElement e : team.getAsJsonArray("members")) {
            if (mobile.equals(Actions.str(e.getAsJsonObject(), "mobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized int nextId() {
        return nextSubId++;
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }
}

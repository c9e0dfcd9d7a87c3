// Replacement for the app's HTTP server (not app code): the patients area (groups, my patients, patient files and records).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Patients are the data file's "patients" (accounts of the patients' app) with their own entries
 * ("patientRecords", times "{day-N} HH:mm:ss" are N days before today). A doctor's patients are
 * relation records (kind "patientRelation": doctorId, patientId, groupId, createTime, isExclusive);
 * a doctor starts with the data file's "newDoctorPatients" (made on the doctor's first patient
 * request) and gains patients added by mobile. Groups (kind "patientGroup"), bulk messages
 * ("groupMessage"), invitations ("patientInvite"), doctors' comments on records ("recordComment")
 * and sugar bounds ("sugarBound") are stored as the app sends them.
 */
public class PatientActions {

    static final String RELATION = "patientRelation";
    static final String GROUP = "patientGroup";

    private final Actions a;
    private final Store store;
    private final ServerData data;

    public static void register(Actions actions) {
        new PatientActions(actions);
    }

    private PatientActions(Actions actions) {
        this.a = actions;
        this.store = actions.store;
        this.data = actions.data;
        // ---- patients tab: groups, lists, search, adding, bulk messages
        put(120802, this::groups);
        put(120803, this::groupPatients);
        put(120804, this::search);
        put(120806, this::saveGroup);
        put(120807, this::deleteGroup);
        put(120808, this::moveToGroup);
        put(120809, this::sendGroupMessage);
        put(120810, this::groupMessages);
        put(120811, req -> list("recordList", data.getArray("messageTemplates")));
        put(100609, this::inviteToGroup);
        put(101016, this::invite);
        put(101102, this::myQrCode);
        put(101302, this::articles);
        put(101304, this::collectedArticles);
        // ---- patient file, sugar and records
        put(21804, this::healthFile);
        put(30204, this::addRelation);
        put(20106, this::patientProfile);
        put(30604, this::patientProfile);
        put(20201, this::sugarList);
        put(20205, this::bounds);
        put(20206, this::saveBounds);
        put(20209, this::sugarStatistics);
        put(20401, recordsOf("diet"));
        put(20501, this::sportRecords);
        put(20301, recordsOf("medical"));
        put(20601, recordsOf("pressure"));
        put(21501, recordsOf("fat"));
        put(21001, recordsOf("hba1c"));
        put(21101, recordsOf("disease"));
        put(20801, recordsOf("trouble"));
        put(20701, recordsOf("hw"));
        put(20901, req -> recordsOf(integer(req, "type") == 2 ? "prescription" : "lab").handle(req));
        put(30214, this::comment);
        // ---- my patients
        put(30212, this::myPatients);
        put(30205, this::monthSummary);
        a.chain(10107, this::deleteComment, 30);
        a.chain(10110, this::deleteRelations, 19);
    }

    private void put(int actId, Actions.Handler handler) {
        a.table.put(actId, handler);
    }

    // ================================================================== patients and relations

    /**
     * The requesting doctor: doctorId, or, for the requests the app sends without it, the account of
     * the caller's session cookie (the request's sessionDoctorId); with neither, not logged in.
     */
    private JsonObject doctor(JsonObject req) throws ApiException {
        int id = integer(req, "doctorId");
        if (id == 0) {
            id = integer(req, "sessionDoctorId");
        }
        JsonObject fake = new JsonObject();
        fake.addProperty("doctorId", id);
        return a.me(fake);
    }

    private static int id(JsonObject o) {
        return integer(o, "id");
    }

    static JsonObject patient(ServerData data, int id) {
        for (JsonElement e : data.getArray("patients")) {
            if (integer(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject patientOr404(int id) throws ApiException {
        JsonObject p = patient(data, id);
        if (p == null) {
            throw new ApiException(ApiException.NOT_FOUND, "患者不存在");
        }
        return p;
    }

    /** The doctor's relations, oldest first; the first call makes those of newDoctorPatients. */
    List<JsonObject> relations(int doctorId) {
        synchronized (store) {
            List<JsonObject> mine = new ArrayList<>();
            boolean seeded = false;
            for (JsonObject r : store.records(RELATION)) {
                if (integer(r, "doctorId") == doctorId) {
                    mine.add(0, r);
                }
            }
            for (JsonObject s : store.records("patientSeeded")) {
                seeded |= integer(s, "doctorId") == doctorId;
            }
            if (!seeded) {
                JsonObject s = new JsonObject();
                s.addProperty("doctorId", doctorId);
                store.saveRecord("patientSeeded", s);
                for (JsonElement e : data.getArray("newDoctorPatients")) {
                    if (relation(doctorId, e.getAsInt()) == null) {
                        mine.add(relate(doctorId, e.getAsInt(), 0));
                    }
                }
            }
            return mine;
        }
    }

    JsonObject relation(int doctorId, int patientId) {
        for (JsonObject r : store.records(RELATION)) {
            if (integer(r, "doctorId") == doctorId && integer(r, "patientId") == patientId) {
                return r;
            }
        }
        return null;
    }

    private JsonObject relate(int doctorId, int patientId, int groupId) {
        JsonObject r = relation(doctorId, patientId);
        if (r != null) {
            return r;
        }
        r = new JsonObject();
        r.addProperty("doctorId", doctorId);
        r.addProperty("patientId", patientId);
        r.addProperty("groupId", groupId);
        r.addProperty("isExclusive", 0);
        r.addProperty("createTime", Actions.now());
        return store.saveRecord(RELATION, r);
    }

    /** The patient as the doctor sees them (with the relation's fields). */
    private JsonObject patientOf(JsonObject relation) {
        JsonObject p = patient(data, integer(relation, "patientId"));
        if (p == null) {
            return null;
        }
        p.addProperty("relation", 1);
        p.addProperty("relationType", 2);
        p.addProperty("isExclusive", integer(relation, "isExclusive"));
        p.addProperty("time", str(relation, "createTime"));
        return p;
    }

    private List<JsonObject> patientsOf(List<JsonObject> relations) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : relations) {
            JsonObject p = patientOf(r);
            if (p != null) {
                list.add(p);
            }
        }
        return list;
    }

    // ================================================================== groups

    private List<JsonObject> groupsOf(int doctorId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : store.records(GROUP)) {
            if (integer(g, "doctorId") == doctorId) {
                list.add(0, g);
            }
        }
        return list;
    }

    /** 120802: my groups, oldest first. */
    private JsonObject groups(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        relations(me);
        JsonArray array = new JsonArray();
        for (JsonObject g : groupsOf(me)) {
            array.add(g.deepCopy());
        }
        return list("recordList", array);
    }

    /** 120803: the patients of one group (0 = no group), paged. */
    private JsonObject groupPatients(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        int groupId = integer(req, "groupId");
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject r : relations(me)) {
            if (integer(r, "groupId") == groupId) {
                in.add(r);
            }
        }
        return Actions.page(patientsOf(in), integer(req, "page"));
    }

    /** 120804: my patients whose name, nickname or mobile contains the keyword. */
    private JsonObject search(JsonObject req) throws ApiException {
        String keyword = str(req, "keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入搜索关键字");
        }
        keyword = keyword.trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : patientsOf(relations(id(doctor(req))))) {
            if (contains(p, "name", keyword) || contains(p, "nickName", keyword) || contains(p, "mobile", keyword)) {
                found.add(p);
            }
        }
        JsonObject res = Actions.page(found, 0);
        if (found.isEmpty()) {
            res.addProperty("errMsg", "没有找到相关患者");
        }
        return res;
    }

    /** 120806: add (id 0) or rename a group; names are unique per doctor. */
    private JsonObject saveGroup(JsonObject req) throws ApiException {
        JsonObject sent = Actions.obj(req, "doctorPatientGroup");
        String name = str(sent, "groupName");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入分组名称");
        }
        int me = integer(sent, "doctorId");
        if (me == 0) {
            me = id(doctor(req));
        }
        int groupId = integer(sent, "id");
        for (JsonObject g : groupsOf(me)) {
            if (name.trim().equals(str(g, "groupName")) && id(g) != groupId) {
                throw new ApiException(ApiException.BAD_REQUEST, "分组名称已存在");
            }
        }
        JsonObject group = new JsonObject();
        if (groupId != 0) {
            JsonObject old = store.findRecord(GROUP, groupId);
            if (old == null || integer(old, "doctorId") != me) {
                throw new ApiException(ApiException.NOT_FOUND, "分组不存在");
            }
            group.addProperty("id", groupId);
        }
        group.addProperty("doctorId", me);
        group.addProperty("groupName", name.trim());
        JsonObject saved = store.saveRecord(GROUP, group);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "保存成功");
        res.add("doctorPatientGroup", saved.deepCopy());
        return res;
    }

    /** 120807: delete a group; its patients go back to "no group". */
    private JsonObject deleteGroup(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        int groupId = integer(req, "groupId");
        JsonObject group = store.findRecord(GROUP, groupId);
        if (group == null || integer(group, "doctorId") != me) {
            throw new ApiException(ApiException.NOT_FOUND, "分组不存在或已删除");
        }
        for (JsonObject r : relations(me)) {
            if (integer(r, "groupId") == groupId) {
                r.addProperty("groupId", 0);
            }
        }
        store.deleteRecord(GROUP, groupId);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    /** 120808: move my patients (ids "1,2") into a group (0 = out of their group). */
    private JsonObject moveToGroup(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        int groupId = integer(req, "groupId");
        if (groupId != 0) {
            JsonObject group = store.findRecord(GROUP, groupId);
            if (group == null || integer(group, "doctorId") != me) {
                throw new ApiException(ApiException.NOT_FOUND, "分组不存在");
            }
        }
        List<Integer> ids = ids(str(req, "patientIds"));
        if (ids.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择患者");
        }
        relations(me);
        for (int pid : ids) {
            JsonObject r = relation(me, pid);
            if (r != null) {
                r.addProperty("groupId", groupId);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "操作成功");
        return res;
    }

    // ================================================================== adding patients

    /**
     * Adds the mobiles as my patients: a registered patient gets a relation (in the group), other
     * mobiles get an invitation record. Answers how many of each.
     */
    private JsonObject addByMobile(int me, List<String> mobiles, int groupId, String via) throws ApiException {
        if (mobiles.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入患者手机号");
        }
        for (String m : mobiles) {
            if (m == null || !m.trim().matches("1\\d{10}")) {
                throw new ApiException(ApiException.BAD_REQUEST, "手机号格式不正确：" + m);
            }
        }
        relations(me);
        int added = 0;
        int invited = 0;
        for (String m : mobiles) {
            JsonObject p = null;
            for (JsonElement e : data.getArray("patients")) {
                if (m.trim().equals(str(e.getAsJsonObject(), "mobile"))) {
                    p = e.getAsJsonObject();
                }
            }
            if (p != null) {
                JsonObject r = relation(me, id(p));
                if (r == null) {
                    relate(me, id(p), groupId);
                    added++;
                } else if (groupId != 0) {
                    r.addProperty("groupId", groupId);
                }
            } else {
                JsonObject inv = new JsonObject();
                inv.addProperty("doctorId", me);
                inv.addProperty("mobile", m.trim());
                inv.addProperty("groupId", groupId);
                inv.addProperty("via", via);
                inv.addProperty("createTime", Actions.now());
                store.saveRecord("patientInvite", inv);
                invited++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "已添加" + added + "位患者，已邀请" + invited + "位");
        return res;
    }

    /** 100609: invite mobiles as patients into a group. */
    private JsonObject inviteToGroup(JsonObject req) throws ApiException {
        return addByMobile(id(doctor(req)), strings(req, "mobileList"), integer(req, "groupId"), "group");
    }

    /** 101016: invite mobiles as patients (smsIsSend: the server sends the SMS). */
    private JsonObject invite(JsonObject req) throws ApiException {
        return addByMobile(id(doctor(req)), strings(req, "mobileList"), 0,
                integer(req, "smsIsSend") == 1 ? "sms" : "recommend");
    }

    /** 101102: my record with the QR code patients scan to add me (made once per account). */
    private JsonObject myQrCode(JsonObject req) throws ApiException {
        JsonObject me = doctor(req);
        AccountActions.qrcode(a, me);
        return Actions.doctorReply(me);
    }

    // ================================================================== bulk messages

    private JsonObject articles(JsonObject req) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getArray("patientArticles")) {
            all.add(e.getAsJsonObject());
        }
        return Actions.page(all, integer(req, "page"));
    }

    /** 101304: my collected articles (kind "collection" of the knowledge area, mine only). */
    private JsonObject collectedArticles(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : store.records("collection")) {
            if (integer(c, "doctorId") == me) {
                mine.add(c);
            }
        }
        return Actions.page(mine, integer(req, "page"));
    }

    /** 120809: a notice (type 1) or articles (type 2) to my patients; kept as history. */
    private JsonObject sendGroupMessage(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        JsonObject msg = Actions.obj(req, "doctorMsgGroup");
        List<Integer> ids = ids(str(req, "patientIds"));
        if (ids.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择患者");
        }
        int type = integer(msg, "type");
        String content = str(msg, "content");
        if (type != 2 && (content == null || content.trim().isEmpty())) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入消息内容");
        }
        relations(me);
        JsonArray patients = new JsonArray();
        for (int pid : ids) {
            JsonObject r = relation(me, pid);
            if (r == null) {
                throw new ApiException(ApiException.BAD_REQUEST, "只能给自己的患者发送消息");
            }
            patients.add(patientOf(r));
        }
        JsonArray articles = new JsonArray();
        for (int cid : ids(str(msg, "objectIds"))) {
            for (JsonElement e : data.getArray("patientArticles")) {
                if (integer(e.getAsJsonObject(), "contentId") == cid) {
                    articles.add(e);
                }
            }
        }
        if (type == 2 && articles.size() == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择文章");
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("doctorId", me);
        saved.addProperty("type", type);
        saved.addProperty("content", content == null ? "" : content);
        saved.addProperty("objectIds", str(msg, "objectIds"));
        saved.addProperty("createTime", Actions.now());
        saved.add("patientList", patients);
        saved.add("articleList", articles);
        store.saveRecord("groupMessage", saved);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "发送成功");
        return res;
    }

    /** 120810: my bulk messages, newest first, paged. */
    private JsonObject groupMessages(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : store.records("groupMessage")) {
            if (integer(m, "doctorId") == me) {
                mine.add(m);
            }
        }
        return Actions.page(mine, integer(req, "page"));
    }

    // ================================================================== patient file

    private JsonObject myRelation(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        int pid = integer(req, "patientId");
        patientOr404(pid);
        relations(me);
        return relation(me, pid);
    }

    /** 20106 / 30604: a patient's profile. */
    private JsonObject patientProfile(JsonObject req) throws ApiException {
        int pid = integer(req, "patientId");
        JsonObject p = patientOr404(pid);
        int me = id(doctor(req));
        JsonObject r = relation(me, pid);
        if (r != null) {
            p = patientOf(r);
        }
        JsonObject res = new JsonObject();
        res.add("patient", p);
        return res;
    }

    /** 21804: the patient and the counts of their records (sugar counts of the last 7 days). */
    private JsonObject healthFile(JsonObject req) throws ApiException {
        JsonObject r = myRelation(req);
        int pid = integer(req, "patientId");
        JsonObject res = new JsonObject();
        res.add("patient", r != null ? patientOf(r) : patient(data, pid));
        int[] counts = sugarCounts(id(doctor(req)), pid, records("sugar", pid, Actions.day(-6), null));
        res.addProperty("lowNum", counts[0]);
        res.addProperty("normalNum", counts[1]);
        res.addProperty("highNum", counts[2]);
        List<JsonObject> pressure = records("pressure", pid, null, null);
        if (!pressure.isEmpty()) {
            res.addProperty("highPressure", integer(pressure.get(0), "high"));
            res.addProperty("lowVoltage", integer(pressure.get(0), "low"));
        }
        int kcal = 0;
        for (JsonObject d : records("diet", pid, Actions.day(0), null)) {
            kcal += integer(d, "heat");
        }
        res.addProperty("kcal", kcal);
        StringBuilder medical = new StringBuilder();
        for (JsonObject m : records("medical", pid, null, null)) {
            if (medical.indexOf(str(m, "name")) < 0) {
                medical.append(medical.length() == 0 ? "" : "、").append(str(m, "name"));
            }
        }
        res.addProperty("medical", medical.toString());
        int week = 0;
        int all = 0;
        for (JsonObject s : records("sport", pid, null, null)) {
            all += integer(s, "distance");
            if (str(s, "time").compareTo(Actions.day(-6)) >= 0) {
                week += integer(s, "distance");
            }
        }
        res.addProperty("lastWeekSportSpeedNum", week);
        res.addProperty("sportSpeedNum", all);
        res.addProperty("medicalNum", records("disease", pid, null, null).size());
        res.addProperty("assayNum", records("lab", pid, null, null).size());
        res.addProperty("prescriptionNum", records("prescription", pid, null, null).size());
        res.addProperty("totalTrouble", records("trouble", pid, null, null).size());
        res.addProperty("totalBloodFat", records("fat", pid, null, null).size());
        res.addProperty("totalHealth", records("hw", pid, null, null).size());
        List<JsonObject> hba1c = records("hba1c", pid, null, null);
        res.addProperty("proteinValue", hba1c.isEmpty() ? 0f : hba1c.get(0).get("value").getAsFloat());
        res.addProperty("exclusive", r == null ? 0 : 1);
        res.addProperty("healthUrl", data.getString("patientHealthUrl") + pid);
        return res;
    }

    /** 30204: make the patient my patient (type 3) or my friend (type 1). */
    private JsonObject addRelation(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        int pid = integer(req, "patientId");
        patientOr404(pid);
        relations(me);
        if (relation(me, pid) != null) {
            throw new ApiException(ApiException.BAD_REQUEST, "该患者已是您的患者");
        }
        relate(me, pid, 0);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "添加成功");
        return res;
    }

    // ================================================================== sugar

    /**
     * 20201: sugar readings of a patient, newest first, in the date range, paged when isPage is 1;
     * each with its meal slot (type, SugarTime) worked out from its reading point.
     */
    private JsonObject sugarList(JsonObject req) throws ApiException {
        int pid = integer(req, "patientId");
        patientOr404(pid);
        List<JsonObject> list = records("sugar", pid, str(req, "startTime"), str(req, "endTime"));
        int source = integer(req, "sourceType");
        if (source > 0) {
            list.removeIf(s -> integer(s, "sourceType") != source);
        }
        for (JsonObject s : list) {
            s.addProperty("type", MsgActions.SUGAR_TIME[integer(s, "glucometerId") % MsgActions.SUGAR_TIME.length]);
        }
        return Actions.page(list, integer(req, "isPage") == 1 ? Math.max(1, integer(req, "page")) : 0);
    }

    /** The patient's bounds set by this doctor, else the data file's defaults. */
    private JsonArray boundsOf(int doctorId, int pid) {
        for (JsonObject b : store.records("sugarBound")) {
            if (integer(b, "patientId") == pid && integer(b, "doctorId") == doctorId) {
                return b.getAsJsonArray("uplowList").deepCopy();
            }
        }
        JsonArray defaults = data.getArray("sugarBoundsDefault");
        for (JsonElement e : defaults) {
            e.getAsJsonObject().addProperty("patientId", pid);
        }
        return defaults;
    }

    private JsonObject bounds(JsonObject req) throws ApiException {
        int pid = integer(req, "patientId");
        patientOr404(pid);
        JsonObject res = new JsonObject();
        res.add("uplowList", boundsOf(id(doctor(req)), pid));
        return res;
    }

    /** 20206: save the bounds; lower must be below upper. */
    private JsonObject saveBounds(JsonObject req) throws ApiException {
        int pid = integer(req, "patientId");
        patientOr404(pid);
        int me = id(doctor(req));
        JsonArray list = req.has("uplowList") && req.get("uplowList").isJsonArray()
                ? req.getAsJsonArray("uplowList") : new JsonArray();
        if (list.size() == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请设置血糖范围");
        }
        for (JsonElement e : list) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("lower") || !b.has("upper") || b.get("lower").getAsFloat() >= b.get("upper").getAsFloat()) {
                throw new ApiException(ApiException.BAD_REQUEST, "血糖下限须低于上限");
            }
        }
        JsonObject saved = null;
        for (JsonObject b : store.records("sugarBound")) {
            if (integer(b, "patientId") == pid && integer(b, "doctorId") == me) {
                saved = b;
            }
        }
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("patientId", pid);
            saved.addProperty("doctorId", me);
            saved = store.saveRecord("sugarBound", saved);
        }
        saved.add("uplowList", list.deepCopy());
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "设置成功");
        return res;
    }

    /** {low, normal, high} of the readings against the doctor's bounds for the patient. */
    private int[] sugarCounts(int doctorId, int pid, List<JsonObject> readings) {
        JsonArray bounds = boundsOf(doctorId, pid);
        int[] counts = new int[3];
        for (JsonObject s : readings) {
            counts[grade(bounds, s)]++;
        }
        return counts;
    }

    /** 0 low, 1 normal, 2 high. */
    private static int grade(JsonArray bounds, JsonObject reading) {
        float v = reading.get("value").getAsFloat();
        String g = String.valueOf(integer(reading, "glucometerId"));
        for (JsonElement e : bounds) {
            JsonObject b = e.getAsJsonObject();
            for (String t : String.valueOf(str(b, "timeTypes")).split(",")) {
                if (t.trim().equals(g)) {
                    return v < b.get("lower").getAsFloat() ? 0 : v > b.get("upper").getAsFloat() ? 2 : 1;
                }
            }
        }
        return v < 4.4f ? 0 : v > 10f ? 2 : 1;
    }

    /** 20209: counts, lowest, average and highest of the readings in the date range. */
    private JsonObject sugarStatistics(JsonObject req) throws ApiException {
        int pid = integer(req, "patientId");
        patientOr404(pid);
        List<JsonObject> list = records("sugar", pid, str(req, "startTime"), str(req, "endTime"));
        int[] counts = sugarCounts(id(doctor(req)), pid, list);
        JsonObject st = new JsonObject();
        st.addProperty("patientId", pid);
        st.addProperty("lowCounts", counts[0]);
        st.addProperty("normalCounts", counts[1]);
        st.addProperty("highCounts", counts[2]);
        if (!list.isEmpty()) {
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            float sum = 0;
            for (JsonObject s : list) {
                float v = s.get("value").getAsFloat();
                min = Math.min(min, v);
                max = Math.max(max, v);
                sum += v;
            }
            st.addProperty("lowestValue", min);
            st.addProperty("highestValue", max);
            st.addProperty("avgValue", Math.round(sum / list.size() * 10) / 10f);
        }
        JsonObject res = new JsonObject();
        res.add("sugarStatisticsBean", st);
        return res;
    }

    // ================================================================== records by type

    /**
     * The patient's records of one kind, newest first, with times made absolute, each with an id
     * (its place in the data file) and the doctors' comments on it; from..to are dates or date-times.
     */
    List<JsonObject> records(String kind, int pid, String from, String to) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject all = data.getObject("patientRecords");
        JsonArray array = all.has(kind) ? all.getAsJsonArray(kind) : new JsonArray();
        for (int i = 0; i < array.size(); i++) {
            JsonObject r = array.get(i).getAsJsonObject();
            if (integer(r, "patientId") != pid) {
                continue;
            }
            if (!r.has("id")) {
                r.addProperty("id", pid * 100 + i + 1);
            }
            String time = Actions.absolute(str(r, "time"));
            r.addProperty("time", time);
            if (from != null && !from.isEmpty() && time.compareTo(from) < 0) {
                continue;
            }
            if (to != null && !to.isEmpty() && time.substring(0, Math.min(time.length(), to.length())).compareTo(to) > 0) {
                continue;
            }
            JsonArray comments = new JsonArray();
            for (JsonObject c : store.records("recordComment")) {
                if (integer(c, "recordId") == id(r) && kind.equals(str(c, "kind"))) {
                    comments.add(c.deepCopy());
                }
            }
            r.add("comment", comments);
            list.add(r);
        }
        list.sort((x, y) -> str(y, "time").compareTo(str(x, "time")));
        return list;
    }

    private Actions.Handler recordsOf(final String kind) {
        return req -> {
            int pid = integer(req, "patientId");
            patientOr404(pid);
            String from = str(req, "startDate", "startTime");
            String to = str(req, "endDate", "endTime");
            return Actions.page(records(kind, pid, from, to), integer(req, "page"));
        };
    }

    /**
     * 20501: sport records as SportRecordAdapter reads them: date the date-time, time the duration in
     * seconds (targetTime minutes), dietId the sport's id (sportId) of a timed sport, 0 for a step record.
     */
    private JsonObject sportRecords(JsonObject req) throws ApiException {
        JsonObject res = recordsOf("sport").handle(req);
        for (JsonElement e : res.getAsJsonArray("recordList")) {
            JsonObject s = e.getAsJsonObject();
            int minutes = integer(s, "targetTime");
            s.addProperty("date", str(s, "time"));
            s.addProperty("time", minutes * 60);
            s.addProperty("dietId", integer(s, "sportId"));
        }
        return res;
    }

    /** The record kind a comment's type names (2 diet, 8 disease, 9 lab, 10 prescription). */
    private static String commentKind(int type) {
        switch (type) {
            case 2:
                return "diet";
            case 8:
                return "disease";
            case 9:
                return "lab";
            case 10:
                return "prescription";
            default:
                return null;
        }
    }

    /** 30214: a doctor's comment (contentType: the kind of remark) on a patient's record. */
    private JsonObject comment(JsonObject req) throws ApiException {
        JsonObject me = doctor(req);
        int pid = integer(req, "patientId");
        patientOr404(pid);
        String kind = commentKind(integer(req, "type"));
        if (kind == null) {
            throw new ApiException(ApiException.BAD_REQUEST, "不支持的记录类型");
        }
        String content = str(req, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入评语");
        }
        int recordId = integer(req, "recordId");
        boolean found = false;
        for (JsonObject r : records(kind, pid, null, null)) {
            found |= id(r) == recordId;
        }
        if (!found) {
            throw new ApiException(ApiException.NOT_FOUND, "记录不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("doctorId", id(me));
        c.addProperty("doctorName", str(me, "name"));
        c.addProperty("content", content.trim());
        c.addProperty("contentType", integer(req, "contentType"));
        c.addProperty("recordId", recordId);
        c.addProperty("patientId", pid);
        c.addProperty("kind", kind);
        c.addProperty("createTime", Actions.now());
        store.saveRecord("recordComment", c);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "评论成功");
        return res;
    }

    /** 10107 type 30: delete my comment on a record. */
    private JsonObject deleteComment(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        JsonObject c = store.findRecord("recordComment", integer(req, "recordId"));
        if (c == null || integer(c, "doctorId") != me) {
            throw new ApiException(ApiException.NOT_FOUND, "评论不存在或已删除");
        }
        store.deleteRecord("recordComment", id(c));
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    // ================================================================== my patients

    /** 30212: my patients; type 1 abnormal (a reading out of bounds in 7 days), 2 new (added in 7 days), 0 all. */
    private JsonObject myPatients(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        int type = integer(req, "type");
        List<JsonObject> chosen = new ArrayList<>();
        List<JsonObject> rels = relations(me);
        for (JsonObject r : rels) {
            int pid = integer(r, "patientId");
            JsonObject p = patientOf(r);
            if (p == null) {
                continue;
            }
            List<JsonObject> week = records("sugar", pid, Actions.day(-6), null);
            int[] counts = sugarCounts(me, pid, week);
            p.addProperty("sugarLowNum", counts[0]);
            p.addProperty("sugarNormalNum", counts[1]);
            p.addProperty("sugarHighNum", counts[2]);
            p.addProperty("abnormalNum", counts[0] + counts[2]);
            p.addProperty("totalNum", week.size());
            JsonArray bounds = boundsOf(me, pid);
            for (JsonObject s : week) {
                if (grade(bounds, s) != 1) {
                    p.addProperty("lastAbnormalValue", s.get("value").getAsFloat());
                    p.addProperty("timeType", integer(s, "glucometerId"));
                    p.addProperty("time", str(s, "time"));
                    break;
                }
            }
            boolean keep = type == 0
                    || type == 1 && counts[0] + counts[2] > 0
                    || type == 2 && str(r, "createTime").compareTo(Actions.day(-6)) >= 0;
            if (keep) {
                chosen.add(p);
            }
        }
        JsonObject res = Actions.page(chosen, integer(req, "page"));
        res.addProperty("myPatientCount", rels.size());
        return res;
    }

    /**
     * 10110 type 19: remove patients (ids "1,2") from my patients; a hospital admin (userType 1) or
     * enterprise account (userType 2) removes them from its doctors' (parentId) patients too.
     */
    private JsonObject deleteRelations(JsonObject req) throws ApiException {
        JsonObject caller = doctor(req);
        int me = id(caller);
        boolean admin = integer(caller, "userType") == 1 || integer(caller, "userType") == 2;
        List<Integer> ids = ids(str(req, "recordId", "records"));
        int removed = 0;
        for (JsonObject r : new ArrayList<>(store.records(RELATION))) {
            JsonObject owner = store.findById(integer(r, "doctorId"));
            boolean mine = integer(r, "doctorId") == me || admin && owner != null && integer(owner, "parentId") == me;
            if (mine && ids.contains(integer(r, "patientId"))) {
                store.deleteRecord(RELATION, id(r));
                removed++;
            }
        }
        if (removed == 0) {
            throw new ApiException(ApiException.NOT_FOUND, "患者不存在或已删除");
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    /**
     * 30205: my patients' readings of the last 30 days: counts, highest, lowest, latest; sorted by
     * type (0 name, 1 sex, 2 age, 3 tests, 4 high, 5 low, 6 in range, 7 highest, 8 lowest).
     */
    private JsonObject monthSummary(JsonObject req) throws ApiException {
        int me = id(doctor(req));
        final int type = integer(req, "type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : relations(me)) {
            JsonObject p = patientOf(r);
            if (p == null) {
                continue;
            }
            int pid = integer(r, "patientId");
            List<JsonObject> month = records("sugar", pid, Actions.day(-29), null);
            int[] counts = sugarCounts(me, pid, month);
            JsonObject row = new JsonObject();
            row.add("patient", p);
            row.addProperty("test", month.size());
            row.addProperty("low", counts[0]);
            row.addProperty("normal", counts[1]);
            row.addProperty("standdard", counts[1]);
            row.addProperty("high", counts[2]);
            if (!month.isEmpty()) {
                JsonObject hi = month.get(0);
                JsonObject lo = month.get(0);
                for (JsonObject s : month) {
                    hi = s.get("value").getAsFloat() > hi.get("value").getAsFloat() ? s : hi;
                    lo = s.get("value").getAsFloat() < lo.get("value").getAsFloat() ? s : lo;
                }
                row.addProperty("highest", hi.get("value").getAsFloat());
                row.addProperty("highestTypeId", integer(hi, "glucometerId"));
                row.addProperty("lowest", lo.get("value").getAsFloat());
                row.addProperty("lowestTypeId", integer(lo, "glucometerId"));
                row.addProperty("latelyDate", str(month.get(0), "time"));
                row.addProperty("latelyValue", str(month.get(0), "value"));
            }
            rows.add(row);
        }
        final String[] keys = {null, null, null, "test", "high", "low", "standdard", "highest", "lowest"};
        rows.sort((x, y) -> {
            JsonObject px = x.getAsJsonObject("patient");
            JsonObject py = y.getAsJsonObject("patient");
            switch (type) {
                case 0:
                    return String.valueOf(str(px, "name")).compareTo(String.valueOf(str(py, "name")));
                case 1:
                    return integer(px, "sex") - integer(py, "sex");
                case 2:
                    return integer(px, "age") - integer(py, "age");
                default:
                    String k = type < keys.length ? keys[type] : "test";
                    return Float.compare(num(y, k), num(x, k));
            }
        });
        return Actions.page(rows, 0);
    }

    // ================================================================== web pages

    /**
     * GET /events/fenrobex-docApp/PatientDetail_sg.html?patientId=..: the patient's page from their
     * stored data (20106, the readings of 20201) with the cmd: links WebViewActivity2 handles (sugar
     * list, home service, close) and a link to the sugar page; GET /www/sugar/index...?patientId=..
     * (&startTime, &endTime): the readings of the date range.
     */
    static void serveWeb(HttpServer http, Actions a) {
        http.createContext("/events/fenrobex-docApp/PatientDetail_sg.html", ex -> page(ex, a, true));
        http.createContext("/www/sugar/", ex -> page(ex, a, false));
    }

    private static void page(HttpExchange ex, Actions a, boolean detail) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            JsonObject req = new JsonObject();
            req.addProperty("patientId", BjcaAm.param(query, "patientId"));
            int pid = integer(req, "patientId");
            req.addProperty("doctorId", BjcaAm.param(query, "doctorId"));
            JsonObject p = a.get(20106).handle(req).getAsJsonObject("patient");
            req.addProperty("startTime", BjcaAm.param(query, "startTime"));
            req.addProperty("endTime", BjcaAm.param(query, "endTime"));
            StringBuilder body = new StringBuilder();
            if (detail) {
                body.append("<p>").append(integer(p, "age")).append("岁 ").append(ToolsActions.esc(str(p, "diagnostic"))).append("</p>\n");
            }
            body.append("<ul>\n");
            for (JsonElement e : a.get(20201).handle(req).getAsJsonArray("recordList")) {
                JsonObject s = e.getAsJsonObject();
                body.append("<li>").append(str(s, "time")).append(' ').append(ToolsActions.esc(str(s, "glucometerName")))
                        .append(' ').append(str(s, "value")).append(" mmol/L</li>\n");
            }
            body.append("</ul>\n");
            if (detail) {
                body.append("<p><a href='cmd:{\"data\":\"goto_sugarlist\",\"patientId\":").append(pid).append("}'>血糖记录</a>\n")
                        .append("<a href=\"/www/sugar/index.html?patientId=").append(pid).append("&doctorId=")
                        .append(integer(req, "doctorId")).append("\">血糖曲线</a>\n");
                for (JsonElement e : a.data.getArray("shopProducts")) {
                    if (integer(e.getAsJsonObject(), "service") == 1) {
                        body.append("<a href='cmd:{\"data\":\"goto_service\",\"productId\":").append(id(e.getAsJsonObject()))
                                .append("}'>服务到家：").append(ToolsActions.esc(str(e.getAsJsonObject(), "name"))).append("</a>\n");
                    }
                }
                body.append("<a href='cmd:{\"type\":4}'>关闭</a></p>\n");
            }
            ToolsActions.send(ex, ToolsActions.html(str(p, "name"), body.toString()));
        } catch (ApiException e) {
            ToolsActions.send(ex, null);
        } finally {
            ex.close();
        }
    }

    // ================================================================== helpers

    private static float num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsFloat() : -1f;
    }

    private static JsonObject list(String key, JsonArray array) {
        JsonObject res = new JsonObject();
        res.add(key, array);
        return res;
    }

    private static boolean contains(JsonObject o, String key, String keyword) {
        String v = str(o, key);
        return v != null && v.contains(keyword);
    }

    static List<Integer> ids(String joined) {
        List<Integer> ids = new ArrayList<>();
        if (joined != null) {
            for (String s : joined.split(",")) {
                try {
                    if (!s.trim().isEmpty()) {
                        ids.add(Integer.parseInt(s.trim()));
                    }
                } catch (NumberFormatException e) {
                    // not an id
                }
            }
        }
        return ids;
    }

    private static List<String> strings(JsonObject req, String key) {
        List<String> list = new ArrayList<>();
        if (req.has(key) && req.get(key).isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray(key)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static String str(JsonObject o, String... keys) {
        return Actions.str(o, keys);
    }

    private static int integer(JsonObject o, String key) {
        return Actions.integer(o, key);
    }
}

// Replacement for the app's HTTP server (not app code): the message centre, applications, exclusive patients, referral and recommending the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Abnormal-reading alerts are worked out from the sugar readings of the last 7 days of the doctor's
 * patients against the bounds the doctor set (the patients area's 30212, 20201 and 20205 answer
 * them), one alert per reading out of bounds; which ones the doctor has seen is stored ("alertRead").
 * System messages are the data file's "systemMessages" (seen: "systemRead"). Applications are
 * "messages" records of type 2 (doctorId = receiver, deviantId = applicant, deviantType 1 for a
 * patient, else a doctor); a doctor's first request for them adds the data file's
 * "patientApplications".
 * <p>
 * Exclusive patients are my patients whose relation has isExclusive 1; one is active with a reading
 * in the last 3 days. Points earned from them are "exclusivePoints" records (doctorId, patientId,
 * pointOperationName, pointValue, pointTime); reminders pushed to them are "patientReminders"
 * (doctorId, patientIds, time), at most once a day.
 * <p>
 * A doctor refers patients to the account named by their record's "referralDepartmentId" (set by
 * the hospital, i.e. a test's own call; none: 0); referrals are "referrals" records (doctorId =
 * referring doctor, departmentId = receiving account, patientId, state 0 open, 1 accepted, 2 refused).
 */
class MsgActions {

    private final Actions a;

    private MsgActions(Actions actions) {
        this.a = actions;
    }

    static void register(Actions actions) {
        MsgActions m = new MsgActions(actions);
        // ---- message centre
        actions.table.put(11109, m::summary);
        actions.table.put(11102, m::systemMessages);
        actions.table.put(11104, m::alertsByPatient);
        actions.table.put(11105, m::alertsOfPatient);
        // ---- applications
        actions.table.put(11103, m::applications);
        actions.table.put(11106, m::accept);
        actions.chain(10107, m::deleteApplication, 29);
        // ---- exclusive patients
        actions.table.put(30213, m::exclusivePatients);
        actions.table.put(60205, m::remind);
        // ---- address book and referral
        actions.table.put(30202, m::addressBook);
        actions.table.put(30605, m::referralDepartment);
        actions.table.put(30606, m::refer);
        actions.table.put(30609, m::referral);
        actions.table.put(30607, m::answerReferral);
    }

    private int myId(JsonObject req) throws ApiException {
        return a.me(req).get("id").getAsInt();
    }

    /** Another area's answer to a request of mine (the doctor's). */
    private JsonObject ask(int actId, int doctorId, Object... fields) throws ApiException {
        JsonObject req = new JsonObject();
        req.addProperty("actId", actId);
        req.addProperty("doctorId", doctorId);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            Object v = fields[i + 1];
            if (v instanceof Number) {
                req.addProperty((String) fields[i], (Number) v);
            } else {
                req.addProperty((String) fields[i], String.valueOf(v));
            }
        }
        return a.get(actId).handle(req);
    }

    private static List<JsonObject> list(JsonObject res, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (res.has(key) && res.get(key).isJsonArray()) {
            for (JsonElement e : res.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private boolean seen(String kind, int doctorId, int id) {
        for (JsonObject r : a.store.records(kind)) {
            if (Actions.integer(r, "doctorId") == doctorId && Actions.integer(r, "messageId") == id) {
                return true;
            }
        }
        return false;
    }

    private void markSeen(String kind, int doctorId, int id) {
        if (!seen(kind, doctorId, id)) {
            JsonObject r = new JsonObject();
            r.addProperty("doctorId", doctorId);
            r.addProperty("messageId", id);
            a.store.saveRecord(kind, r);
        }
    }

    // ================================================================== alerts and system messages

    /** 0 below, 1 within, 2 above the bound whose timeTypes holds the reading's time of day. */
    private static int grade(List<JsonObject> bounds, JsonObject reading) {
        float v = reading.get("value").getAsFloat();
        String g = String.valueOf(Actions.integer(reading, "glucometerId"));
        for (JsonObject b : bounds) {
            for (String t : String.valueOf(Actions.str(b, "timeTypes")).split(",")) {
                if (t.trim().equals(g)) {
                    return v < b.get("lower").getAsFloat() ? 0 : v > b.get("upper").getAsFloat() ? 2 : 1;
                }
            }
        }
        return 1;
    }

    /** The app's meal slot (SugarTime, 8 random) of each reading point glucometerId: 1 night, 2 fasting, 3 after breakfast... */
    static final int[] SUGAR_TIME = {8, 7, 0, 1, 2, 3, 4, 5, 6};

    /** The alerts of one patient of mine, newest first, as MessageBean. */
    private List<JsonObject> alerts(int me, JsonObject patient) throws ApiException {
        int pid = Actions.integer(patient, "id");
        List<JsonObject> bounds = list(ask(20205, me, "patientId", pid), "uplowList");
        List<JsonObject> alerts = new ArrayList<>();
        for (JsonObject s : list(ask(20201, me, "patientId", pid, "startTime", Actions.day(-6)), "recordList")) {
            int g = grade(bounds, s);
            if (g == 1) {
                continue;
            }
            JsonObject m = new JsonObject();
            int id = Actions.integer(s, "id");
            m.addProperty("id", id);
            m.addProperty("type", 3);
            m.addProperty("messageType", 1);
            m.addProperty("title", "血糖异常提醒");
            m.addProperty("messageTimeType", SUGAR_TIME[Actions.integer(s, "glucometerId") % SUGAR_TIME.length]);
            m.addProperty("lowUp", g == 0 ? 1 : 2);
            m.addProperty("abnormalValue", Actions.str(s, "value"));
            m.addProperty("time", Actions.str(s, "time"));
            m.addProperty("deviantId", pid);
            m.addProperty("deviantName", Actions.str(patient, "name"));
            m.addProperty("deviantNickname", Actions.str(patient, "nickName"));
            m.addProperty("deviantImg", Actions.str(patient, "image"));
            m.addProperty("deviantSex", Actions.integer(patient, "sex"));
            m.addProperty("isread", seen("alertRead", me, id) ? 1 : 0);
            alerts.add(m);
        }
        alerts.sort((x, y) -> Actions.str(y, "time").compareTo(Actions.str(x, "time")));
        return alerts;
    }

    /** One row per patient with alerts: the newest alert, with the count not yet seen. */
    private List<JsonObject> alertRows(int me) throws ApiException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : list(ask(30212, me, "type", 0, "page", 0), "recordList")) {
            List<JsonObject> alerts = alerts(me, p);
            if (alerts.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JsonObject m : alerts) {
                unread += Actions.integer(m, "isread") == 0 ? 1 : 0;
            }
            JsonObject row = alerts.get(0).deepCopy();
            row.addProperty("noreadNum", unread);
            rows.add(row);
        }
        rows.sort((x, y) -> Actions.str(y, "time").compareTo(Actions.str(x, "time")));
        return rows;
    }

    /** 11104: the patients with abnormal readings (one row each), paged. */
    private JsonObject alertsByPatient(JsonObject req) throws ApiException {
        JsonObject res = Actions.page(alertRows(myId(req)), Actions.integer(req, "page"));
        if (res.getAsJsonArray("recordList").size() == 0 && Actions.integer(req, "page") <= 1) {
            res.addProperty("errMsg", "暂无异常提醒");
        }
        return res;
    }

    /** 11105: one patient's alerts, paged; the page answered counts as seen. */
    private JsonObject alertsOfPatient(JsonObject req) throws ApiException {
        int me = myId(req);
        int pid = Actions.integer(req, "patientId");
        JsonObject patient = null;
        for (JsonObject p : list(ask(30212, me, "type", 0, "page", 0), "recordList")) {
            if (Actions.integer(p, "id") == pid) {
                patient = p;
            }
        }
        if (patient == null) {
            throw new ApiException(ApiException.NOT_FOUND, "该患者不是您的患者");
        }
        JsonObject res = Actions.page(alerts(me, patient), Actions.integer(req, "page"));
        for (JsonElement e : res.getAsJsonArray("recordList")) {
            markSeen("alertRead", me, Actions.integer(e.getAsJsonObject(), "id"));
        }
        return res;
    }

    private List<JsonObject> systemMessageList(int me) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = a.data.getArray("systemMessages");
        for (int i = 0; i < all.size(); i++) {
            JsonObject m = all.get(i).getAsJsonObject().deepCopy();
            m.addProperty("id", i + 1);
            m.addProperty("type", 1);
            m.addProperty("time", Actions.absolute(Actions.str(m, "time")));
            m.addProperty("isread", seen("systemRead", me, i + 1) ? 1 : 0);
            list.add(m);
        }
        list.sort((x, y) -> Actions.str(y, "time").compareTo(Actions.str(x, "time")));
        return list;
    }

    /** 11102: system messages, newest first, paged; the page answered counts as seen. */
    private JsonObject systemMessages(JsonObject req) throws ApiException {
        int me = myId(req);
        JsonObject res = Actions.page(systemMessageList(me), Actions.integer(req, "page"));
        for (JsonElement e : res.getAsJsonArray("recordList")) {
            markSeen("systemRead", me, Actions.integer(e.getAsJsonObject(), "id"));
        }
        return res;
    }

    /** 11109: one row per kind (1 system, 2 applications, 3 alerts): the newest and the count unseen. */
    private JsonObject summary(JsonObject req) throws ApiException {
        int me = myId(req);
        JsonArray rows = new JsonArray();
        List<List<JsonObject>> kinds = new ArrayList<>();
        kinds.add(systemMessageList(me));
        kinds.add(applicationList(me));
        kinds.add(alertRows(me));
        for (int k = 0; k < kinds.size(); k++) {
            List<JsonObject> of = kinds.get(k);
            JsonObject row = of.isEmpty() ? new JsonObject() : of.get(0).deepCopy();
            int unread = 0;
            for (JsonObject m : of) {
                unread += k == 2 ? Actions.integer(m, "noreadNum") : Actions.integer(m, "isread") == 0 ? 1 : 0;
            }
            row.addProperty("type", k + 1);
            row.addProperty("noreadNum", unread);
            rows.add(row);
        }
        JsonObject res = new JsonObject();
        res.add("recordList", rows);
        return res;
    }

    // ================================================================== applications

    /** My applications, newest first; the first call adds the data file's patient applications. */
    private List<JsonObject> applicationList(int me) {
        synchronized (a.store) {
            boolean seeded = false;
            for (JsonObject s : a.store.records("applySeeded")) {
                seeded |= Actions.integer(s, "doctorId") == me;
            }
            if (!seeded) {
                JsonObject s = new JsonObject();
                s.addProperty("doctorId", me);
                a.store.saveRecord("applySeeded", s);
                for (JsonElement e : a.data.getArray("patientApplications")) {
                    JsonObject p = PatientActions.patient(a.data, Actions.integer(e.getAsJsonObject(), "patientId"));
                    if (p == null) {
                        continue;
                    }
                    JsonObject apply = new JsonObject();
                    apply.addProperty("doctorId", me);
                    apply.addProperty("type", 2);
                    apply.addProperty("title", "患者申请");
                    apply.addProperty("content", Actions.str(e.getAsJsonObject(), "content"));
                    apply.addProperty("deviantId", Actions.integer(p, "id"));
                    apply.addProperty("deviantType", 1);
                    apply.addProperty("deviantName", Actions.str(p, "name"));
                    apply.addProperty("deviantNickname", Actions.str(p, "nickName"));
                    apply.addProperty("deviantImg", Actions.str(p, "image"));
                    apply.addProperty("deviantSex", Actions.integer(p, "sex"));
                    apply.addProperty("isread", 0);
                    apply.addProperty("isAgree", 0);
                    apply.addProperty("time", Actions.absolute(Actions.str(e.getAsJsonObject(), "time")));
                    a.store.saveRecord("messages", apply);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : a.store.records("messages")) {
            if (Actions.integer(m, "doctorId") == me && Actions.integer(m, "type") == 2) {
                list.add(m);
            }
        }
        return list;
    }

    /** 11103: applications to me, newest first, paged; the page answered counts as read. */
    private JsonObject applications(JsonObject req) throws ApiException {
        int me = myId(req);
        List<JsonObject> mine = applicationList(me);
        JsonObject res = Actions.page(mine, Actions.integer(req, "page"));
        if (mine.isEmpty()) {
            res.addProperty("errMsg", "暂无申请消息");
        }
        for (JsonElement e : res.getAsJsonArray("recordList")) {
            JsonObject m = a.store.findRecord("messages", Actions.integer(e.getAsJsonObject(), "id"));
            if (m != null) {
                m.addProperty("isread", 1);
            }
        }
        return res;
    }

    private JsonObject myApplication(int me, int id) throws ApiException {
        JsonObject m = a.store.findRecord("messages", id);
        if (m == null || Actions.integer(m, "doctorId") != me || Actions.integer(m, "type") != 2) {
            throw new ApiException(ApiException.NOT_FOUND, "申请不存在或已删除");
        }
        return m;
    }

    /**
     * 11106: accept the application: a doctor becomes my friend (friend records both ways), a
     * patient becomes my patient; the answer's friend is the new contact as FriendsBean.
     */
    private JsonObject accept(JsonObject req) throws ApiException {
        int me = myId(req);
        JsonObject m = myApplication(me, Actions.integer(req, "id"));
        if (Actions.integer(m, "isAgree") == 1) {
            throw new ApiException(ApiException.BAD_REQUEST, "您已同意过该申请");
        }
        int from = Actions.integer(m, "deviantId");
        JsonObject friend = new JsonObject();
        if (Actions.integer(m, "deviantType") == 1) {
            JsonObject p = PatientActions.patient(a.data, from);
            if (p == null) {
                throw new ApiException(ApiException.NOT_FOUND, "患者不存在");
            }
            try {
                ask(30204, me, "patientId", from);
            } catch (ApiException already) {
                // already my patient: accepting only marks the application
            }
            friend.addProperty("friendId", from);
            friend.addProperty("friendType", 1);
            friend.addProperty("relationType", 2);
            friend.addProperty("accid", Actions.str(p, "neteaseId"));
            friend.addProperty("name", Actions.str(p, "name"));
            friend.addProperty("nickName", Actions.str(p, "nickName"));
            friend.addProperty("image", Actions.str(p, "image"));
            friend.addProperty("sex", Actions.integer(p, "sex"));
            friend.addProperty("mobile", Actions.str(p, "mobile"));
        } else {
            JsonObject doctor = a.store.findById(from);
            if (doctor == null) {
                throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "医生账号不存在");
            }
            JsonObject mine = befriend(me, from, Actions.integer(m, "allowSee"));
            befriend(from, me, 1);
            friend = mine.deepCopy();
            friend.addProperty("accid", Actions.str(doctor, "neteaseId"));
            friend.addProperty("name", Actions.str(doctor, "name"));
            friend.addProperty("nickName", Actions.str(doctor, "name"));
            friend.addProperty("image", Actions.str(doctor, "image"));
            friend.addProperty("sex", Actions.integer(doctor, "sex"));
            friend.addProperty("mobile", Actions.str(doctor, "mobile"));
        }
        m.addProperty("isAgree", 1);
        m.addProperty("isread", 1);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "添加成功");
        res.add("friend", friend);
        return res;
    }

    private JsonObject befriend(int owner, int friendId, int allowSee) {
        for (JsonObject f : a.store.records("friends")) {
            if (Actions.integer(f, "userId") == owner && Actions.integer(f, "friendId") == friendId) {
                return f;
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", owner);
        f.addProperty("friendId", friendId);
        f.addProperty("friendType", 2);
        f.addProperty("relationType", 2);
        f.addProperty("allowSee", allowSee);
        f.addProperty("time", Actions.now());
        return a.store.saveRecord("friends", f);
    }

    /** 10107 type 29: delete an application to me. */
    private JsonObject deleteApplication(JsonObject req) throws ApiException {
        int me = myId(req);
        JsonObject m = myApplication(me, Actions.integer(req, "recordId"));
        a.store.deleteRecord("messages", m.get("id").getAsInt());
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    // ================================================================== address book and referral

    /** 30202: a doctor's patients (type 1: the exclusive ones only). */
    private JsonObject addressBook(JsonObject req) throws ApiException {
        int doctorId = Actions.integer(req, "doctorId");
        if (a.store.findById(doctorId) == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "医生账号不存在");
        }
        List<JsonObject> list = list(ask(30212, doctorId, "type", 0, "page", 0), "recordList");
        if (Actions.integer(req, "type") == 1) {
            list.removeIf(p -> Actions.integer(p, "isExclusive") != 1);
        }
        JsonObject res = Actions.page(list, 0);
        if (list.isEmpty()) {
            res.addProperty("errMsg", "暂无患者");
        }
        return res;
    }

    /** 30605: the account my referrals go to (departmentId 0: none). */
    private JsonObject referralDepartment(JsonObject req) throws ApiException {
        JsonObject me = a.me(req);
        JsonObject res = new JsonObject();
        JsonObject department = a.store.findById(Actions.integer(me, "referralDepartmentId"));
        res.addProperty("departmentId", department == null ? 0 : department.get("id").getAsInt());
        if (department != null) {
            res.addProperty("departmentNeteaseId", Actions.str(department, "neteaseId"));
        }
        return res;
    }

    /** 30606: refer my patients (ids "1,2") to my referral account; one referral record each, in that order. */
    private JsonObject refer(JsonObject req) throws ApiException {
        JsonObject me = a.me(req);
        int myId = me.get("id").getAsInt();
        int department = Actions.integer(req, "departmentId");
        if (department == 0 || department != Actions.integer(me, "referralDepartmentId")) {
            throw new ApiException(ApiException.BAD_REQUEST, "您没有可转诊的科室");
        }
        List<Integer> mine = new ArrayList<>();
        for (JsonObject p : list(ask(30212, myId, "type", 0, "page", 0), "recordList")) {
            mine.add(Actions.integer(p, "id"));
        }
        String ids = Actions.str(req, "patientIds");
        JsonArray made = new JsonArray();
        for (String id : String.valueOf(ids).split(",")) {
            int pid;
            try {
                pid = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (!mine.contains(pid)) {
                throw new ApiException(ApiException.BAD_REQUEST, "只能转诊您的患者");
            }
            JsonObject r = new JsonObject();
            r.addProperty("doctorId", myId);
            r.addProperty("departmentId", department);
            r.addProperty("patientId", pid);
            r.addProperty("state", 0);
            r.addProperty("time", Actions.now());
            made.add(a.store.saveRecord("referrals", r).deepCopy());
        }
        if (made.size() == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择患者");
        }
        JsonObject res = new JsonObject();
        res.add("recordList", made);
        return res;
    }

    private JsonObject referralRecord(JsonObject req) throws ApiException {
        JsonObject r = a.store.findRecord("referrals", Actions.integer(req, "referralId"));
        if (r == null) {
            throw new ApiException(ApiException.NOT_FOUND, "转诊记录不存在");
        }
        return r;
    }

    /** 30609: a referral: the referring doctor, the patient and its state. */
    private JsonObject referral(JsonObject req) throws ApiException {
        JsonObject r = referralRecord(req);
        JsonObject res = new JsonObject();
        JsonObject doctor = a.store.findById(Actions.integer(r, "doctorId"));
        if (doctor != null) {
            JsonObject d = doctor.deepCopy();
            d.remove("neteaseToken");
            res.add("doctor", d);
        }
        JsonObject p = PatientActions.patient(a.data, Actions.integer(r, "patientId"));
        if (p != null) {
            res.add("patient", p.deepCopy());
        }
        res.addProperty("state", Actions.integer(r, "state"));
        return res;
    }

    /** 30607: accept (1) or refuse (2) an open referral; an accepted patient becomes the receiver's. */
    private JsonObject answerReferral(JsonObject req) throws ApiException {
        JsonObject r = referralRecord(req);
        int state = Actions.integer(req, "state");
        if (state != 1 && state != 2) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择接受或拒绝");
        }
        if (Actions.integer(r, "state") != 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "该转诊已处理");
        }
        if (state == 1) {
            try {
                ask(30204, Actions.integer(r, "departmentId"), "patientId", Actions.integer(r, "patientId"));
            } catch (ApiException already) {
                // already the receiver's patient
            }
        }
        r.addProperty("state", state);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", state == 1 ? "已接受转诊" : "已拒绝转诊");
        return res;
    }

    // ================================================================== exclusive patients

    private List<JsonObject> exclusive(int me) throws ApiException {
        List<JsonObject> list = list(ask(30212, me, "type", 0, "page", 0), "recordList");
        list.removeIf(p -> Actions.integer(p, "isExclusive") != 1);
        return list;
    }

    private boolean active(int me, int pid) throws ApiException {
        return !list(ask(20201, me, "patientId", pid, "startTime", Actions.day(-2)), "recordList").isEmpty();
    }

    /** 30213: counters, the patients not active, and the points records, newest first, paged. */
    private JsonObject exclusivePatients(JsonObject req) throws ApiException {
        int me = myId(req);
        List<JsonObject> patients = exclusive(me);
        JsonArray noActive = new JsonArray();
        for (JsonObject p : patients) {
            if (!active(me, Actions.integer(p, "id"))) {
                noActive.add(Actions.integer(p, "id"));
            }
        }
        List<JsonObject> points = new ArrayList<>();
        int earned = 0;
        for (JsonObject r : a.store.records("exclusivePoints")) {
            if (Actions.integer(r, "doctorId") == me) {
                JsonObject row = r.deepCopy();
                JsonObject p = PatientActions.patient(a.data, Actions.integer(r, "patientId"));
                if (p != null) {
                    row.addProperty("name", Actions.str(p, "name"));
                    row.addProperty("nickName", Actions.str(p, "nickName"));
                    row.addProperty("img", Actions.str(p, "image"));
                    row.addProperty("sex", Actions.integer(p, "sex"));
                }
                points.add(row);
                earned += Actions.integer(r, "pointValue");
            }
        }
        JsonObject res = Actions.page(points, Actions.integer(req, "page"));
        res.addProperty("exclusiveNum", patients.size());
        res.addProperty("activeNum", patients.size() - noActive.size());
        res.addProperty("earnPoints", earned);
        res.add("noActiveList", noActive);
        return res;
    }

    /** 60205: push a reminder to my exclusive patients (ids "1,2"); once a day. */
    private JsonObject remind(JsonObject req) throws ApiException {
        int me = myId(req);
        String today = Actions.day(0);
        for (JsonObject r : a.store.records("patientReminders")) {
            if (Actions.integer(r, "doctorId") == me && String.valueOf(Actions.str(r, "time")).startsWith(today)) {
                throw new ApiException(ApiException.BAD_REQUEST, "今天已经提醒过了，明天再来吧");
            }
        }
        List<Integer> mine = new ArrayList<>();
        for (JsonObject p : exclusive(me)) {
            mine.add(Actions.integer(p, "id"));
        }
        String ids = String.valueOf(Actions.str(req, "patientIds"));
        int count = 0;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (!mine.contains(Integer.parseInt(id.trim()))) {
                throw new ApiException(ApiException.BAD_REQUEST, "只能提醒您的专属患者");
            }
            count++;
        }
        if (count == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "没有需要提醒的患者");
        }
        JsonObject r = new JsonObject();
        r.addProperty("doctorId", me);
        r.addProperty("patientIds", ids);
        r.addProperty("time", Actions.now());
        a.store.saveRecord("patientReminders", r);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "提醒已发送");
        return res;
    }
}

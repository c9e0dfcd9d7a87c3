// Replacement for the app's HTTP server (not app code): recommending the app to phone numbers and the records of it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A recommendation is a "recommendations" record (doctorId = who recommended, mobile, refereeType
 * 0 patient or 1 doctor as 60202 sends it, via "server" when the server sent the SMS or "sms" when
 * the doctor's phone did, time); recommending the same mobile again as the same kind renews its
 * time. SMS the server sends are "recommendSms" records (mobile, text). The records list (60203,
 * refereeType 1 patients, 2 doctors) works out each row's state from the accounts: a doctor who has
 * an account is "未认证" until verified (isverify 1 or 4), a patient is registered when the data
 * file's "patients" has the mobile; a verified doctor or registered patient earns the points of the
 * data file's "recommendPoints", the others none.
 */
class RecommendActions {

    private final Actions a;

    private RecommendActions(Actions actions) {
        this.a = actions;
    }

    static void register(Actions actions) {
        RecommendActions r = new RecommendActions(actions);
        actions.table.put(60202, r::recommend);
        actions.table.put(60203, r::records);
        actions.table.put(30401, r::patients);
        actions.chain(10110, r::forget, 20);
    }

    /** The patient of the data file's "patients" with this mobile, or null (not registered). */
    private JsonObject patient(String mobile) {
        for (JsonElement e : a.data.getArray("patients")) {
            if (mobile.equals(Actions.str(e.getAsJsonObject(), "mobile"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 30401: the patients I recommended, type 1 not registered yet, 2 registered, newest first, paged, with both counts. */
    private JsonObject patients(JsonObject req) throws ApiException {
        int myId = a.me(req).get("id").getAsInt();
        boolean registered = Actions.integer(req, "type") == 2;
        List<JsonObject> rows = new ArrayList<>();
        int yes = 0;
        int no = 0;
        for (JsonObject r : a.store.records("recommendations")) {
            if (Actions.integer(r, "doctorId") != myId || Actions.integer(r, "refereeType") != 0) {
                continue;
            }
            String mobile = Actions.str(r, "mobile");
            JsonObject p = patient(mobile);
            if (p == null) {
                no++;
            } else {
                yes++;
            }
            if ((p != null) != registered) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Actions.integer(r, "id"));
            row.addProperty("mobile", mobile);
            row.addProperty("time", Actions.str(r, "time"));
            row.addProperty("status", p == null ? "未注册" : "已注册");
            row.addProperty("isdoctor", 0);
            if (p != null) {
                row.addProperty("userid", Actions.integer(p, "id"));
                row.addProperty("name", Actions.str(p, "name"));
                row.addProperty("image", Actions.str(p, "image"));
            }
            rows.add(row);
        }
        JsonObject res = Actions.page(rows, Actions.integer(req, "page"));
        res.addProperty("registercount", yes);
        res.addProperty("noregistercount", no);
        if (rows.isEmpty()) {
            res.addProperty("errMsg", "暂无推荐记录");
        }
        return res;
    }

    /** 10110 type 20: forget my recommendation of a patient by mobile (recordId). */
    private JsonObject forget(JsonObject req) throws ApiException {
        int myId = a.me(req).get("id").getAsInt();
        String mobile = Actions.str(req, "recordId");
        List<JsonObject> list = a.store.records("recommendations");
        boolean removed = list.removeIf(r -> Actions.integer(r, "doctorId") == myId
                && Actions.integer(r, "refereeType") == 0 && mobile.equals(Actions.str(r, "mobile")));
        if (!removed) {
            throw new ApiException(ApiException.NOT_FOUND, "推荐记录不存在");
        }
        return new JsonObject();
    }

    /** 60202: recommend the app to mobileList; smsIsSend 0 = the server sends the SMS, 1 = the phone does. */
    private JsonObject recommend(JsonObject req) throws ApiException {
        JsonObject me = a.me(req);
        int myId = me.get("id").getAsInt();
        int refereeType = Actions.integer(req, "refereeType") == 1 ? 1 : 0;
        List<String> valid = new ArrayList<>();
        List<String> invalid = new ArrayList<>();
        if (req.has("mobileList") && req.get("mobileList").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("mobileList")) {
                String m = e.isJsonNull() ? "" : e.getAsString().trim();
                if (!m.matches("1\\d{10}")) {
                    invalid.add(m);
                } else if (!valid.contains(m)) {
                    valid.add(m);
                }
            }
        }
        if (valid.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST,
                    invalid.isEmpty() ? "请至少添加一个手机号" : "手机号格式不正确：" + String.join("，", invalid));
        }
        boolean byServer = Actions.integer(req, "smsIsSend") == 0;
        String time = Actions.now().substring(0, 16);
        String link = a.data.getString(refereeType == 1 ? "recommendDoctorUrl" : "recommendPatientUrl");
        String name = Actions.str(me, "name");
        for (String m : valid) {
            JsonObject record = null;
            for (JsonObject r : a.store.records("recommendations")) {
                if (Actions.integer(r, "doctorId") == myId && m.equals(Actions.str(r, "mobile"))
                        && Actions.integer(r, "refereeType") == refereeType) {
                    record = r;
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("doctorId", myId);
                record.addProperty("mobile", m);
                record.addProperty("refereeType", refereeType);
            } else {
                a.store.records("recommendations").remove(record); // renewed: saved first again, same id
            }
            record.addProperty("via", byServer ? "server" : "sms");
            record.addProperty("time", time);
            a.store.saveRecord("recommendations", record);
            if (byServer) {
                JsonObject sms = new JsonObject();
                sms.addProperty("doctorId", myId);
                sms.addProperty("mobile", m);
                sms.addProperty("text", (name == null || name.isEmpty() ? "您的医生" : name + "医生")
                        + "邀请您" + (refereeType == 1 ? "加入医生端" : "使用患者端") + "：" + link);
                sms.addProperty("time", time);
                a.store.saveRecord("recommendSms", sms);
            }
        }
        String msg = byServer ? "已向" + valid.size() + "个号码发送推荐短信" : "已记录" + valid.size() + "个推荐号码";
        if (!invalid.isEmpty()) {
            msg += "，" + String.join("，", invalid) + "格式不正确未推荐";
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", msg);
        return res;
    }

    /** 60203: my recommendations of one kind (refereeType 1 patients, 2 doctors), newest first, in one month (date yyyy-MM) or all, paged. */
    private JsonObject records(JsonObject req) throws ApiException {
        int myId = a.me(req).get("id").getAsInt();
        int refereeType = Actions.integer(req, "refereeType") - 1;
        String month = Actions.str(req, "date");
        JsonObject points = a.data.getObject("recommendPoints");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : a.store.records("recommendations")) {
            String time = Actions.str(r, "time");
            if (Actions.integer(r, "doctorId") != myId || Actions.integer(r, "refereeType") != refereeType
                    || (month != null && !month.isEmpty() && !time.startsWith(month))) {
                continue;
            }
            String mobile = Actions.str(r, "mobile");
            String status;
            boolean earned;
            if (refereeType == 1) {
                JsonObject doctor = a.store.findByMobile(mobile);
                int verify = doctor == null ? -1 : Actions.integer(doctor, "isverify");
                earned = verify == 1 || verify == 4;
                status = doctor == null ? "未注册" : earned ? "已认证" : "未认证";
            } else {
                earned = patient(mobile) != null;
                status = earned ? "已注册" : "未注册";
            }
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("time", time);
            row.addProperty("point", earned ? Actions.integer(points, refereeType == 1 ? "doctor" : "patient") : 0);
            row.addProperty("status", status);
            rows.add(row);
        }
        JsonObject res = Actions.page(rows, Actions.integer(req, "page"));
        if (rows.isEmpty()) {
            res.addProperty("errMsg", "暂无推荐记录");
        }
        return res;
    }
}

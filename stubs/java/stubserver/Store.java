// Replacement for the app's HTTP server (not app code): the in-memory store of what the app sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts (DoctorBean-shaped records), passwords, quick-login bindings, SMS codes, uploaded files,
 * hospitals/departments and generic record lists, all kept in memory. Every method is synchronized;
 * records handed out by the getters are the live objects, so a test may read or change them.
 */
public class Store {

    /** An SMS code stays valid this long after it was issued. */
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One issued SMS code. */
    public static class SmsCode {
        public final String mobile;
        public final String code;
        public final String type;
        public final long issuedAt;

        SmsCode(String mobile, String code, String type, long issuedAt) {
            this.mobile = mobile;
            this.code = code;
            this.type = type;
            this.issuedAt = issuedAt;
        }
    }

    /** One uploaded file, served back by GET at its path. */
    public static class Upload {
        public final String path;
        public final byte[] bytes;
        public final String contentType;
        public final int type;
        public final int doctorId;

        Upload(String path, byte[] bytes, String contentType, int type, int doctorId) {
            this.path = path;
            this.bytes = bytes;
            this.contentType = contentType;
            this.type = type;
            this.doctorId = doctorId;
        }
    }

    private final ServerData data;
    private final Map<Integer, JsonObject> doctors = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new LinkedHashMap<>();
    private final Map<String, Integer> quickLogins = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    private final List<SmsCode> smsLog = new ArrayList<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    private final List<JsonObject> requests = new ArrayList<>();
    private final Map<String, Integer> sessions = new LinkedHashMap<>();
    private final List<JsonObject> hospitals = new ArrayList<>();
    private int nextDoctorId = 10001;
    private int nextRecordId = 1;
    private int nextHospitalId = 90001;
    private int nextDepartmentId = 95001;
    private int nextUploadId = 1;

    public Store(ServerData data) {
        this.data = data;
        for (JsonElement e : data.getArray("hospitals")) {
            if (e.isJsonObject()) {
                hospitals.add(e.getAsJsonObject());
            }
        }
    }

    // ------------------------------------------------------------------ accounts

    /**
     * Creates an account for mobile with the given password (null = none, as after an SMS login)
     * and returns its live doctor record. Throws IllegalStateException if the mobile is taken.
     */
    public synchronized JsonObject createAccount(String mobile, String password) {
        if (mobile != null && !mobile.isEmpty() && findByMobile(mobile) != null) {
            throw new IllegalStateException("mobile already registered: " + mobile);
        }
        int id = nextDoctorId++;
        JsonObject doctor = new JsonObject();
        doctor.addProperty("id", id);
        doctor.addProperty("mobile", mobile == null ? "" : mobile);
        doctor.addProperty("name", "");
        doctor.addProperty("image", "");
        doctor.addProperty("isverify", 0);
        doctor.addProperty("userType", 0);
        doctor.addProperty("doctorsType", 0);
        doctor.addProperty("score", 0);
        doctor.addProperty("countPatient", 0);
        doctor.addProperty("collectionTotal", 0);
        doctor.addProperty("userLevel", 0);
        // the data file may set other defaults for a new account (isverify, userType, ...)
        for (Map.Entry<String, JsonElement> e : data.getObject("newAccount").entrySet()) {
            doctor.add(e.getKey(), e.getValue());
        }
        doctor.addProperty("neteaseId", "doc" + id);
        doctor.addProperty("neteaseToken", randomHex(16));
        doctors.put(id, doctor);
        if (password != null) {
            passwords.put(id, password);
        }
        return doctor;
    }

    public synchronized JsonObject findById(int id) {
        return doctors.get(id);
    }

    public synchronized JsonObject findByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (JsonObject d : doctors.values()) {
            if (d.has("mobile") && mobile.equals(d.get("mobile").getAsString())) {
                return d;
            }
        }
        return null;
    }

    /** All doctor records, oldest first. */
    public synchronized List<JsonObject> accounts() {
        return new ArrayList<>(doctors.values());
    }

    public synchronized boolean hasPassword(int doctorId) {
        return passwords.containsKey(doctorId);
    }

    public synchronized String password(int doctorId) {
        return passwords.get(doctorId);
    }

    public synchronized void setPassword(int doctorId, String password) {
        passwords.put(doctorId, password);
    }

    /** Sets the verification state (0 none, 1 verified, 2 rejected, 3 under review, 4 studio opened). */
    public synchronized void setVerify(int doctorId, int isverify) {
        JsonObject d = doctors.get(doctorId);
        if (d != null) {
            d.addProperty("isverify", isverify);
        }
    }

    /** Returns the account bound to a quick login (quickType 1 WeChat, 2 QQ, 3 TMS ...), or null. */
    public synchronized JsonObject findByQuickLogin(int quickType, String quickId) {
        Integer id = quickLogins.get(quickType + ":" + quickId);
        return id == null ? null : doctors.get(id);
    }

    public synchronized void bindQuickLogin(int quickType, String quickId, int doctorId) {
        quickLogins.put(quickType + ":" + quickId, doctorId);
    }

    /** Moves every quick-login binding of one account to another (bind phone of an existing account). */
    synchronized void moveQuickLogins(int fromId, int toId) {
        for (Map.Entry<String, Integer> e : quickLogins.entrySet()) {
            if (e.getValue() == fromId) {
                e.setValue(toId);
            }
        }
    }

    synchronized void removeAccount(int doctorId) {
        doctors.remove(doctorId);
        passwords.remove(doctorId);
    }

    /** Opens a session for the account and returns its id (the value of the session cookie). */
    synchronized String openSession(int doctorId) {
        String sid = randomHex(16);
        sessions.put(sid, doctorId);
        return sid;
    }

    /** The account of a session id, or null. */
    synchronized Integer sessionDoctor(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    // ------------------------------------------------------------------ SMS codes

    /** Issues a random 6-digit code for mobile; it replaces any earlier code for that mobile. */
    public synchronized String issueCode(String mobile, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SmsCode sms = new SmsCode(mobile, code, type, System.currentTimeMillis());
        smsCodes.put(mobile, sms);
        smsLog.add(sms);
        return code;
    }

    /** The last code issued for mobile (by 10104 or 100102), or null. */
    public synchronized String lastSmsCode(String mobile) {
        SmsCode sms = smsCodes.get(mobile);
        return sms == null ? null : sms.code;
    }

    /** Every code issued so far, oldest first. */
    public synchronized List<SmsCode> smsLog() {
        return new ArrayList<>(smsLog);
    }

    /**
     * Checks code against the last one issued for mobile and, when it matches, uses it up.
     */
    public synchronized void useCode(String mobile, String code) throws ApiException {
        if (code == null || code.trim().isEmpty()) {
            throw new ApiException(ApiException.WRONG_CODE, "请输入验证码");
        }
        SmsCode sms = smsCodes.get(mobile);
        if (sms == null) {
            throw new ApiException(ApiException.WRONG_CODE, "请先获取验证码");
        }
        if (System.currentTimeMillis() - sms.issuedAt > CODE_LIFETIME_MS) {
            smsCodes.remove(mobile);
            throw new ApiException(ApiException.CODE_EXPIRED, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(code.trim())) {
            throw new ApiException(ApiException.WRONG_CODE, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    /** For a test: makes the current code of mobile look issued the given time ago. */
    public synchronized void ageCode(String mobile, long millis) {
        SmsCode sms = smsCodes.get(mobile);
        if (sms != null) {
            smsCodes.put(mobile, new SmsCode(sms.mobile, sms.code, sms.type, sms.issuedAt - millis));
        }
    }

    // ------------------------------------------------------------------ uploads

    /** Stores a file and returns its relative path, e.g. "upload/head/10001-3.jpg". */
    public synchronized String saveUpload(byte[] bytes, String fileType, int type, int doctorId) {
        String ext = fileType == null || fileType.trim().isEmpty() ? "jpg" : fileType.trim().toLowerCase();
        String folder = type == 1 || type == 14 ? "head" : "type" + type;
        String path = "upload/" + folder + "/" + doctorId + "-" + (nextUploadId++) + "." + ext;
        uploads.put(path, new Upload(path, bytes, contentType(ext), type, doctorId));
        return path;
    }

    public synchronized Upload upload(String path) {
        return uploads.get(path);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads.values());
    }

    private static String contentType(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "amr":
                return "audio/amr";
            case "mp3":
                return "audio/mpeg";
            default:
                return "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------ hospitals

    /** Hospitals of the data file plus the ones the app added (30504); live records. */
    public synchronized List<JsonObject> hospitals() {
        return new ArrayList<>(hospitals);
    }

    public synchronized JsonObject hospital(int id) {
        for (JsonObject h : hospitals) {
            if (h.has("id") && h.get("id").getAsInt() == id) {
                return h;
            }
        }
        return null;
    }

    /**
     * Finds or adds the hospital by name (in districtId) and the department by name in it; returns
     * {hospitalId, departmentId}.
     */
    public synchronized int[] addDepartment(int districtId, String hospitalName, String departmentName) {
        JsonObject hospital = null;
        for (JsonObject h : hospitals) {
            if (h.has("name") && h.get("name").getAsString().equals(hospitalName)) {
                hospital = h;
                break;
            }
        }
        if (hospital == null) {
            hospital = new JsonObject();
            hospital.addProperty("id", nextHospitalId++);
            hospital.addProperty("name", hospitalName);
            hospital.addProperty("districtId", String.valueOf(districtId));
            hospital.add("departments", new JsonArray());
            hospitals.add(hospital);
        }
        if (!hospital.has("departments") || !hospital.get("departments").isJsonArray()) {
            hospital.add("departments", new JsonArray());
        }
        JsonArray departments = hospital.getAsJsonArray("departments");
        for (JsonElement e : departments) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("name") && d.get("name").getAsString().equals(departmentName)) {
                return new int[]{hospital.get("id").getAsInt(), d.get("id").getAsInt()};
            }
        }
        JsonObject department = new JsonObject();
        department.addProperty("id", nextDepartmentId++);
        department.addProperty("name", departmentName);
        departments.add(department);
        return new int[]{hospital.get("id").getAsInt(), department.get("id").getAsInt()};
    }

    // ------------------------------------------------------------------ generic records

    /** The live list of records of one kind (e.g. "feedback"); created empty on first use. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> list = records.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            records.put(kind, list);
        }
        return list;
    }

    /**
     * Saves a record of one kind: one without an id (or id 0) gets a new id and goes first;
     * one with the id of a stored record replaces its fields. Returns the stored record.
     */
    public synchronized JsonObject saveRecord(String kind, JsonObject record) {
        List<JsonObject> list = records(kind);
        int id = record.has("id") && record.get("id").isJsonPrimitive() ? asInt(record.get("id")) : 0;
        if (id != 0) {
            for (JsonObject r : list) {
                if (asInt(r.get("id")) == id) {
                    for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                        r.add(e.getKey(), e.getValue());
                    }
                    return r;
                }
            }
        } else {
            record.addProperty("id", nextRecordId++);
        }
        list.add(0, record);
        return record;
    }

    public synchronized JsonObject findRecord(String kind, int id) {
        for (JsonObject r : records(kind)) {
            if (asInt(r.get("id")) == id) {
                return r;
            }
        }
        return null;
    }

    /** Removes the record with this id; false when there was none. */
    public synchronized boolean deleteRecord(String kind, int id) {
        List<JsonObject> list = records(kind);
        for (int i = 0; i < list.size(); i++) {
            if (asInt(list.get(i).get("id")) == id) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ request log

    synchronized void logRequest(JsonObject body) {
        requests.add(body);
    }

    /** Every request body received on /s and /s/v4, oldest first. */
    public synchronized List<JsonObject> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** The request bodies received with this actId, oldest first. */
    public synchronized List<JsonObject> requests(int actId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : requests) {
            if (r.has("actId") && asInt(r.get("actId")) == actId) {
                list.add(r);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ helpers

    static int asInt(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : Integer.parseInt(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}

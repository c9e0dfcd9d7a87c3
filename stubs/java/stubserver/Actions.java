// Replacement for the app's HTTP server (not app code): the table of server actions (actId -> handler).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One registry from actId to handler; rows are added in {@link #Actions(Store, ServerData)}. A handler
 * gets the request body and returns the response bean fields (errCode/errMsg are added by the
 * server); a business error is thrown as {@link ApiException}. Generic helpers cover the common
 * shapes: a paged list ({@link #page}), saving a record ({@link #saveFrom}) and deleting by id.
 */
public class Actions {

    /** Handles one action. */
    public interface Handler {
        JsonObject handle(JsonObject request) throws ApiException;
    }

    /** Page size of every paged list (request field page, 1-based; 0 = everything). */
    public static final int PAGE_SIZE = 10;

    /** Doctor fields the app may not set through 30107. */
    private static final String[] SERVER_OWNED = {"id", "mobile", "isverify", "userType", "neteaseId",
            "neteaseToken", "score", "countPatient", "collectionTotal", "totalscore", "averscore", "userLevel",
            "authorizationCode", "doctors_isverify", "doctorsType", "patientList", "qrcode", "weekPatients",
            "totalPatients", "parentId", "times", "relation", "reply"};

    final Map<Integer, Handler> table = new LinkedHashMap<>();
    final Store store;
    final ServerData data;

    public Actions(Store store, ServerData data) {
        this.store = store;
        this.data = data;

        // ---- start, login, profile
        table.put(100201, this::clientInit);
        table.put(100102, this::sendLoginCode);
        table.put(120101, this::loginWithCode);
        table.put(30102, this::loginWithPassword);
        table.put(10104, this::sendVerify);
        table.put(10106, this::upload);
        table.put(120901, this::myProfile);
        // ---- account actions
        table.put(30101, this::register);
        table.put(30103, this::quickLogin);
        table.put(30104, this::resetPassword);
        table.put(30105, this::bindMobile);
        table.put(30107, this::updateProfile);
        table.put(30503, this::departments);
        table.put(30504, this::addDepartment);
        table.put(10102, this::checkUpdate);
        table.put(10103, this::about);
        table.put(101010, saveAs("feedback", "感谢您的反馈"));
        // ---- the other areas add their rows from their own classes (XxxActions.register(this)), one line each
        TyqActions.register(this);
        StudioActions.register(this);
        AskActions.register(this);
        ShopActions.register(this);
        PatientActions.register(this);
        AccountActions.register(this);
        ToolsActions.register(this);
        HomeActions.register(this);
        DeviceActions.register(this);
        MsgActions.register(this);
        RecommendActions.register(this);
    }

    /**
     * Actions that serve records of many kinds by the request's type (10107, 10110 delete records):
     * mine answers these types, any other goes on to the handler registered before it.
     */
    void chain(int actId, final Handler mine, final int... types) {
        final Handler before = table.get(actId);
        table.put(actId, req -> {
            int type = integer(req, "type");
            for (int t : types) {
                if (t == type) {
                    return mine.handle(req);
                }
            }
            if (before == null) {
                throw new ApiException(ApiException.UNKNOWN_ACTION, "服务器暂不支持该删除类型（type=" + type + "）");
            }
            return before.handle(req);
        });
    }

    /** The handler for actId, or null. */
    public Handler get(int actId) {
        return table.get(actId);
    }

    /** The actIds served, in table order. */
    public Set<Integer> actIds() {
        return table.keySet();
    }

    // ====================================================================== start and login

    /** 100201: dictionaries when the client's dicsn is old, banners, URLs, update offer, my doctor record. */
    private JsonObject clientInit(JsonObject req) {
        JsonObject clientInit = obj(req, "clientInit");
        int serverDicsn = data.getInt("dicsn", 1);
        JsonObject init = new JsonObject();
        if (integer(clientInit, "dicsn") != serverDicsn) {
            init.addProperty("dictag", 1);
            init.addProperty("dicsn", serverDicsn);
            init.add("levels", data.getArray("levels"));
            init.add("hospitals", hospitalsJson());
            init.add("departments", allDepartments());
            init.add("districts", data.getArray("districts"));
            init.add("troubleitems", data.getArray("troubleitems"));
            copyData(init, "glucometers", "illnesss", "medicals", "codeData");
            copyData(init, "recommendDoctorUrl", "recommendPatientUrl", "zfbBackUrl");
        } else {
            init.addProperty("dictag", 0);
            init.addProperty("dicsn", serverDicsn);
        }
        copyData(init, "banners", "shopIndexUrl", "chatRoomIds", "dietRoomId", "mobileArea");
        JsonObject update = updateOffer(integer(clientInit, "versionCode"));
        init.addProperty("updateTag", update == null ? 0 : 1);
        if (update != null) {
            init.add("update", update);
        }
        JsonObject doctor = store.findById(integer(req, "doctorId"));
        if (doctor != null) {
            init.add("doctor", doctor.deepCopy());
        }
        JsonObject res = new JsonObject();
        res.add("serverInit", init);
        return res;
    }

    /** 100102: SMS code for the code login; the reply carries no code (the screen reads nothing). */
    private JsonObject sendLoginCode(JsonObject req) throws ApiException {
        String mobile = mobile(req);
        store.issueCode(mobile, str(req, "type"));
        return new JsonObject();
    }

    /** 120101: log in with mobile + SMS code; the first login creates the account. */
    private JsonObject loginWithCode(JsonObject req) throws ApiException {
        String mobile = mobile(req);
        store.useCode(mobile, str(req, "verify", "code", "verifyCode", "sCode", "smsCode"));
        JsonObject doctor = store.findByMobile(mobile);
        if (doctor == null) {
            doctor = store.createAccount(mobile, null);
            int channel = integer(req, "channel");
            if (channel != 0) {
                doctor.addProperty("channel", channel);
            }
        }
        return doctorReply(doctor);
    }

    /** 30102: log in with mobile + password (the app sends the password as typed). */
    private JsonObject loginWithPassword(JsonObject req) throws ApiException {
        String mobile = mobile(req);
        String password = str(req, "password", "pwd", "passWord");
        if (password == null || password.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入密码");
        }
        JsonObject doctor = store.findByMobile(mobile);
        if (doctor == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "该手机号尚未注册");
        }
        int id = doctor.get("id").getAsInt();
        if (!store.hasPassword(id)) {
            throw new ApiException(ApiException.NO_PASSWORD, "该账号尚未设置密码，请使用验证码登录");
        }
        if (!password.equals(store.password(id))) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "密码错误");
        }
        return doctorReply(doctor);
    }

    /**
     * 10104: SMS code, returned in verify (the screens compare it with the typed code). Type 0
     * register and 3 change account need a free mobile, 2 reset password a registered one.
     */
    private JsonObject sendVerify(JsonObject req) throws ApiException {
        String mobile = mobile(req);
        String type = str(req, "type");
        JsonObject owner = store.findByMobile(mobile);
        if (("0".equals(type) || "3".equals(type)) && owner != null) {
            throw new ApiException(ApiException.ACCOUNT_EXISTS, "该手机号已注册");
        }
        if ("2".equals(type) && owner == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "该手机号尚未注册");
        }
        JsonObject res = new JsonObject();
        res.addProperty("verify", store.issueCode(mobile, type));
        return res;
    }

    /** 10106: stores the base64 file and returns its relative fileUrl; a head image becomes my avatar. */
    private JsonObject upload(JsonObject req) throws ApiException {
        JsonObject upload = obj(req, "upload");
        String file = str(upload, "file");
        if (file == null || file.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "上传文件为空");
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(file);
        } catch (IllegalArgumentException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "上传文件格式错误");
        }
        int type = integer(upload, "type");
        int doctorId = integer(req, "doctorId");
        String path = store.saveUpload(bytes, str(upload, "fileType"), type, doctorId);
        JsonObject doctor = store.findById(doctorId);
        if (doctor != null && (type == 1 || type == 14)) {
            doctor.addProperty("image", path);
        }
        JsonObject res = new JsonObject();
        res.addProperty("fileUrl", path);
        return res;
    }

    /** 120901: my doctor record. */
    private JsonObject myProfile(JsonObject req) throws ApiException {
        return doctorReply(me(req));
    }

    // ====================================================================== account actions

    /** 30101: register with mobile, SMS code and password. */
    private JsonObject register(JsonObject req) throws ApiException {
        String mobile = mobile(req);
        String password = str(req, "password");
        if (password == null || password.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入密码");
        }
        if (store.findByMobile(mobile) != null) {
            throw new ApiException(ApiException.ACCOUNT_EXISTS, "该手机号已注册");
        }
        store.useCode(mobile, str(req, "verify"));
        JsonObject doctor = store.createAccount(mobile, password);
        copyFields(req, doctor, "uuid", "channel");
        return doctorReply(doctor);
    }

    /** 30103: WeChat/QQ/TMS login; an unknown openId gets a new account without mobile (bind next). */
    private JsonObject quickLogin(JsonObject req) throws ApiException {
        String quickId = str(req, "quickId");
        if (quickId == null || quickId.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "第三方登录信息缺失");
        }
        int quickType = integer(req, "quickType");
        JsonObject doctor = store.findByQuickLogin(quickType, quickId);
        if (doctor == null) {
            doctor = store.createAccount("", null);
            copyFields(req, doctor, "uuid", "channel");
            store.bindQuickLogin(quickType, quickId, doctor.get("id").getAsInt());
        }
        return doctorReply(doctor);
    }

    /** 30104: set a new password with an SMS code (forgot password, change password). */
    private JsonObject resetPassword(JsonObject req) throws ApiException {
        String mobile = mobile(req);
        String password = str(req, "password");
        if (password == null || password.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入新密码");
        }
        JsonObject doctor = store.findByMobile(mobile);
        if (doctor == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "该手机号尚未注册");
        }
        store.useCode(mobile, str(req, "verify"));
        store.setPassword(doctor.get("id").getAsInt(), password);
        return new JsonObject();
    }

    /**
     * 30105: bind (after a quick login) or change the mobile of my account. When the mobile already
     * belongs to another account, binding moves the quick login onto that account and answers it;
     * changing to a taken mobile is refused.
     */
    private JsonObject bindMobile(JsonObject req) throws ApiException {
        String mobile = mobile(req);
        JsonObject me = me(req);
        int myId = me.get("id").getAsInt();
        JsonObject owner = store.findByMobile(mobile);
        if (owner == me) {
            throw new ApiException(ApiException.MOBILE_TAKEN, "新手机号与当前手机号相同");
        }
        boolean binding = str(me, "mobile") == null || str(me, "mobile").isEmpty();
        if (owner != null && !binding) {
            throw new ApiException(ApiException.MOBILE_TAKEN, "该手机号已被其他账号使用");
        }
        store.useCode(mobile, str(req, "verify"));
        if (owner != null) {
            store.moveQuickLogins(myId, owner.get("id").getAsInt());
            store.removeAccount(myId);
            return doctorReply(owner);
        }
        me.addProperty("mobile", mobile);
        JsonObject res = doctorReply(me);
        res.addProperty("errMsg", "手机号修改成功");
        return res;
    }

    /**
     * 30107: save the profile the app sends (doctor); isAuth=1 submits it for verification, which
     * puts an unverified or rejected account under review (isverify 3).
     */
    private JsonObject updateProfile(JsonObject req) throws ApiException {
        JsonObject sent = obj(req, "doctor");
        int id = integer(req, "doctorId");
        if (id == 0) {
            id = integer(sent, "id");
        }
        JsonObject doctor = store.findById(id);
        if (doctor == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "医生账号不存在");
        }
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            if (!isServerOwned(e.getKey()) && !e.getValue().isJsonNull()) {
                doctor.add(e.getKey(), e.getValue());
            }
        }
        fillNames(doctor);
        JsonObject res = new JsonObject();
        if (integer(req, "isAuth") == 1) {
            int verify = integer(doctor, "isverify");
            if (verify == 0 || verify == 2) {
                doctor.addProperty("isverify", 3);
            }
            res.addProperty("errMsg", "认证资料已提交，请等待审核");
        } else {
            res.addProperty("errMsg", "保存成功");
        }
        return res;
    }

    /** 30503: departments of one hospital. */
    private JsonObject departments(JsonObject req) throws ApiException {
        JsonObject hospital = store.hospital(integer(req, "hospitalId"));
        if (hospital == null) {
            throw new ApiException(ApiException.NOT_FOUND, "医院不存在");
        }
        JsonObject res = new JsonObject();
        res.add("recordList", hospital.has("departments") ? hospital.get("departments").deepCopy() : new JsonArray());
        return res;
    }

    /** 30504: add a hospital (by name, in a district) and/or a department; returns hospitalId. */
    private JsonObject addDepartment(JsonObject req) throws ApiException {
        String hospital = str(req, "hospital", "hospitalName");
        String department = str(req, "department", "departmentName");
        if (hospital == null || hospital.trim().isEmpty() || department == null || department.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请填写医院和科室名称");
        }
        int[] ids = store.addDepartment(integer(req, "districtId"), hospital.trim(), department.trim());
        JsonObject res = new JsonObject();
        res.addProperty("hospitalId", ids[0]);
        res.addProperty("departmentId", ids[1]);
        return res;
    }

    /** 10102: the update offer when the client's versionCode is older, else an error toast. */
    private JsonObject checkUpdate(JsonObject req) throws ApiException {
        JsonObject update = updateOffer(integer(req, "versionCode"));
        if (update == null) {
            throw new ApiException(ApiException.NO_UPDATE, "当前已是最新版本");
        }
        JsonObject res = new JsonObject();
        res.add("update", update);
        return res;
    }

    /** 10103: "about us". */
    private JsonObject about(JsonObject req) {
        JsonObject res = new JsonObject();
        res.add("about", data.getObject("about"));
        return res;
    }

    // ====================================================================== generic helpers

    /** Handler that stores the request body (less actId) as a record of kind and answers errMsg. */
    protected Handler saveAs(final String kind, final String message) {
        return req -> {
            saveFrom(kind, req);
            JsonObject res = new JsonObject();
            res.addProperty("errMsg", message);
            return res;
        };
    }

    /** Stores the request body, without actId, as a record of kind; returns the stored record. */
    protected JsonObject saveFrom(String kind, JsonObject req) {
        JsonObject record = req.deepCopy();
        record.remove("actId");
        record.addProperty("createTime", now());
        return store.saveRecord(kind, record);
    }

    /** yyyy-MM-dd HH:mm:ss of now. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** yyyy-MM-dd of today plus the given days. */
    static String day(int plus) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, plus);
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(c.getTime());
    }

    /** "{day-N} HH:mm:ss" of the data file made into the date N days before today. */
    static String absolute(String time) {
        if (time == null || !time.startsWith("{day-")) {
            return time == null ? "" : time;
        }
        int end = time.indexOf('}');
        return day(-Integer.parseInt(time.substring(5, end))) + time.substring(end + 1);
    }

    /** The records of kind owned by doctorId (live objects). */
    static List<JsonObject> owned(Store store, String kind, int doctorId) {
        List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject r : store.records(kind)) {
            if (integer(r, "doctorId") == doctorId) {
                list.add(r);
            }
        }
        return list;
    }

    /** Handler that deletes the record of kind whose id is in the request field idField. */
    protected Handler deleteFrom(final String kind, final String idField) {
        return req -> {
            if (!store.deleteRecord(kind, integer(req, idField))) {
                throw new ApiException(ApiException.NOT_FOUND, "记录不存在或已删除");
            }
            JsonObject res = new JsonObject();
            res.addProperty("errMsg", "删除成功");
            return res;
        };
    }

    /** Handler for a paged list of kind: recordList of the requested page (or all for page 0). */
    protected Handler listOf(final String kind) {
        return req -> page(store.records(kind), integer(req, "page"));
    }

    /**
     * {recordList: the page (1-based, PAGE_SIZE items; page 0 = all)}; an empty page has errMsg
     * "没有更多数据了", which the screens show as their "no more" text.
     */
    public static JsonObject page(List<JsonObject> all, int page) {
        JsonArray list = new JsonArray();
        int from = page <= 0 ? 0 : (page - 1) * PAGE_SIZE;
        int to = page <= 0 ? all.size() : Math.min(all.size(), from + PAGE_SIZE);
        for (int i = from; i < to; i++) {
            list.add(all.get(i).deepCopy());
        }
        JsonObject res = new JsonObject();
        res.add("recordList", list);
        res.addProperty("total", all.size());
        if (list.size() == 0) {
            res.addProperty("errMsg", "没有更多数据了");
        }
        return res;
    }

    /** The account named by the request's doctorId, or NOT_LOGGED_IN. */
    protected JsonObject me(JsonObject req) throws ApiException {
        int id = integer(req, "doctorId");
        if (id == 0) {
            throw new ApiException(ApiException.NOT_LOGGED_IN, "请先登录");
        }
        JsonObject doctor = store.findById(id);
        if (doctor == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "医生账号不存在");
        }
        return doctor;
    }

    /** {doctor: copy of the record}. */
    protected static JsonObject doctorReply(JsonObject doctor) {
        JsonObject res = new JsonObject();
        res.add("doctor", doctor.deepCopy());
        return res;
    }

    /** The request's mobile (under mobile, phone or number), checked to be 11 digits. */
    protected static String mobile(JsonObject req) throws ApiException {
        String mobile = str(req, "mobile", "phone", "number", "mobilePhone", "sNumphone");
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入正确的手机号");
        }
        return mobile.trim();
    }

    /** First non-null string value among the keys, or null. */
    protected static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
        }
        return null;
    }

    protected static int integer(JsonObject o, String key) {
        return Store.asInt(o.get(key));
    }

    protected static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void copyFields(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null && !e.isJsonNull()) {
                to.add(k, e.deepCopy());
            }
        }
    }

    private void copyData(JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = data.get(k);
            if (e != null) {
                to.add(k, e);
            }
        }
    }

    /** The update offer of the data file when clientVersionCode is older than it, else null. */
    private JsonObject updateOffer(int clientVersionCode) {
        if (!data.has("update")) {
            return null;
        }
        JsonObject update = data.getObject("update");
        int latest = integer(update, "versionCode");
        if (latest <= clientVersionCode) {
            return null;
        }
        update.remove("versionCode");
        update.addProperty("isUpdate", 1);
        return update;
    }

    private JsonArray hospitalsJson() {
        JsonArray array = new JsonArray();
        for (JsonObject h : store.hospitals()) {
            array.add(h.deepCopy());
        }
        return array;
    }

    private JsonArray allDepartments() {
        JsonArray array = new JsonArray();
        for (JsonObject h : store.hospitals()) {
            if (h.has("departments") && h.get("departments").isJsonArray()) {
                for (JsonElement d : h.getAsJsonArray("departments")) {
                    array.add(d.deepCopy());
                }
            }
        }
        return array;
    }

    /** Fills hospital, department and level names from their ids when the app sent ids only. */
    private void fillNames(JsonObject doctor) {
        JsonObject hospital = store.hospital(integer(doctor, "hospitalId"));
        if (hospital != null) {
            if (isBlank(doctor, "hospital")) {
                doctor.addProperty("hospital", str(hospital, "name"));
            }
            if (isBlank(doctor, "department") && hospital.has("departments")) {
                for (JsonElement e : hospital.getAsJsonArray("departments")) {
                    if (integer(e.getAsJsonObject(), "id") == integer(doctor, "departmentId")) {
                        doctor.addProperty("department", str(e.getAsJsonObject(), "name"));
                    }
                }
            }
        }
        if (isBlank(doctor, "level")) {
            for (JsonElement e : data.getArray("levels")) {
                if (integer(e.getAsJsonObject(), "id") == integer(doctor, "levelId")) {
                    doctor.addProperty("level", str(e.getAsJsonObject(), "name"));
                }
            }
        }
    }

    private static boolean isBlank(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.trim().isEmpty();
    }

    private static boolean isServerOwned(String key) {
        for (String k : SERVER_OWNED) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }
}

// Replacement for the app's HTTP server (not app code): hospital-admin and enterprise accounts, points, wallet, data allowance, work diary.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's side of the home/medmanage screens. What an account owns is kept in store records:
 * "wallet" (one per account: point, balance, flow, withdraw password, draws of the day), "pointLog",
 * "walletLog", "flowLog", "bankCard", "rechargeOrder" and "workDiary", each with the owner's doctorId.
 * Doctors an admin (userType 1) or enterprise (userType 2) account added carry its id as parentId.
 * Requests whose body has no doctorId are the caller's session's account (sessionDoctorId).
 */
public class HomeActions {

    private final Actions a;
    private final Store store;
    private final ServerData data;

    private HomeActions(Actions actions) {
        this.a = actions;
        this.store = actions.store;
        this.data = actions.data;
    }

    /** Adds this area's rows to the table. */
    static void register(Actions actions) {
        HomeActions h = new HomeActions(actions);
        Map<Integer, Actions.Handler> t = actions.table;
        // ---- doctors of an admin / enterprise account
        t.put(30602, h::departmentDoctors);
        t.put(30701, h::salerDoctors);
        t.put(30601, h::doctorByMobile);
        t.put(30106, h::doctorById);
        t.put(30108, h::addDoctor);
        t.put(30110, h::addDoctor);
        t.put(30502, h::removeDoctor);
        // 30212 (a doctor's patients) is answered by PatientActions, whose relations the counts below use
        t.put(11110, h::haveNewMessages);
        // ---- points
        t.put(10301, h::pointBalance);
        t.put(10302, h::pointLog);
        t.put(10303, h::rechargeOrder);
        t.put(10304, h::givePoints);
        t.put(30414, h::pointTasks);
        // ---- wallet
        t.put(30405, h::walletHome);
        t.put(30406, h::walletLog);
        t.put(30407, h::banks);
        t.put(30408, h::myCards);
        t.put(30409, h::bindCard);
        t.put(30410, h::checkPassword);
        t.put(30411, h::withdraw);
        t.put(30412, h::convertPoints);
        t.put(30413, h::resetPassword);
        // ---- data allowance
        t.put(10801, h::flowToday);
        t.put(10802, h::drawFlow);
        t.put(10803, h::flowAccount);
        t.put(10804, h::rechargeFlow);
        // ---- work diary
        t.put(30420, h::saveDiary);
        t.put(30421, h::diaries);
        // 10107 deletes records of many kinds; this area's are 31 (bank card) and 33 (diary)
        actions.chain(10107, req -> h.delete(req, Actions.integer(req, "type")), 31, 33);
    }

    // ================================================================== accounts

    /** The caller: doctorId of the body, else the session's account. */
    private JsonObject caller(JsonObject req) throws ApiException {
        int id = Actions.integer(req, "doctorId");
        if (id == 0) {
            id = Actions.integer(req, "sessionDoctorId");
        }
        JsonObject copy = new JsonObject();
        copy.addProperty("doctorId", id);
        return a.me(copy);
    }

    private static int id(JsonObject o) {
        return Actions.integer(o, "id");
    }

    // ================================================================== doctors

    /** Doctors whose parentId is the account, with their patient counts. */
    private List<JsonObject> doctorsOf(int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : store.accounts()) {
            if (Actions.integer(d, "parentId") == parentId && id(d) != parentId) {
                list.add(d);
            }
        }
        return list;
    }

    /** 30602: the doctors of the admin's department (departmentId = the admin's id) as BcDoctorBean rows. */
    private JsonObject departmentDoctors(JsonObject req) throws ApiException {
        int admin = Actions.integer(req, "departmentId");
        a.me(idOnly(admin));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : doctorsOf(admin)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", id(d));
            row.addProperty("doctorId", id(d));
            row.addProperty("name", Actions.str(d, "name"));
            row.addProperty("img", Actions.str(d, "image"));
            row.addProperty("abnormalNum", patientCount(id(d), 1));
            row.addProperty("newNum", patientCount(id(d), 2));
            row.addProperty("managerNum", patientCount(id(d), 0));
            rows.add(row);
        }
        JsonObject res = Actions.page(rows, 0);
        if (rows.isEmpty()) {
            res.addProperty("errMsg", "暂时还没有医生哦");
        }
        return res;
    }

    private static JsonObject idOnly(int doctorId) {
        JsonObject o = new JsonObject();
        o.addProperty("doctorId", doctorId);
        return o;
    }

    /** 30701: the enterprise account's doctors, paged (DoctorBean rows with totalPatients). */
    private JsonObject salerDoctors(JsonObject req) throws ApiException {
        int saler = Actions.integer(req, "salerId");
        a.me(idOnly(saler));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : doctorsOf(saler)) {
            JsonObject row = d.deepCopy();
            row.remove("neteaseToken");
            row.addProperty("totalPatients", patientCount(id(d), 0));
            rows.add(row);
        }
        return Actions.page(rows, Actions.integer(req, "page"));
    }

    /** 30601: the doctor registered with this mobile; no doctor field when there is none. */
    private JsonObject doctorByMobile(JsonObject req) throws ApiException {
        JsonObject doctor = store.findByMobile(Actions.mobile(req));
        return doctor == null ? new JsonObject() : otherDoctorReply(doctor);
    }

    /** 30106: the doctor with the id in doctorId. */
    private JsonObject doctorById(JsonObject req) throws ApiException {
        return otherDoctorReply(a.me(req));
    }

    /** {doctor} as another account sees it: without the IM token. */
    private static JsonObject otherDoctorReply(JsonObject doctor) {
        JsonObject res = Actions.doctorReply(doctor);
        res.getAsJsonObject("doctor").remove("neteaseToken");
        return res;
    }

    /** Doctor fields the adding account may not set. */
    private static final java.util.Set<String> SERVER_OWNED = new java.util.HashSet<>(java.util.Arrays.asList(
            "id", "mobile", "isverify", "userType", "doctorsType", "neteaseId", "neteaseToken", "score", "times"));

    /**
     * 30108 (admin) and 30110 (enterprise): adds the doctor sent under the caller (doctor.parentId).
     * A registered mobile links that account and fills its empty fields; a new one gets an account.
     */
    private JsonObject addDoctor(JsonObject req) throws ApiException {
        JsonObject sent = Actions.obj(req, "doctor");
        JsonObject parent = a.me(idOnly(Actions.integer(sent, "parentId")));
        String mobile = Actions.mobile(sent);
        JsonObject doctor = store.findByMobile(mobile);
        if (doctor == parent) {
            throw new ApiException(ApiException.BAD_REQUEST, "不能添加自己");
        }
        if (doctor != null && Actions.integer(doctor, "parentId") == id(parent)) {
            throw new ApiException(ApiException.ACCOUNT_EXISTS, "该医生已在您的医生列表中");
        }
        boolean known = doctor != null;
        if (!known) {
            String name = Actions.str(sent, "name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiException(ApiException.BAD_REQUEST, "请输入医生姓名");
            }
            doctor = store.createAccount(mobile, null);
        }
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            String key = e.getKey();
            if (e.getValue().isJsonNull() || SERVER_OWNED.contains(key)
                    || (key.endsWith("Id") && !"parentId".equals(key) && Actions.integer(sent, key) == 0)) {
                continue;
            }
            if (!known || "parentId".equals(key) || blank(doctor, key)) {
                doctor.add(key, e.getValue().deepCopy());
            }
        }
        fillPlace(doctor);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", known ? "已添加该医生" : "医生账号已创建并添加");
        return res;
    }

    private static boolean blank(JsonObject o, String key) {
        String s = Actions.str(o, key);
        return s == null || s.trim().isEmpty() || "0".equals(s);
    }

    /** Hospital and department names from their ids. */
    private void fillPlace(JsonObject doctor) {
        JsonObject hospital = store.hospital(Actions.integer(doctor, "hospitalId"));
        if (hospital == null) {
            return;
        }
        if (blank(doctor, "hospital")) {
            doctor.addProperty("hospital", Actions.str(hospital, "name"));
        }
        if (blank(doctor, "department") && hospital.has("departments")) {
            for (JsonElement e : hospital.getAsJsonArray("departments")) {
                if (id(e.getAsJsonObject()) == Actions.integer(doctor, "departmentId")) {
                    doctor.addProperty("department", Actions.str(e.getAsJsonObject(), "name"));
                }
            }
        }
    }

    /** 30502 type 1: takes the doctor (doctorId) out of the admin's department (departmentId). */
    private JsonObject removeDoctor(JsonObject req) throws ApiException {
        JsonObject doctor = a.me(req);
        int admin = Actions.integer(req, "departmentId");
        if (Actions.integer(req, "type") != 1 || Actions.integer(doctor, "parentId") != admin) {
            throw new ApiException(ApiException.NOT_FOUND, "该医生不在您的医生列表中");
        }
        doctor.remove("parentId");
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    /** The number of the doctor's patients of a list type (0 all, 1 abnormal, 2 new), as 30212 answers it. */
    private int patientCount(int doctorId, int type) throws ApiException {
        Actions.Handler patients = a.table.get(30212);
        if (patients == null) {
            return 0;
        }
        JsonObject req = idOnly(doctorId);
        req.addProperty("type", type);
        req.addProperty("page", 0);
        return Actions.integer(patients.handle(req), "total");
    }

    /** 11110: whether unread system messages ("systemMsg") or add requests ("addRequest") wait for me. */
    private JsonObject haveNewMessages(JsonObject req) throws ApiException {
        int me = id(caller(req));
        JsonObject res = new JsonObject();
        res.addProperty("haveNewSys", unread("systemMsg", me) ? 1 : 0);
        res.addProperty("haveNewAdd", unread("addRequest", me) ? 1 : 0);
        return res;
    }

    private boolean unread(String kind, int me) {
        for (JsonObject r : Actions.owned(store, kind, me)) {
            if (Actions.integer(r, "isRead") == 0) {
                return true;
            }
        }
        return false;
    }

    // ================================================================== points

    /** The account's wallet record (point, balance, flow, password, draws), created empty on first use. */
    private JsonObject wallet(int doctorId) {
        return wallet(store, doctorId);
    }

    private static JsonObject wallet(Store store, int doctorId) {
        synchronized (store) {
            List<JsonObject> mine = Actions.owned(store, "wallet", doctorId);
            if (!mine.isEmpty()) {
                return mine.get(0);
            }
            JsonObject w = new JsonObject();
            w.addProperty("doctorId", doctorId);
            w.addProperty("point", 0);
            w.addProperty("balance", 0f);
            w.addProperty("flow", 0);
            return store.saveRecord("wallet", w);
        }
    }

    /** Adds (or with a negative value takes) points and logs it. */
    private void addPoints(int doctorId, int value, String operation, String remark) {
        addPoints(store, doctorId, value, operation, remark);
    }

    private static void addPoints(Store store, int doctorId, int value, String operation, String remark) {
        JsonObject w = wallet(store, doctorId);
        w.addProperty("point", Actions.integer(w, "point") + value);
        JsonObject log = new JsonObject();
        log.addProperty("doctorId", doctorId);
        log.addProperty("addValue", value > 0 ? value : 0);
        log.addProperty("reduceValue", value < 0 ? -value : 0);
        log.addProperty("operation", operation);
        log.addProperty("remark", remark);
        log.addProperty("time", Actions.now());
        store.saveRecord("pointLog", log);
    }

    /** 10301: my points and the exchange pages of the data file. */
    private JsonObject pointBalance(JsonObject req) throws ApiException {
        JsonObject w = wallet(id(caller(req)));
        JsonObject res = new JsonObject();
        res.addProperty("point", Actions.integer(w, "point"));
        res.addProperty("pointAwardUrl", data.getString("pointAwardUrl"));
        res.addProperty("PointHistoryUrl", data.getString("pointHistoryUrl"));
        return res;
    }

    /** 10302: my point records, paged, of the month in time (yyyy-MM) when given, with its totals. */
    private JsonObject pointLog(JsonObject req) throws ApiException {
        int me = id(caller(req));
        String month = Actions.str(req, "time");
        List<JsonObject> rows = new ArrayList<>();
        int add = 0;
        int reduce = 0;
        for (JsonObject r : Actions.owned(store, "pointLog", me)) {
            if (month == null || month.isEmpty() || Actions.str(r, "time").startsWith(month)) {
                rows.add(r);
                add += Actions.integer(r, "addValue");
                reduce += Actions.integer(r, "reduceValue");
            }
        }
        JsonObject res = Actions.page(rows, Actions.integer(req, "page"));
        res.addProperty("totalAddPoint", add);
        res.addProperty("totalReducePoint", reduce);
        return res;
    }

    /**
     * 10303: opens an unpaid recharge order (amount in yuan, purpose 1 = points) and returns its
     * orderId and the WeChat pay request for it. Points are credited only when the order is paid
     * ({@link #markRechargePaid}).
     */
    private JsonObject rechargeOrder(JsonObject req) throws ApiException {
        int me = id(caller(req));
        float amount = req.has("amount") ? req.get("amount").getAsFloat() : 0f;
        if (amount <= 0 || amount != (int) amount) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入充值积分数");
        }
        JsonObject order = new JsonObject();
        order.addProperty("doctorId", me);
        order.addProperty("amount", amount);
        order.addProperty("purpose", Actions.integer(req, "purpose"));
        order.addProperty("point", (int) amount * data.getInt("pointsPerRechargeYuan", 1));
        order.addProperty("paid", 0);
        order.addProperty("time", Actions.now());
        JsonObject saved = store.saveRecord("rechargeOrder", order);
        saved.addProperty("prepayId", "wx" + id(saved));
        JsonObject res = new JsonObject();
        res.addProperty("orderId", String.valueOf(id(saved)));
        res.add("payReq", payReq(Actions.str(saved, "prepayId")));
        return res;
    }

    /**
     * The WeChat pay request for an order, as the payment service's order gives it; there is no
     * merchant key here, so nothing signs it.
     */
    static JsonObject payReq(String prepayId) {
        JsonObject pay = new JsonObject();
        pay.addProperty("appId", "YOUR_WECHAT_APP_ID");
        pay.addProperty("partnerId", "0");
        pay.addProperty("prepayId", prepayId);
        pay.addProperty("packageValue", "Sign=WXPay");
        pay.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
        pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        return pay;
    }

    /**
     * A test's own call, standing for the payment service's notice that a recharge order was paid:
     * marks it paid and credits its points once. False when there is no such unpaid order.
     */
    public static boolean markRechargePaid(Store store, int orderId) {
        JsonObject order = store.findRecord("rechargeOrder", orderId);
        if (order == null || Actions.integer(order, "paid") == 1) {
            return false;
        }
        order.addProperty("paid", 1);
        addPoints(store, Actions.integer(order, "doctorId"), Actions.integer(order, "point"), "积分充值",
                "充值" + order.get("amount").getAsFloat() + "元");
        return true;
    }

    /** 10304: gives points from the caller to receiveId. */
    private JsonObject givePoints(JsonObject req) throws ApiException {
        JsonObject me = caller(req);
        JsonObject to = store.findById(Actions.integer(req, "receiveId"));
        int point = Actions.integer(req, "point");
        if (to == null) {
            throw new ApiException(ApiException.NOT_FOUND, "受赠医生不存在");
        }
        if (point <= 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入积分数");
        }
        if (Actions.integer(wallet(id(me)), "point") < point) {
            throw new ApiException(ApiException.BAD_REQUEST, "积分余额不足");
        }
        addPoints(id(me), -point, "赠送积分", "赠送给" + Actions.str(to, "name"));
        addPoints(id(to), point, "获赠积分", "来自" + Actions.str(me, "name"));
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "已赠送" + point + "积分");
        return res;
    }

    /** 30414: the point tasks of the data file, with completed set from my point records. */
    private JsonObject pointTasks(JsonObject req) throws ApiException {
        int me = id(caller(req));
        JsonArray tasks = data.getArray("pointTasks");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject();
            int done = 0;
            for (JsonObject r : Actions.owned(store, "pointLog", me)) {
                if (Actions.str(task, "name").equals(Actions.str(r, "operation"))) {
                    done++;
                }
            }
            task.addProperty("complete", done > 0 ? 1 : 0);
            rows.add(task);
        }
        return Actions.page(rows, 0);
    }

    // ================================================================== wallet

    private static float balance(JsonObject w) {
        return w.has("balance") ? w.get("balance").getAsFloat() : 0f;
    }

    private void walletEntry(int doctorId, float add, float reduce, int operationType, String operation,
                             String remark, int status) {
        JsonObject log = new JsonObject();
        log.addProperty("doctorId", doctorId);
        log.addProperty("addValue", add);
        log.addProperty("reduceValue", reduce);
        log.addProperty("operationType", operationType);
        log.addProperty("operation", operation);
        log.addProperty("remark", remark);
        log.addProperty("status", status);
        log.addProperty("time", Actions.now());
        store.saveRecord("walletLog", log);
    }

    /** 30405: balance, pending and total income, points, this month's entries. */
    private JsonObject walletHome(JsonObject req) throws ApiException {
        int me = id(caller(req));
        JsonObject w = wallet(me);
        String month = Actions.now().substring(0, 7);
        float waiting = 0;
        float total = 0;
        List<JsonObject> thisMonth = new ArrayList<>();
        for (JsonObject r : Actions.owned(store, "walletLog", me)) {
            float add = r.get("addValue").getAsFloat();
            if (add > 0) {
                if (Actions.integer(r, "status") == 0) {
                    waiting += add;
                } else {
                    total += add;
                }
            }
            if (Actions.str(r, "time").startsWith(month)) {
                thisMonth.add(r);
            }
        }
        JsonObject res = Actions.page(thisMonth, 0);
        res.remove("errMsg");
        res.addProperty("balance", balance(w));
        res.addProperty("waitIncome", waiting);
        res.addProperty("totalIncome", total);
        res.addProperty("curPoint", Actions.integer(w, "point"));
        return res;
    }

    /** 30406: my wallet entries, type 0 all, 1 income, 2 expense; paged. */
    private JsonObject walletLog(JsonObject req) throws ApiException {
        int me = id(caller(req));
        int type = Actions.integer(req, "type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Actions.owned(store, "walletLog", me)) {
            boolean income = r.get("addValue").getAsFloat() > 0;
            if (type == 0 || (type == 1 && income) || (type == 2 && !income)) {
                rows.add(r);
            }
        }
        return Actions.page(rows, Actions.integer(req, "page"));
    }

    /** 30407: the banks cards can be bound to (data file). */
    private JsonObject banks(JsonObject req) {
        JsonObject res = new JsonObject();
        res.add("recordList", data.getArray("banks"));
        return res;
    }

    /** 30408: my bound cards, the default first. */
    private JsonObject myCards(JsonObject req) throws ApiException {
        List<JsonObject> cards = Actions.owned(store, "bankCard", id(caller(req)));
        cards.sort((x, y) -> Actions.integer(y, "isDefault") - Actions.integer(x, "isDefault"));
        return Actions.page(cards, 0);
    }

    /**
     * 30409: binds a card. The first binding sets the 6-digit withdraw password; when one is set, a
     * password sent along must be it.
     */
    private JsonObject bindCard(JsonObject req) throws ApiException {
        int me = id(caller(req));
        JsonObject card = Actions.obj(req, "bankCard").deepCopy();
        String number = Actions.str(card, "bankCard");
        if (number == null || !number.matches("\\d{15,20}")) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入正确的银行卡号");
        }
        for (JsonObject c : Actions.owned(store, "bankCard", me)) {
            if (number.equals(Actions.str(c, "bankCard"))) {
                throw new ApiException(ApiException.ACCOUNT_EXISTS, "该银行卡已绑定");
            }
        }
        JsonObject w = wallet(me);
        String sent = Actions.str(card, "walletPassword");
        String set = Actions.str(w, "password");
        if (set == null) {
            if (sent == null || !sent.matches("\\d{6}")) {
                throw new ApiException(ApiException.BAD_REQUEST, "请设置六位数字提现密码");
            }
            w.addProperty("password", sent);
        } else if (sent != null && !sent.equals(set)) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "提现密码错误");
        }
        card.remove("walletPassword");
        card.remove("id");
        card.addProperty("doctorId", me);
        if (Actions.integer(card, "isDefault") == 1) {
            for (JsonObject c : Actions.owned(store, "bankCard", me)) {
                c.addProperty("isDefault", 0);
            }
        }
        store.saveRecord("bankCard", card);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "银行卡绑定成功");
        return res;
    }

    private void checkPassword(int me, String pwd) throws ApiException {
        String set = Actions.str(wallet(me), "password");
        if (set == null) {
            throw new ApiException(ApiException.NO_PASSWORD, "请先绑定银行卡并设置提现密码");
        }
        if (!set.equals(pwd)) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "提现密码错误");
        }
    }

    /** 30410: checks the withdraw password. */
    private JsonObject checkPassword(JsonObject req) throws ApiException {
        checkPassword(id(caller(req)), Actions.str(req, "pwd"));
        return new JsonObject();
    }

    /** 30411: withdraws amount to one of my cards; the balance goes down, the entry is "处理中". */
    private JsonObject withdraw(JsonObject req) throws ApiException {
        int me = id(caller(req));
        checkPassword(me, Actions.str(req, "password"));
        JsonObject card = store.findRecord("bankCard", Actions.integer(req, "userBankId"));
        if (card == null || Actions.integer(card, "doctorId") != me) {
            throw new ApiException(ApiException.NOT_FOUND, "请选择您绑定的银行卡");
        }
        float amount = req.has("amount") ? req.get("amount").getAsFloat() : 0f;
        float min = data.getInt("withdrawMinimum", 500);
        JsonObject w = wallet(me);
        if (amount < min) {
            throw new ApiException(ApiException.BAD_REQUEST, "提现金额大于" + (int) min + "方可提现");
        }
        if (amount > balance(w)) {
            throw new ApiException(ApiException.BAD_REQUEST, "余额不足");
        }
        w.addProperty("balance", balance(w) - amount);
        String number = Actions.str(card, "bankCard");
        walletEntry(me, 0, amount, 2, "提现", Actions.str(card, "bankName") + "尾号"
                + number.substring(number.length() - 4), 0);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "提现申请已提交，请等待到账");
        return res;
    }

    /** 30412: converts points (a multiple of 100, at most my points) into balance. */
    private JsonObject convertPoints(JsonObject req) throws ApiException {
        int me = id(caller(req));
        int point = Actions.integer(req, "point");
        JsonObject w = wallet(me);
        if (point <= 0 || point % 100 != 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入100的整数倍");
        }
        if (point > Actions.integer(w, "point")) {
            throw new ApiException(ApiException.BAD_REQUEST, "您输入的积分大于您的积分总数");
        }
        float yuan = point / (float) data.getInt("pointsPerYuan", 100);
        addPoints(me, -point, "积分兑换", "兑换余额" + yuan + "元");
        w.addProperty("balance", balance(w) + yuan);
        walletEntry(me, yuan, 0, 1, "积分兑换", point + "积分", 1);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "兑换成功，余额增加" + yuan + "元");
        return res;
    }

    /** 30413: sets a new withdraw password with the SMS code sent to my mobile. */
    private JsonObject resetPassword(JsonObject req) throws ApiException {
        String mobile = Actions.mobile(req);
        JsonObject doctor = store.findByMobile(mobile);
        if (doctor == null) {
            throw new ApiException(ApiException.ACCOUNT_UNKNOWN, "该手机号尚未注册");
        }
        String password = Actions.str(req, "password");
        if (password == null || !password.matches("\\d{6}")) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入六位数字提现密码");
        }
        store.useCode(mobile, Actions.str(req, "verify"));
        wallet(id(doctor)).addProperty("password", password);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "提现密码已修改");
        return res;
    }

    // ================================================================== data allowance

    private String today() {
        return Actions.now().substring(0, 10);
    }

    private void flowEntry(int me, int add, int reduce, String operation) {
        JsonObject log = new JsonObject();
        log.addProperty("doctorId", me);
        log.addProperty("addValue", String.valueOf(add));
        log.addProperty("reduceValue", String.valueOf(reduce));
        log.addProperty("operation", operation);
        log.addProperty("time", Actions.now());
        store.saveRecord("flowLog", log);
    }

    /** My draws of today. */
    private int drawsToday(int me) {
        int used = 0;
        for (JsonObject r : Actions.owned(store, "flowLog", me)) {
            if (Actions.str(r, "time").startsWith(today()) && "每日领取".equals(Actions.str(r, "operation"))) {
                used++;
            }
        }
        return used;
    }

    /** 10801: draws made today (times), days drawn, current MB. */
    private JsonObject flowToday(JsonObject req) throws ApiException {
        JsonObject me = caller(req);
        JsonObject res = new JsonObject();
        res.addProperty("times", drawsToday(id(me)));
        res.addProperty("totalDay", signedDays(id(me)));
        res.addProperty("currentFlow", Actions.integer(wallet(id(me)), "flow"));
        return res;
    }

    private int signedDays(int me) {
        java.util.Set<String> days = new java.util.HashSet<>();
        for (JsonObject r : Actions.owned(store, "flowLog", me)) {
            if ("每日领取".equals(Actions.str(r, "operation"))) {
                days.add(Actions.str(r, "time").substring(0, 10));
            }
        }
        return days.size();
    }

    /**
     * 10802: draws flow MB (at most the data file's flowDrawMaximum) while today's draws are fewer
     * than flowDrawsPerDay; the account counts as having drawn (doctor.times 1).
     */
    private JsonObject drawFlow(JsonObject req) throws ApiException {
        int me = id(caller(req));
        int flow = Actions.integer(req, "flow");
        if (flow <= 0 || flow > data.getInt("flowDrawMaximum", 10)) {
            throw new ApiException(ApiException.BAD_REQUEST, "领取的流量不正确");
        }
        if (drawsToday(me) >= data.getInt("flowDrawsPerDay", 1)) {
            throw new ApiException(ApiException.BAD_REQUEST, "今天已经领取过了");
        }
        caller(req).addProperty("times", 1);
        JsonObject w = wallet(me);
        w.addProperty("flow", Actions.integer(w, "flow") + flow);
        flowEntry(me, flow, 0, "每日领取");
        return flowToday(req);
    }

    /** 10803: current MB and the record list. */
    private JsonObject flowAccount(JsonObject req) throws ApiException {
        int me = id(caller(req));
        JsonObject res = Actions.page(Actions.owned(store, "flowLog", me), 0);
        if (res.getAsJsonArray("recordList").size() == 0) {
            res.addProperty("errMsg", "暂无流量记录");
        }
        res.addProperty("currentFlow", Actions.integer(wallet(me), "flow"));
        res.addProperty("totalDay", signedDays(me));
        return res;
    }

    /** 10804: recharges one package (data file flowPackage MB) from my allowance to a mobile. */
    private JsonObject rechargeFlow(JsonObject req) throws ApiException {
        int me = id(caller(req));
        String mobile = Actions.mobile(req);
        int pack = data.getInt("flowPackage", 30);
        JsonObject w = wallet(me);
        if (Actions.integer(w, "flow") < pack) {
            throw new ApiException(ApiException.BAD_REQUEST, "流量不足" + pack + "M，暂不能充值");
        }
        w.addProperty("flow", Actions.integer(w, "flow") - pack);
        flowEntry(me, 0, pack, "充值到" + mobile);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "已为" + mobile + "充值" + pack + "M流量");
        return res;
    }

    // ================================================================== work diary

    /** 30420: adds (id 0) or updates my diary: title, content, up to 9 photos, permission 1-4. */
    private JsonObject saveDiary(JsonObject req) throws ApiException {
        int me = id(caller(req));
        JsonObject diary = Actions.obj(req, "workDiary").deepCopy();
        String title = Actions.str(diary, "title");
        String content = Actions.str(diary, "content");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请填写日记标题和内容");
        }
        String img = Actions.str(diary, "img");
        if (img != null && !img.isEmpty() && img.split("\\|").length > 9) {
            throw new ApiException(ApiException.BAD_REQUEST, "最多只能上传9张图片");
        }
        int permission = Actions.integer(diary, "permission");
        if (permission < 1 || permission > 4) {
            diary.addProperty("permission", 1);
        }
        int id = id(diary);
        if (id != 0) {
            JsonObject old = store.findRecord("workDiary", id);
            if (old == null || Actions.integer(old, "doctorId") != me) {
                throw new ApiException(ApiException.NOT_FOUND, "日记不存在或已删除");
            }
        }
        diary.addProperty("doctorId", me);
        diary.addProperty("userId", me);
        diary.addProperty("userType", 2);
        if (Actions.str(diary, "time") == null || Actions.str(diary, "time").isEmpty()) {
            diary.addProperty("time", Actions.now());
        }
        store.saveRecord("workDiary", diary);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", id == 0 ? "日记已保存" : "日记已修改");
        return res;
    }

    /** 30421: the diaries of userId, paged; another account sees only what the permission lets it. */
    private JsonObject diaries(JsonObject req) throws ApiException {
        int me = id(caller(req));
        int owner = Actions.integer(req, "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : Actions.owned(store, "workDiary", owner == 0 ? me : owner)) {
            int permission = Actions.integer(d, "permission");
            // 1 public, 2 hidden from patients, 3 only me, 4 hidden from doctors
            if (owner == 0 || owner == me || permission == 1 || permission == 2) {
                rows.add(d);
            }
        }
        JsonObject res = Actions.page(rows, Actions.integer(req, "page"));
        if (rows.isEmpty()) {
            res.addProperty("errMsg", "暂无工作日记");
        }
        return res;
    }

    /** 10107 type 31 (a bank card, id in records) and 33 (a diary, id in recordId). */
    private JsonObject delete(JsonObject req, int type) throws ApiException {
        int me = id(caller(req));
        String kind = type == 31 ? "bankCard" : "workDiary";
        int recordId = Store.asInt(req.get(type == 31 && req.has("records") ? "records" : "recordId"));
        JsonObject record = store.findRecord(kind, recordId);
        if (record == null || Actions.integer(record, "doctorId") != me) {
            throw new ApiException(ApiException.NOT_FOUND, "记录不存在或已删除");
        }
        store.deleteRecord(kind, recordId);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", type == 31 ? "银行卡已解除绑定" : "删除成功");
        return res;
    }
}

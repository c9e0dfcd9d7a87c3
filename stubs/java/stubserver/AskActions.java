// Part of the replacement for the app's HTTP server (not app code): the questions tab.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Patients' public questions and their replies, the question bank (FAQ) by category and the
 * doctors' bank answers. The questions, categories, bank questions and recommended doctors are the
 * server's own content (data file keys publicQuestions, faqCategories, faqs, recommendDoctors);
 * doctors' replies are stored records ("questionReply", "faqReply"), deleted questions are
 * remembered as "questionRemoved" records.
 */
class AskActions {

    private final Actions a;

    private AskActions(Actions a) {
        this.a = a;
    }

    static void register(final Actions a) {
        AskActions ask = new AskActions(a);
        a.table.put(30301, ask::publicQuestions);
        a.table.put(30302, ask::myAnswered);
        a.table.put(21204, ask::replies);
        a.table.put(21210, ask::addReply);
        a.table.put(21216, ask::recommendDoctors);
        a.table.put(11201, req -> list("recordList", a.data.getArray("faqCategories")));
        a.table.put(11202, ask::bankQuestions);
        a.table.put(11203, ask::myBankReplies);
        a.table.put(11204, ask::addBankReply);
        // 10107 deletes records of many kinds: types 18 (question) and 32 (bank reply) are served
        // here, the others go on to the handler registered before, if any.
        a.chain(10107, req -> ask.delete(req, Actions.integer(req, "type")), 18, 32);
    }

    private static JsonObject list(String key, JsonArray array) {
        JsonObject res = new JsonObject();
        res.add(key, array);
        return res;
    }

    /** The public questions not deleted, each with its reply count. */
    private List<JsonObject> questions() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.data.getArray("publicQuestions")) {
            JsonObject q = e.getAsJsonObject();
            int id = Actions.integer(q, "id");
            if (removed(id)) {
                continue;
            }
            JsonObject copy = q.deepCopy();
            copy.remove("replies");
            copy.addProperty("reply", doctorReplies(id).size());
            list.add(copy);
        }
        return list;
    }

    private boolean removed(int questionId) {
        for (JsonObject r : a.store.records("questionRemoved")) {
            if (Actions.integer(r, "questionId") == questionId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject question(int id) throws ApiException {
        for (JsonObject q : questions()) {
            if (Actions.integer(q, "id") == id) {
                return q;
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "该问题不存在或已删除");
    }

    private List<JsonObject> doctorReplies(int questionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : a.store.records("questionReply")) {
            if (Actions.integer(r, "questionId") == questionId) {
                list.add(r);
            }
        }
        return list;
    }

    /** 30301: the patients' public questions, paged. */
    private JsonObject publicQuestions(JsonObject req) {
        return Actions.page(questions(), Actions.integer(req, "page"));
    }

    /** 30302: the public questions I replied to, paged. */
    private JsonObject myAnswered(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject q : questions()) {
            for (JsonObject r : doctorReplies(Actions.integer(q, "id"))) {
                if (Actions.integer(r, "doctorId") == me) {
                    mine.add(q);
                    break;
                }
            }
        }
        return Actions.page(mine, Actions.integer(req, "page"));
    }

    /**
     * 21204: the conversation under a question, oldest first: the patient's own follow-ups
     * (isDoctor 0, from the data file) and the doctors' replies (isDoctor 1, with the doctor).
     */
    private JsonObject replies(JsonObject req) throws ApiException {
        int questionId = Actions.integer(req, "questionId");
        JsonObject question = question(questionId);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : a.data.getArray("publicQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (Actions.integer(q, "id") == questionId && q.has("replies")) {
                for (JsonElement r : q.getAsJsonArray("replies")) {
                    JsonObject item = r.getAsJsonObject().deepCopy();
                    item.add("patient", question.get("patient").deepCopy());
                    all.add(item);
                }
            }
        }
        for (JsonObject r : doctorReplies(questionId)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Actions.integer(r, "id"));
            item.addProperty("isDoctor", 1);
            item.addProperty("replyContent", Actions.str(r, "content"));
            item.addProperty("image", Actions.str(r, "image"));
            item.addProperty("audio", Actions.str(r, "audio"));
            item.addProperty("time", Actions.str(r, "createTime"));
            JsonObject doctor = a.store.findById(Actions.integer(r, "doctorId"));
            if (doctor != null) {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"id", "name", "image", "sex"}) {
                    if (doctor.has(k)) {
                        d.add(k, doctor.get(k).deepCopy());
                    }
                }
                item.add("doctor", d);
            }
            all.add(item);
        }
        all.sort(Comparator.comparing(o -> String.valueOf(Actions.str(o, "time"))));
        return Actions.page(all, Actions.integer(req, "page"));
    }

    /** 21210: a verified doctor's reply (text, picture or voice) to a public question. */
    private JsonObject addReply(JsonObject req) throws ApiException {
        JsonObject doctor = a.me(req);
        if (Actions.integer(doctor, "isverify") != 1) {
            throw new ApiException(ApiException.BAD_REQUEST, "认证通过后才能回答问题");
        }
        JsonObject reply = Actions.obj(req, "reply");
        question(Actions.integer(reply, "questionId"));
        if (blank(reply, "content") && blank(reply, "image") && blank(reply, "audio")) {
            throw new ApiException(ApiException.BAD_REQUEST, "回复内容不能为空");
        }
        JsonObject record = new JsonObject();
        record.addProperty("questionId", Actions.integer(reply, "questionId"));
        record.addProperty("doctorId", Actions.integer(doctor, "id"));
        record.addProperty("patientId", Actions.integer(req, "patientId"));
        for (String k : new String[]{"content", "image", "audio"}) {
            record.addProperty(k, blank(reply, k) ? "" : Actions.str(reply, k));
        }
        a.saveFrom("questionReply", record);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "回复成功");
        return res;
    }

    /** 21216: the recommended doctors shown on the questions tab. */
    private JsonObject recommendDoctors(JsonObject req) {
        return list("recordList", a.data.getArray("recommendDoctors"));
    }

    /** 11202: the bank questions of one category, paged. */
    private JsonObject bankQuestions(JsonObject req) {
        int classifyId = Actions.integer(req, "classifyId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.data.getArray("faqs")) {
            if (Actions.integer(e.getAsJsonObject(), "classifyId") == classifyId) {
                list.add(e.getAsJsonObject());
            }
        }
        return Actions.page(list, Actions.integer(req, "page"));
    }

    private JsonObject bankQuestion(int faqId) throws ApiException {
        for (JsonElement e : a.data.getArray("faqs")) {
            if (Actions.integer(e.getAsJsonObject(), "id") == faqId) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "该问题不存在");
    }

    private List<JsonObject> myBankReplyRecords(int faqId, int doctorId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : a.store.records("faqReply")) {
            if (Actions.integer(r, "faqId") == faqId && Actions.integer(r, "doctorId") == doctorId) {
                list.add(r);
            }
        }
        return list;
    }

    /** 11203: my reply to a bank question (with its audit state: 1 under review, 2 passed, 3 refused). */
    private JsonObject myBankReplies(JsonObject req) throws ApiException {
        JsonObject doctor = a.me(req);
        int faqId = Actions.integer(req, "faqId");
        bankQuestion(faqId);
        JsonArray list = new JsonArray();
        for (JsonObject r : myBankReplyRecords(faqId, Actions.integer(doctor, "id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Actions.integer(r, "id"));
            item.addProperty("content", Actions.str(r, "content"));
            item.addProperty("time", Actions.str(r, "createTime"));
            item.addProperty("doctorName", Actions.str(doctor, "name"));
            item.addProperty("doctorNickName", Actions.str(doctor, "nickName"));
            item.addProperty("doctorImg", Actions.str(doctor, "image"));
            item.addProperty("audit", Actions.integer(r, "audit"));
            list.add(item);
        }
        return list("recordList", list);
    }

    /** 11204: my answer to a bank question; it waits for review (audit 1). One answer per doctor. */
    private JsonObject addBankReply(JsonObject req) throws ApiException {
        JsonObject doctor = a.me(req);
        int faqId = Actions.integer(req, "faqId");
        bankQuestion(faqId);
        if (blank(req, "content")) {
            throw new ApiException(ApiException.BAD_REQUEST, "回复内容不能为空");
        }
        if (!myBankReplyRecords(faqId, Actions.integer(doctor, "id")).isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "您已回答过该问题");
        }
        JsonObject record = new JsonObject();
        record.addProperty("faqId", faqId);
        record.addProperty("doctorId", Actions.integer(doctor, "id"));
        record.addProperty("content", Actions.str(req, "content").trim());
        record.addProperty("audit", 1);
        a.saveFrom("faqReply", record);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "回复成功，等待审核");
        return res;
    }

    /** 10107 type 18: delete a public question; type 32: delete my bank answer. */
    private JsonObject delete(JsonObject req, int type) throws ApiException {
        JsonObject doctor = a.me(req);
        int id = Actions.integer(req, "recordId");
        if (type == 18) {
            question(id);
            JsonObject removed = new JsonObject();
            removed.addProperty("questionId", id);
            removed.addProperty("doctorId", Actions.integer(doctor, "id"));
            a.saveFrom("questionRemoved", removed);
        } else {
            JsonObject r = a.store.findRecord("faqReply", id);
            if (r == null || Actions.integer(r, "doctorId") != Actions.integer(doctor, "id")) {
                throw new ApiException(ApiException.NOT_FOUND, "记录不存在或已删除");
            }
            a.store.deleteRecord("faqReply", id);
        }
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "删除成功");
        return res;
    }

    private static boolean blank(JsonObject o, String key) {
        String s = Actions.str(o, key);
        return s == null || s.trim().isEmpty();
    }
}

// Part of the replacement for the app's HTTP server (not app code): the MiO glucose box actions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The MiO glucose box. The boxes that exist (their serial numbers) and the glucose meter
 * models a box can read are the data file's "mioBoxes" and "mioGlucometers". A doctor binds one box
 * by its serial (kind "mioBoxBinding": doctorId, boxSn; a box belongs to one doctor at a time) and
 * sets its users: one of the doctor's patients with the meter model they use (kind "mioBoxUser":
 * doctorId, boxSn, patientId, glucometerId). The readings the box uploads are the patients' own
 * sugar entries, listed by 20201 (PatientActions), as is the patient list (30212).
 */
class DeviceActions {

    static final String BINDING = "mioBoxBinding";
    static final String USER = "mioBoxUser";

    private final Actions a;

    private DeviceActions(Actions actions) {
        this.a = actions;
    }

    static void register(Actions actions) {
        DeviceActions d = new DeviceActions(actions);
        actions.table.put(10501, d::glucometers);
        actions.table.put(10504, d::bindingState);
        actions.table.put(10505, d::bindOrUnbind);
        actions.table.put(10506, d::setUser);
    }

    /** 10501: the meter models a box can read. */
    private JsonObject glucometers(JsonObject req) {
        JsonObject res = new JsonObject();
        res.add("recordList", a.data.getArray("mioGlucometers").deepCopy());
        return res;
    }

    /** 10504: the serial of my bound box; no boxSn when I have none. */
    private JsonObject bindingState(JsonObject req) throws ApiException {
        JsonObject binding = bindingOf(Actions.integer(a.me(req), "id"));
        JsonObject res = new JsonObject();
        if (binding != null) {
            res.addProperty("boxSn", Actions.str(binding, "boxSn"));
        }
        return res;
    }

    /** 10505: status 1 binds the box boxSn to me, status 2 unbinds it (and drops its users). */
    private JsonObject bindOrUnbind(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        String sn = Actions.str(req, "boxSn");
        sn = sn == null ? "" : sn.trim();
        if (sn.isEmpty()) {
            throw new ApiException(ApiException.BAD_REQUEST, "请输入设备号");
        }
        JsonObject res = new JsonObject();
        int status = Actions.integer(req, "status");
        if (status == 1) {
            if (!knownBox(sn)) {
                throw new ApiException(ApiException.NOT_FOUND, "设备号不存在，请核对后重试");
            }
            JsonObject owner = bindingOfBox(sn);
            if (owner != null && Actions.integer(owner, "doctorId") != me) {
                throw new ApiException(ApiException.BAD_REQUEST, "该设备已被其他医生绑定");
            }
            JsonObject mine = bindingOf(me);
            if (mine != null && !sn.equals(Actions.str(mine, "boxSn"))) {
                throw new ApiException(ApiException.BAD_REQUEST, "您已绑定设备" + Actions.str(mine, "boxSn") + "，请先解除绑定");
            }
            if (mine == null) {
                JsonObject binding = new JsonObject();
                binding.addProperty("doctorId", me);
                binding.addProperty("boxSn", sn);
                a.saveFrom(BINDING, binding);
            }
            res.addProperty("errMsg", "绑定成功");
        } else if (status == 2) {
            JsonObject mine = bindingOf(me);
            if (mine == null || !sn.equals(Actions.str(mine, "boxSn"))) {
                throw new ApiException(ApiException.NOT_FOUND, "您未绑定该设备");
            }
            synchronized (a.store) {
                a.store.deleteRecord(BINDING, Actions.integer(mine, "id"));
                Iterator<JsonObject> it = a.store.records(USER).iterator();
                while (it.hasNext()) {
                    if (sn.equals(Actions.str(it.next(), "boxSn"))) {
                        it.remove();
                    }
                }
            }
            res.addProperty("errMsg", "解绑成功");
        } else {
            throw new ApiException(ApiException.BAD_REQUEST, "未知的操作");
        }
        return res;
    }

    /** 10506: one of my patients uses my box with a meter model (a later call replaces the model). */
    private JsonObject setUser(JsonObject req) throws ApiException {
        int me = Actions.integer(a.me(req), "id");
        String sn = Actions.str(req, "boxSn");
        JsonObject mine = bindingOf(me);
        if (mine == null || sn == null || !sn.trim().equals(Actions.str(mine, "boxSn"))) {
            throw new ApiException(ApiException.BAD_REQUEST, "请先绑定该设备");
        }
        int patientId = Actions.integer(req, "patientId");
        if (!isMyPatient(me, patientId)) {
            throw new ApiException(ApiException.NOT_FOUND, "该患者不是您的患者");
        }
        String meter = Actions.str(req, "glucometerId");
        if (!knownMeter(meter)) {
            throw new ApiException(ApiException.BAD_REQUEST, "请选择血糖仪类型");
        }
        JsonObject user = null;
        for (JsonObject u : a.store.records(USER)) {
            if (sn.trim().equals(Actions.str(u, "boxSn")) && Actions.integer(u, "patientId") == patientId) {
                user = u;
            }
        }
        JsonObject record = new JsonObject();
        if (user != null) {
            record.add("id", user.get("id"));
        }
        record.addProperty("doctorId", me);
        record.addProperty("boxSn", sn.trim());
        record.addProperty("patientId", patientId);
        record.addProperty("glucometerId", meter);
        a.saveFrom(USER, record);
        JsonObject res = new JsonObject();
        res.addProperty("errMsg", "设置成功");
        return res;
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject bindingOf(int doctorId) {
        for (JsonObject b : new ArrayList<>(a.store.records(BINDING))) {
            if (Actions.integer(b, "doctorId") == doctorId) {
                return b;
            }
        }
        return null;
    }

    private JsonObject bindingOfBox(String sn) {
        for (JsonObject b : new ArrayList<>(a.store.records(BINDING))) {
            if (sn.equals(Actions.str(b, "boxSn"))) {
                return b;
            }
        }
        return null;
    }

    private boolean knownBox(String sn) {
        for (JsonElement e : a.data.getArray("mioBoxes")) {
            if (sn.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private boolean knownMeter(String glucometerId) {
        JsonArray meters = a.data.getArray("mioGlucometers");
        for (JsonElement e : meters) {
            if (glucometerId != null && glucometerId.equals(Actions.str(e.getAsJsonObject(), "glucoseMeterId"))) {
                return true;
            }
        }
        return false;
    }

    private boolean isMyPatient(int doctorId, int patientId) {
        List<JsonObject> relations = new ArrayList<>(a.store.records(PatientActions.RELATION));
        for (JsonObject r : relations) {
            if (Actions.integer(r, "doctorId") == doctorId && Actions.integer(r, "patientId") == patientId) {
                return true;
            }
        }
        return false;
    }
}

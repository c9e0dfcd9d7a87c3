/*
 * Request body holding a type, with userType 2, clientsn "doctor" and the current doctor id filled
 * in.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

public class StudioHomeRequestBean extends BaseRequest {
    private int type;

    public StudioHomeRequestBean(int action_id, int type) {
        setUserType(2);
        setClientsn("doctor");
        setActId(action_id);
        // The doctor id is read from GlobalConfig when the object is built, so it must already be
        // set at that point.
        setDoctorId(GlobalConfig.getDoctorId());
        setType(type);
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

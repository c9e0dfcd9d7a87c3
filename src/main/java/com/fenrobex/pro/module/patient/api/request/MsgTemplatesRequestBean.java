/*
 * Builds the templates request entirely in the constructor and reads the doctor id from
 * GlobalConfig then. A bean built before sign-in carries whatever id was held at that moment.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.common.constant.UserType;

/**
 * The signed-in doctor's message templates (act id 120811).
 */
public class MsgTemplatesRequestBean extends BaseRequest {

    public MsgTemplatesRequestBean() {
        setActId(120811);
        setDoctorId(GlobalConfig.getDoctorId());
        setUserType(UserType.DOCTOR);
    }
}

/*
 * Subclass that exposes only the parent's ranged constructor. The paged-only form cannot be used
 * through this type, and all fields and setters are inherited.
 */
package com.fenrobex.pro.module.device.request;

/**
 * The blood sugar record request (act id 20201) as the MiO box screen builds it; same body as the
 * contacts one.
 */
public class SugarValueListRequestBean extends com.fenrobex.pro.module.contacts.request.SugarValueListRequestBean {

    public SugarValueListRequestBean(int patientId, String startTime, String endTime, int page, int isPage) {
        super(patientId, startTime, endTime, page, isPage);
    }
}

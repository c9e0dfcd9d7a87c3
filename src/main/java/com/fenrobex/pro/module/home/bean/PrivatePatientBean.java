/*
 * Message-centre row that extends the patient with its IM recent contact and tells the fixed,
 * non-patient rows apart by their type.
 */
package com.fenrobex.pro.module.home.bean;

import com.fenrobex.pro.common.bean.PatientBean;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * A row of the message centre: the patient's details joined with the IM recent contact of the
 * conversation. The fixed rows (system messages, applications) carry type "-1".
 */
public class PrivatePatientBean extends PatientBean {

    private static final long serialVersionUID = 1L;

    /** Type given to the fixed rows that are not patients. */
    private static final String TYPE_DEFAULT_ITEM = "-1";

    /**
     * transient, so the contact is left out when the row is serialized, and a deserialized row has
     * none until set again.
     */
    private transient RecentContact recentContact;

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    /**
     * True for the fixed system/application rows, which are marked with type "-1".
     */
    public boolean isDefaultItem() {
        // The constant comes first, so a null type gives false instead of an exception.
        return TYPE_DEFAULT_ITEM.equals(getType());
    }
}

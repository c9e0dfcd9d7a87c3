/*
 * Request carrying a content id for a collection check.
 */
package com.fenrobex.pro.module.knowledge.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class IsCollectionResquestBean extends BaseRequest{

    private int contentId;

    /**
     * Sets only the content id. The action id, doctor id and user type are left as the base class
     * initialises them.
     */
    public IsCollectionResquestBean(int ContentId) {
        this.contentId = ContentId;
    }

    /**
     * Stores the knowledge id as the content id, along with the action id, doctor id and user type
     * chosen by the caller.
     */
    public IsCollectionResquestBean(int actID, int iDoctorId, int userType, int iKnowledgeId) {
        this.setActId(actID);
        this.setContentId(iKnowledgeId);
        this.setDoctorId(iDoctorId);
        this.setUserType(userType);
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }



}

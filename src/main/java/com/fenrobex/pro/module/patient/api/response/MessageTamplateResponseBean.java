/*
 * Response body that extends BaseRespone with a recordList of MessageTemplateBean records; a
 * no-argument constructor and a full constructor are provided.
 */
package com.fenrobex.pro.module.patient.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.patient.bean.MessageTemplateBean;

import java.util.List;

public class MessageTamplateResponseBean extends BaseRespone {

    private List<MessageTemplateBean> recordList;

    public MessageTamplateResponseBean() {
    }

    /**
     * Passes msg and responseCode to the BaseRespone constructor, then stores the list, so all
     * three values are set in one call.
     */
    public MessageTamplateResponseBean(String msg, int responseCode, List<MessageTemplateBean> recordList) {
        super(msg, responseCode);
        this.recordList = recordList;
    }

    public List<MessageTemplateBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<MessageTemplateBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * Prints recordList first, then super.toString() for the inherited message and code.
     */
    @Override
    public String toString() {
        return "MessageTamplateResponseBean{" +
                "recordList=" + recordList +
                "} " + super.toString();
    }
}

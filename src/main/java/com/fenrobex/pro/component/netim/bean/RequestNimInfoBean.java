/*
 * Request body that asks the server for the records behind a list of NetEase account ids.
 */
package com.fenrobex.pro.component.netim.bean;

import com.fenrobex.pro.base.wapi.BaseRequest;

import java.util.List;

public class RequestNimInfoBean extends BaseRequest {
    private List<String> neteaseIdList;

    public RequestNimInfoBean() {
        super();
        // Every instance carries act id 60204; the two-argument constructor chains through this(),
        // so the act id is set before the list and user type.
        setActId(60204);
    }

    public RequestNimInfoBean(List<String> neteaseIdList, int userType) {
        this();
        this.neteaseIdList = neteaseIdList;
        setUserType(userType);
    }

    public List<String> getNeteaseIdList() {
        return neteaseIdList;
    }

    public void setNeteaseIdList(List<String> neteaseIdList) {
        this.neteaseIdList = neteaseIdList;
    }
}

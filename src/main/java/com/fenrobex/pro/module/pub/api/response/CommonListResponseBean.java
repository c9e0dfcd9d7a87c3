/*
 * Generic paged-list response that holds one page of records. Subclasses fix T, which gives the
 * JSON reader a concrete element type.
 */
package com.fenrobex.pro.module.pub.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

import java.util.List;

/**
 * Paged list response: the page's records under recordList; the element type comes from the
 * subclass, so Gson reads the items as that type.
 */
public class CommonListResponseBean<T> extends BaseRespone {

    private List<T> recordList;

    /**
     * Returns the list held, not a copy. It may be null when the reply had no recordList, so check
     * before iterating.
     */
    public List<T> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<T> recordList) {
        this.recordList = recordList;
    }

    @Override
    public String toString() {
        return "CommonListResponseBean{" +
                "recordList=" + recordList +
                "} " + super.toString();
    }
}

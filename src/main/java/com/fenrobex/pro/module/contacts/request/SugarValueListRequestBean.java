/*
 * Request body for a patient's blood sugar list. One constructor takes a date range and lets the
 * caller choose paging; the other takes only a page and has no range.
 */
package com.fenrobex.pro.module.contacts.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * A patient's blood sugar records (act id 20201), optionally within startTime..endTime. isPage 1
 * asks for one page, 0 for every record in the range (charts); sourceType 0 means all sources.
 */
public class SugarValueListRequestBean extends BaseRequest {

    private String startTime;
    private String endTime;
    private int page;
    private int isPage; // 1 分页，0 取全部
    /**
     * No constructor sets sourceType, so it stays 0 (all sources) unless setSourceType is called.
     */
    private int sourceType; // 血糖来源，0 为全部

    /**
     * Passing isPage 0 asks for every record in the range; the page argument is still stored as
     * given.
     */
    public SugarValueListRequestBean(int patientId, String startTime, String endTime, int page, int isPage) {
        setActId(20201);
        setPatientId(patientId);
        setStartTime(startTime);
        setEndTime(endTime);
        setPage(page);
        setIsPage(isPage);
    }

    /**
     * Leaves startTime and endTime null and always sets isPage to 1, so this form only ever asks
     * for one page.
     */
    public SugarValueListRequestBean(int patientId, int page) {
        setActId(20201);
        setPatientId(patientId);
        setPage(page);
        setIsPage(1);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setIsPage(int isPage) {
        this.isPage = isPage;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}

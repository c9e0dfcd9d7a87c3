/*
 * Request body for one page of a keyword drug search. The constructor sets the act id, keyword and
 * page.
 */
package com.fenrobex.pro.module.drug.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of drugs matching a keyword (act id 101403).
 */
public class GetSearchDrugRequestBean extends BaseRequest {

    private String keyword;
    private int page;

    /**
     * The keyword is stored as given, so any trimming or empty check is up to the caller.
     */
    public GetSearchDrugRequestBean(int actId, String keyword, int page) {
        setActId(actId);
        setKeyword(keyword);
        setPage(page);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

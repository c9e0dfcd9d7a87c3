/*
 * Request body for an article list query: an action id plus a keyword, a category id and a page
 * number.
 */
package com.fenrobex.pro.module.patient.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class GetArticleListRequestBean extends BaseRequest {
    private String keyword;
    private int catagoryId;
    /**
     * The page number is stored as given; nothing here checks its range.
     */
    private int page;

    /**
     * The actId goes to BaseRequest, and the other three fields are stored unchanged.
     */
    public GetArticleListRequestBean(int actId, String keyword, int catagoryId, int page) {
        setActId(actId);
        this.keyword = keyword;
        this.catagoryId = catagoryId;
        this.page = page;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCatagoryId() {
        return catagoryId;
    }

    public void setCatagoryId(int catagoryId) {
        this.catagoryId = catagoryId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

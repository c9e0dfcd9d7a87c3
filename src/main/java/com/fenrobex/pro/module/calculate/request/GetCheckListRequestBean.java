/*
 * One request type serves several lists, and only the actId passed in tells them apart. categoryId
 * and page are stored unchanged; the argument order is actId, categoryId, page.
 */
package com.fenrobex.pro.module.calculate.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of the items of one category (check list 100705, foods 100711, recipes 100714, cookbooks
 * 100717, glycemic index 100720); page 0 asks for all.
 */
public class GetCheckListRequestBean extends BaseRequest {

    private int categoryId;
    private int page;

    public GetCheckListRequestBean(int actId, int categoryId, int page) {
        setActId(actId);
        setCategoryId(categoryId);
        setPage(page);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

/*
 * The constructor order is actId, classifyId, page. All three are stored without range checks, so
 * an out-of-range page is passed through unchanged.
 */
package com.fenrobex.pro.module.ask.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of FAQ entries in one category (act id 11202).
 */
public class ClassifyListRequestBean extends BaseRequest {

    private int classifyId; // 分类id
    private int page;

    public ClassifyListRequestBean(int actId, int classifyId, int page) {
        setActId(actId);
        setClassifyId(classifyId);
        setPage(page);
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

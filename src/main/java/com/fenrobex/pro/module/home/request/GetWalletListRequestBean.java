/*
 * Request body for one page of wallet entries, filtered by entry type.
 */
package com.fenrobex.pro.module.home.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * Page of wallet entries (act id 30406); type 0 all, 1 income, 2 expense.
 */
public class GetWalletListRequestBean extends BaseRequest {

    private int type; // 0全部1收入2支出
    private int page;

    /**
     * The type is stored unchecked, so values outside 0–2 are passed on as given, as is the page
     * number.
     */
    public GetWalletListRequestBean(int actId, int type, int page) {
        setActId(actId);
        setType(type);
        setPage(page);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

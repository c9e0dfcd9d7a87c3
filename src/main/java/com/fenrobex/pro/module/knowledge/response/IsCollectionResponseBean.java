/*
 * Response body with one flag, isExist. As a primitive int it reads 0, meaning not collected,
 * until filled.
 */
package com.fenrobex.pro.module.knowledge.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Whether the doctor has collected an article (10213): isExist 1 = yes.
 */
public class IsCollectionResponseBean extends BaseRespone {

    private int isExist;

    public int getIsExist() {
        return isExist;
    }
}

/*
 * Response body for the knowledge home, holding the category list and the recommended article
 * list, read through getters.
 */
package com.fenrobex.pro.module.knowledge.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.CatagoryBean;
import com.fenrobex.pro.common.bean.ContentBean;
import java.util.List;

/**
 * Knowledge home (10211): the categories and the recommended articles.
 */
public class CatagoryContentResponseBean extends BaseRespone {

    private List<CatagoryBean> categoryList;
    private List<ContentBean> contentList;

    /**
     * Both lists are null until filled, so callers check for null before iterating.
     */
    public List<CatagoryBean> getCategoryList() {
        return categoryList;
    }

    public List<ContentBean> getContentList() {
        return contentList;
    }
}

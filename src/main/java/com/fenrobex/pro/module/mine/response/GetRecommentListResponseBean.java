/*
 * Response carrying two counts, registercount and noregistercount, plus a list of RecommendBean
 * records. The counts and the list are separate fields, and nothing here checks that the counts
 * match the size of the list.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.RecommendBean;

import java.util.List;

/**
 * @description: 推荐列表数据返回
 */
public class GetRecommentListResponseBean extends BaseRespone {

    private int registercount;
    private int noregistercount;


    public int getRegistercount() {
        return registercount;
    }

    public void setRegistercount(int registercount) {
        this.registercount = registercount;
    }

    public int getNoregistercount() {
        return noregistercount;
    }

    public void setNoregistercount(int noregistercount) {
        this.noregistercount = noregistercount;
    }

    /**
     * Declared after the count accessors, which has no effect on behavior; when unset the list is
     * null while both counts are 0.
     */
    private List<RecommendBean> recordList;


    public List<RecommendBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecommendBean> recordList) {
        this.recordList = recordList;
    }
}

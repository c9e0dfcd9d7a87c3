/*
 * View contract for a refreshable, pageable list whose items are DateGroupSugarRecordBean groups,
 * each loaded batch arriving through showLoadResult.
 */
package com.fenrobex.pro.module.sugar.view;

import com.fenrobex.pro.base.view.IRefreshLoadMoreView;
import com.fenrobex.pro.module.sugar.bean.DateGroupSugarRecordBean;

import java.util.List;

public interface ISugarRecordListView extends IRefreshLoadMoreView<DateGroupSugarRecordBean> {
    @Override
    void showLoadResult(List<DateGroupSugarRecordBean> dateList);
}

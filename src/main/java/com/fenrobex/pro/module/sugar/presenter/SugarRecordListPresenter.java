/*
 * Fetches one page of a patient's blood sugar records through SugarApi and turns the response into
 * one flat list for the view, with a date header before each run of records that share a formatted
 * date. parseIntent must run first, because doRequest reads patientId and sourceType from the
 * fields it fills; pageNum comes from the base presenter. The callback is created with the same
 * tag that isTagMatch tests, so this presenter only handles results whose path ends with that tag.
 */
package com.fenrobex.pro.module.sugar.presenter;

import android.os.Bundle;

import com.fenrobex.common.net.RestAdaperUtils;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.base.presenter.BasePullToRefreshPresenter;
import com.fenrobex.pro.base.view.IRefreshLoadMoreView;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.contacts.request.SugarValueListRequestBean;
import com.fenrobex.pro.module.contacts.response.SugarValueListResponseBean;
import com.fenrobex.pro.module.sugar.api.SugarApi;
import com.fenrobex.pro.module.sugar.bean.DateGroupSugarRecordBean;

import java.util.ArrayList;
import java.util.List;

public class SugarRecordListPresenter extends BasePullToRefreshPresenter<IRefreshLoadMoreView<DateGroupSugarRecordBean>> {

    private int patientId;//病人id
    /**
     * Only sent when greater than zero; a Bundle without "type" yields 0, so no source type goes
     * into the request.
     */
    private int sourceType;//血糖类别

    @Override
    public void cancelRequest() {
    }

    @Override
    protected <T> boolean hasData(T t) {
        // A null or empty recordList, as judged by CheckUtil.isEmpty, counts as no data.
        return !CheckUtil.isEmpty(((SugarValueListResponseBean)t).getRecordList());
    }

    @Override
    protected <T> void handleData(T t) {
        List<SugarValueBean> oneDayList = ((SugarValueListResponseBean)t).getRecordList();
        // Sized to the record count; the list grows past it because header items are added as
        // well.
        List<DateGroupSugarRecordBean> sugarRecordBeanList = new ArrayList<DateGroupSugarRecordBean>(oneDayList.size());
        for (int i = 0; i < oneDayList.size(); i++) {
            // The date string must be set on each bean before the comparison below, which reads
            // this bean's date and the date already set on the previous bean in the last pass.
            oneDayList.get(i).setRecordDate(TimeUtil.getInstance().formatDate2(oneDayList.get(i).getTime()));
            SugarValueBean bean = oneDayList.get(i);
            // Only adjacent records are compared, so the grouping depends on the server's order:
            // times on dates A, A, B give header A, record, record, header B, record, five items
            // in all; a date that comes back later gets a second header.
            if (i == 0) {
                sugarRecordBeanList.add(new DateGroupSugarRecordBean().buildDateCategoryBean(bean.getRecordDate()));
            } else {
                String currentDate = bean.getRecordDate();
                String preDate = oneDayList.get(i - 1).getRecordDate(); //得到前一条记录的时间
                //若时间不同，则添加日期分组
                if (!currentDate.equals(preDate)) {
                    sugarRecordBeanList.add(new DateGroupSugarRecordBean().buildDateCategoryBean(bean.getRecordDate()));
                }
            }
            //添加数据
            sugarRecordBeanList.add(new DateGroupSugarRecordBean().buildFromSugarValueBean(bean));
        }
        MyUtil.showLog("com.fenrobex.user.module.sugar.presenter.SugarRecordListPresenter.handleData.[t] list.size = " + sugarRecordBeanList.size());
        // The view receives the whole grouped page built here, headers included.
        mViewRef.get().showLoadResult(sugarRecordBeanList);


    }



    @Override
    protected boolean isTagMatch(String path) {
        // Must match the tag passed to getCallBack in doRequest, or responses from this request
        // are not handled here.
        return path.endsWith(String.valueOf(20201));
    }


    @Override
    protected void doRequest() {
        SugarValueListRequestBean requestBean = new SugarValueListRequestBean(patientId, pageNum);
        if (sourceType > 0){
            requestBean.setSourceType(sourceType);
        }
        // The request is queued asynchronously, and its result comes back through the callback
        // tagged 20201.
        RestAdaperUtils.getRestAPI(SugarApi.class, WAPI.getApiUrl(), null, WAPI.isShowLog()).
                doSugarRecordListRequest(requestBean)
                .enqueue(getCallBack(20201));
    }

    @Override
    public void parseIntent(Bundle bundle) {
        // Both ids default to 0 when the key is absent from the bundle.
        patientId = bundle.getInt("patientId");
        sourceType = bundle.getInt("type");
    }

    @Override
    protected <T> void onItemClick(T t, int position) {

    }

}

/*
 * Lists one group of the logged-in doctor's patients page by page, on top of
 * BasePullToRefreshPresenter. parseIntent reads the group id, doRequest posts the request for the
 * current page, and replies whose tag ends in the action id are unpacked into PatientBean rows. A
 * tap on a row opens the patient's detail page in WebViewActivity2, and a group-move event that
 * names this group reloads the list from page 1.
 */
package com.fenrobex.pro.base.presenter;

import android.os.Bundle;

import com.fenrobex.common.net.RestAdaperUtils;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.view.IRefreshLoadMoreView;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.module.patient.api.PatientApi;
import com.fenrobex.pro.module.patient.api.request.GetMyPatientListRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.List;

/**
 * Pages of the doctor's patients in one group (120803 on /s/v4, through PatientApi). The group id
 * comes in the fragment arguments under "patientTabLayoutFragment". A tap opens the patient's
 * detail page; a patient moved into or out of this group reloads the list.
 */
public class GroupedPatientListPresenter extends BasePullToRefreshPresenter<IRefreshLoadMoreView<PatientBean>> {

    /**
     * Serves both as the request's action id and as the callback tag that isTagMatch checks.
     */
    private static final int ACT_ID = 120803;
    private int groupId;

    @Override
    public void parseIntent(Bundle data) {
        // With no arguments, or no such key, the group id is 0.
        groupId = data == null ? 0 : data.getInt("patientTabLayoutFragment");
    }

    @Override
    protected void doRequest() {
        // pageNum is read when the request is built, so it is the page loadData has just fixed: 1
        // on a refresh, otherwise the next page not yet loaded.
        GetMyPatientListRequestBean requestBean = new GetMyPatientListRequestBean(ACT_ID,
                GlobalConfig.getDoctorId(), groupId, pageNum);
        RestAdaperUtils.getRestAPI(PatientApi.class, WAPI.getApiUrl(), null, WAPI.isShowLog())
                .getMainPageData(requestBean).enqueue(getCallBack(ACT_ID));
    }

    @Override
    protected boolean isTagMatch(String path) {
        // The tag is the action id as a string, so "120803" matches; endsWith also accepts a
        // longer tag that ends in those digits.
        return path.endsWith(String.valueOf(ACT_ID));
    }

    @Override
    protected <T> boolean hasData(T t) {
        // The cast relies on the tag check having let through only this request's reply type; a
        // null or empty list counts as an empty page and ends the list.
        List<PatientBean> list = ((GetMyPatientListResponseBean) t).getList();
        return list != null && !list.isEmpty();
    }

    @Override
    protected <T> void handleData(T t) {
        if (getView() != null) {
            getView().showLoadResult(((GetMyPatientListResponseBean) t).getList());
        }
    }

    @Override
    protected <T> void onItemClick(T t, int position) {
        // Ignores rows of another type, and taps after the context is gone.
        if (!(t instanceof PatientBean) || getContext() == null) {
            return;
        }
        PatientBean bean = (PatientBean) t;
        // The detail URL carries the patient id, a customerId fixed at 0 and the current doctor id
        // as query parameters.
        WebViewActivity2.startActivity(getContext(),
                WAPI.urlFormatRemoteNew("events/fenrobex-docApp/PatientDetail_sg.html") + "?patientId="
                        + bean.getId() + "&customerId=0" + "&doctorId=" + GlobalConfig.getDoctorId(),
                getContext().getString(R.string.patient_detail_title));
    }

    /**
     * A patient moved between groups (events 1004/1005 carry the two group ids in content and
     * object): reloads when this group is one of them.
     */
    public void parseBaseEvent(BaseEvent event) {
        int from = StringUtil.StrTrimInt(event.content);
        int to = StringUtil.StrTrimInt(event.object);
        // A move touches two groups, so both the source list and the target list reload; other
        // groups ignore it. The reload goes through loadData(true), so a move during a running
        // request is queued, not lost.
        if (from == groupId || to == groupId) {
            loadData(true);
        }
    }

    /**
     * Left empty; the list callbacks check for a missing view before touching it.
     */
    @Override
    public void cancelRequest() {
    }
}

/*
 * Presenter for a web chart page. parseIntent reads the launch bundle, fills in a default two-week
 * date range, builds the page URL, loads it in the view and caches it. The patient id read there
 * is kept in a field so that goSugarRecord can later open the record list for that patient, which
 * means parseIntent must run first. The request callbacks and cancelRequest do nothing.
 */
package com.fenrobex.pro.module.pub.presenter;

import android.os.Bundle;

import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.base.presenter.BaseWebviewPresenter;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.pub.view.IYpsgChartView;
import com.fenrobex.pro.module.shop.util.ShopUtil;
import com.fenrobex.pro.module.sugar.activity.SugarRecordListActivity;

import java.util.Calendar;

public class YpsgChartPresenter extends BaseWebviewPresenter<IYpsgChartView> {

    private int patientId;

    @Override
    public void parseIntent(Bundle b) {
        MyUtil.showLog("com.fenrobex.pro.module.pub.presenter.YpsgChartPresenter.parseIntent.[params]= " + b);
        String startTime = null;
        String endTime = null;
        Bundle data = b.getBundle("data");
        if (null != data && !data.isEmpty()) {
            startTime = data.getString("startDate");
            endTime = data.getString("endDate");
        }
        // endTime defaults to today and startTime to 14 days before endTime, so an empty or
        // missing bundle still yields a range.
        if (CheckUtil.isEmpty(endTime)) {
            endTime = TimeUtil.getInstance().getStandardDate(
                    "yyyy-MM-dd");
        }
        if (CheckUtil.isEmpty(startTime)) {
            startTime = TimeUtil.getInstance().dateAdd(-(7 * 2), endTime, "yyyy-MM-dd", Calendar.DATE);
        }
        // Falls back to empty content if the "data" bundle was missing.
        String content = null != data ? data.getString("content", "") : "";
        StringBuffer sb = new StringBuffer();
        String u = ShopUtil.doUrl(content);
        sb.append(u);

        // These checks look at the raw content, not the doUrl result, so a startTime or endTime
        // parameter the caller already supplied is not added twice.
        if (!content.contains("startTime")) {
            sb.append("&").append("startTime=").append(startTime);
        }
        if (!content.contains("endTime")) {
            sb.append("&").append("endTime=").append(endTime);
        }
        sb.append("&type=2&clientsn=doctor&app=1&isFirst=1&sourceType=10");
        url = sb.toString();
        MyUtil.showLog("com.fenrobex.pro.module.pub.presenter.YpsgChartPresenter.parseIntent.[data = " + data + " url = " + url);
        sb.setLength(0);
        // Stays 0 when the bundle or the key is missing.
        patientId = null != data ? data.getInt("patientId", 0) : 0;
        getView().loadUrl(url);

        addUrlCache(url);
    }

    public void goSugarRecord() {
        SugarRecordListActivity.start(getContext(), patientId, 10);
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void onFailureCallBack(int command, String retCode, String msg) {

    }

    @Override
    public <T> void onSuccessCallBack(T data, String msg) {

    }
}

/*
 * Shows a paged list of point records for one month, with the month's totals of points added and
 * spent. Setup builds the current month as "yyyy-MM", binds the adapter to the shared dataList and
 * asks for page 1. Pull-down refresh, footer and scroll-bottom loads, and picking a month in the
 * dialog all call requestGetIntegralList with pageNum and either nowday or callbackday, chosen by
 * KEY_NUMBER. Replies under request code 10302 reach onSuccessCallBack. It clears the list for
 * page 1, appends records, advances pageNum and switches between the list and the empty view.
 */
package com.fenrobex.pro.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PointBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.mine.adapter.IntegralDetailAdaper;
import com.fenrobex.pro.module.mine.request.IntegralListRequestBean;
import com.fenrobex.pro.module.mine.response.IntegralListResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class IntegralDetailActivity extends BaseActivity implements OnClickCallBackListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {

    private PullToRefreshView refresh_layout;
    private TextView text_time;
    private TextView text_pay;
    private TextView text_data;
    private ListView integraldetaile_listview;
    private RelativeLayout default_relative;
    /**
     * Next page to request. It is reset to 1 for a fresh load and raised only after a non-empty
     * page arrives, so an empty or failed page is asked for again with the same number.
     */
    private int pageNum = 1;
    private IntegralDetailAdaper adapter;
    /**
     * The adapter gets this same list through setData, so appending here and calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private List<PointBean> dataList = new ArrayList<>();
    private LinearLayout linear_time;
    /**
     * Current month as "yyyy-MM"; callbackday holds the month picked in the dialog, in the same
     * form.
     */
    private String nowday;
    private String callbackday;
    /**
     * 1 means queries use nowday. It becomes 2 once a month is picked, and from then on every
     * refresh and load uses callbackday.
     */
    private int KEY_NUMBER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integraldetailactivity);
        initTitle();
        initView();
        initData();
        setListener();
        // Issues the first request, so it must run after initView, which is where nowday is set.
        printKeyValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.mine_integral_detail));
        setTitleRight(getString(R.string.mine_present_rule));
    }

    @Override
    public void initView() {
        int year = TimeUtil.getInstance().getCurrentYear();
        // One is added to getCurrentMonth, which treats that value as zero-based; a raw 2 becomes
        // month 3.
        int month = TimeUtil.getInstance().getCurrentMonth() + 1;
        // Single-digit months are zero-padded, e.g. month 3 gives "YYYY-03", so the string fits
        // the "yyyy-MM" pattern used by the request and by judgeDate.
        if (month < 10) {
            nowday = year + "-" + 0 + month;
        } else {
            nowday = year + "-" + month;
        }
        refresh_layout = findViewById(R.id.integraldetail_refresh_layout);
        linear_time = findViewById(R.id.linear_time);
        integraldetaile_listview = findViewById(R.id.integraldetaile_listview);
        default_relative = findViewById(R.id.default_relative);
        text_time = findViewById(R.id.text_time);
        text_pay = findViewById(R.id.text_pay);
        text_data = findViewById(R.id.text_data);
        text_time.setText(nowday);

    }

    @Override
    public void initData() {
        adapter = new IntegralDetailAdaper(this);
        integraldetaile_listview.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        // Footer pulling is off and auto refresh starts off; the first header pull turns auto
        // refresh on.
        refresh_layout.setmFooterAble(false);
        refresh_layout.setCanAutoRefresh(false);
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        linear_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // Opens the points rules page in a web view, titled with the same text as the
                // title bar's right button.
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew("events/fenrobex-docApp/get_points.html"),
                        getString(R.string.mine_present_rule));
                break;
            case R.id.linear_time:
                // The trailing 1 matches the type value that onClickCallBack requires before it
                // acts on the picked year and month.
                DialogUtil.showYearMonthDateTimeDialog(this, 0, getString(R.string.basic_cancel),
                        getString(R.string.basic_confirm), this, 1);
                break;
        }
    }

    @Override
    public void onClickCallBack(Bundle params) {
        int idx = params.getInt("type");
        if (idx == 1) {
            int iYear = StringUtil.StrTrimInt(params.getInt("year"));
            int iMonth = StringUtil.StrTrimInt(params.getInt("month"));
            if (iMonth < 10) {
                callbackday = iYear + "-" + 0 + iMonth;
            } else if (iMonth >= 10) {
                callbackday = iYear + "-" + iMonth;
            }
            // A positive judgeDate result rejects the pick with a toast and leaves the shown
            // month, list and page unchanged.
            if (TimeUtil.getInstance().judgeDate(callbackday, null, "yyyy-MM") > 0) {
                ToastUtil.showToast(getString(R.string.check_login_time_before));
                return;
            } else {
                text_time.setText(callbackday);
                // A new month restarts at page 1, so the success handler drops the old month's
                // records before adding the new ones.
                pageNum = 1;
                KEY_NUMBER = 2;
                requestGetIntegralList(false, pageNum, callbackday);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // An empty page later turns auto refresh off again in onSuccessCallBack; a header pull
        // re-enables it.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        if (KEY_NUMBER == 1) {
            requestGetIntegralList(false, pageNum, nowday);
        } else {
            requestGetIntegralList(false, pageNum, callbackday);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer and scroll-bottom loads send the current pageNum, which is the page after the
        // last non-empty one received.
        if (KEY_NUMBER == 1) {
            requestGetIntegralList(false, pageNum, nowday);
        } else {
            requestGetIntegralList(false, pageNum, callbackday);
        }
    }

    @Override
    public void onScrollBottomRefresh(int footPosition) {
        if (KEY_NUMBER == 1) {
            requestGetIntegralList(false, pageNum, nowday);
        } else {
            requestGetIntegralList(false, pageNum, callbackday);
        }
    }

    private void requestGetIntegralList(boolean isShowDialog, int pageNum, String time) {
        // 10302 is the request code. It also builds the callback, filters replies by suffix in
        // both callbacks, and is released in onDestroy, so every use must stay the same.
        IntegralListRequestBean bean = new IntegralListRequestBean(10302, 0,
                GlobalConfig.getDoctorId(), pageNum, time);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(10302, IntegralListResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under 10302 when the screen is destroyed.
        baseCallBack.onDestroy(10302);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T result, String wapi) {
        super.onSuccessCallBack(result, wapi);
        if (wapi.endsWith(String.valueOf(10302))) {
            // pageNum still holds the page that was requested, because it is only raised below, so
            // page 1 marks a fresh load.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            IntegralListResponseBean objBean = (IntegralListResponseBean) result;
            List<PointBean> lstPoint = objBean.getRecordList();
            int add = objBean.getTotalAddPoint();
            int reduce = objBean.getTotalReducePoint();
            // A non-empty page is appended and advances pageNum. An empty page stops auto refresh
            // and shows the server's message as the end text, and pageNum stays where it was.
            if (!lstPoint.isEmpty()) {
                dataList.addAll(lstPoint);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(objBean.getErrMsg());
                adapter.notifyDataSetChanged();
            }
            // The totals are overwritten on every reply with the values from the latest page.
            text_pay.setText(reduce + "");
            text_data.setText(add + "");

        }
        // Runs for every successful reply, whatever its code. With no records, the list and
        // refresh layout are hidden and default_relative is shown.
        if (dataList == null || dataList.isEmpty()) {
            default_relative.setVisibility(View.VISIBLE);
            integraldetaile_listview.setVisibility(View.GONE);
            refresh_layout.setVisibility(View.GONE);
        } else {
            default_relative.setVisibility(View.GONE);
            integraldetaile_listview.setVisibility(View.VISIBLE);
            refresh_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailureCallBack(String errorMsg, String wapi) {
        super.onFailureCallBack(errorMsg, wapi);
        // On failure only the refresh indicators are stopped; the list, pageNum and totals stay as
        // they were.
        if (wapi.endsWith(String.valueOf(10302))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    private void printKeyValue() {
        // Page 1 for the current month is requested when there are no extras, or when the extras
        // hold a "doctorId" string. Extras without that key lead to no first request.
        if (getIntent().getExtras() != null) {
            Bundle pushBundle = getIntent().getExtras();
            if (pushBundle.getString("doctorId") != null) {
                pageNum = 1;
                requestGetIntegralList(false, pageNum, nowday);
            }
        } else {
            pageNum = 1;
            requestGetIntegralList(false, pageNum, nowday);
        }
    }
}

/*
 * Lists the service records of one order page by page inside a pull-to-refresh layout. The order
 * id comes from the launching intent. getData posts request 61125 for the current page, and
 * onSuccessCallBack appends each page, advances pageNum and switches between the list and an empty
 * placeholder. Header pulls restart at page 1, while footer pulls and scrolling to the bottom
 * fetch the next page. The same callback handles a status change (61124), which reloads from page
 * 1, and a phone lookup (61122), which places a call.
 */
package com.fenrobex.pro.module.studio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.studio.adapter.ServiceRecordListAdapter;
import com.fenrobex.pro.module.studio.bean.DoctorServicePatientAppointmentBean;
import com.fenrobex.pro.module.studio.request.DoMobileRequestBean;
import com.fenrobex.pro.module.studio.request.OrdertailChangeStatusBean;
import com.fenrobex.pro.module.studio.request.ServiceRecordListRequestBean;
import com.fenrobex.pro.module.studio.response.DoMobileResponseBean;
import com.fenrobex.pro.module.studio.response.GetServiceRecordResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceRecordListActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener,
        PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private ServiceRecordListAdapter adapter;
    /**
     * Backing list shared with the adapter; pages are appended to it, and it is cleared only when
     * a page-1 reply arrives.
     */
    private ArrayList<DoctorServicePatientAppointmentBean> dataList = new ArrayList<DoctorServicePatientAppointmentBean>();
    /**
     * Next page to request: starts at 1, goes up by one after each non-empty page, and is reset to
     * 1 by a header refresh or a status change.
     */
    private int pageNum = 1;
    private int orderId;
    private TextView de_text;
    private RelativeLayout default_relative;
    private PullToRefreshView refresh_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_food_list);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.service_record));
    }

    @Override
    public void initView() {
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.lv_category);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    public void initData() {
        Bundle b = getIntent().getBundleExtra("data");
        if (b != null) {
            // The id is read from the bundle stored under "data" with key "id"; without that
            // bundle orderId stays 0 and is still sent in each request.
            orderId = (Integer) b.getSerializable("id");
        }
        adapter = new ServiceRecordListAdapter(this, false);
        adapter.setData(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    /**
     * Posts request 61125 for the given page of this order's records; the reply is recognised in
     * the callbacks by its tag ending in 61125.
     */
    private void getData(int pageNum) {
        ServiceRecordListRequestBean bean = new ServiceRecordListRequestBean(
                61125, pageNum, orderId);
        RestAdapterUtils
                .getRestAPI(BaseAPI.class)
                .requestPostBase(
                        bean,
                        baseCallBack.getCallBack(61125,
                                GetServiceRecordResponseBean.class));
    }

    public void changeOrderStatus(int id) {
        // Sends request 61124 with the record id and status value 9; its reply posts the refresh
        // event and reloads from page 1.
        OrdertailChangeStatusBean bean = new OrdertailChangeStatusBean(
                61124, 0, id, 9);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(61124,
                        CommonResponseBean.class));
    }

    // 调用手机拨打电话功能
    public void requestMoblie(int orderId) {
        // Asks the server under request 61122 for the number tied to the order; the call is
        // started only when the reply holds a non-empty mobile.
        DoMobileRequestBean bean = new DoMobileRequestBean(
                61122, orderId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(61122,
                        DoMobileResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T data, String tag) {
        super.onSuccessCallBack(data, tag);
        if (tag.endsWith(String.valueOf(61125))) {
            // A page-1 reply replaces the list so a header refresh keeps no stale rows, while
            // later pages append.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Whichever pull indicator is active is ended first, so it stops even when the page is
            // empty.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetServiceRecordResponseBean bean = (GetServiceRecordResponseBean) data;
            List<DoctorServicePatientAppointmentBean> noticeList = bean
                    .getRecordList();
            // An empty or missing page marks the end: bottom auto refresh is turned off and the
            // server message becomes the done text. pageNum stays unchanged, so a later pull asks
            // for the same page again.
            if (noticeList == null || noticeList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bean.getErrMsg());
                if (pageNum > 1 && noticeList != null) {
                    dataList.addAll(noticeList);
                }
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(noticeList);
                adapter.notifyDataSetChanged();
                // Example: page 1 returns rows, pageNum becomes 2, and the next footer pull or
                // bottom scroll requests page 2.
                pageNum++;
                refresh_layout.setCanRefresh();
            }
            // With no rows at all, the list and refresh layout are hidden and the placeholder
            // shows the no-data text; otherwise the placeholder is hidden.
            if (dataList == null || dataList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                de_text.setText(getString(R.string.no_data));
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }
        } else if (tag.endsWith(String.valueOf(61124))) {
            CommonResponseBean bean = (CommonResponseBean) data;
            ToastUtil.showToast(bean.getErrMsg());
            // Event TYPE_REFRESH_ORDER_DETAIL is posted so other screens can react to the status change; the list is
            // then reloaded from page 1 to show the new state.
            EventBus.getDefault().post(
                    new BaseEvent(BaseEventType.TYPE_REFRESH_ORDER_DETAIL, null, null));
            pageNum = 1;
            getData(pageNum);
        } else if (tag.endsWith(String.valueOf(61122))) {
            DoMobileResponseBean bean = (DoMobileResponseBean) data;
            if (bean != null) {
                String mobile = bean.getMobile();
                if (!TextUtils.isEmpty(mobile)) {
                    // ACTION_CALL dials at once instead of opening the dialer, which Android
                    // allows only with the CALL_PHONE permission.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + mobile)));
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String errMsg, String tag) {
        super.onFailureCallBack(errMsg, tag);
        // Only failures of the list request are handled: the pull indicators are ended and the
        // message is shown, and pageNum is left as it was, so a retry requests the same page.
        if (tag.endsWith(String.valueOf(61125))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            ToastUtil.showToast(errMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(61125);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getData(pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull turns bottom auto refresh back on, because an earlier empty page may have
        // switched it off, and then restarts from page 1.
        if (refresh_layout.isCanAutoRefresh() == false) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        getData(pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int position) {
        getData(pageNum);
    }
}

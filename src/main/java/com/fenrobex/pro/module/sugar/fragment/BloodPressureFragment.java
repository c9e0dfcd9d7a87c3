/*
 * Lists one patient's blood pressure readings with paging driven by pull-to-refresh gestures. A
 * pull-down sets pageNum back to 1 and fetches that page; a pull-up or reaching the bottom fetches
 * whatever page pageNum holds. Requests go through BaseAPI under the code 20601, and
 * onSuccessCallBack handles only replies carrying that code. It replaces rows on page 1, appends
 * them otherwise, moves pageNum forward after a non-empty page, and shows the placeholder when
 * nothing is left. dataList is the adapter's own backing list, so it is edited in place.
 */
package com.fenrobex.pro.module.sugar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.BloodBean;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.contacts.response.BloodPressureListResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.sugar.adapter.BPRecordListAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压record
 */

public class BloodPressureFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    /**
     * Filled only through the one-argument constructor; with the no-argument constructor it stays
     * 0, and it goes into each request.
     */
    private int patientId;//患者ID

    /**
     * The page number for the next request; a success while it is 1 drops the existing rows first.
     */
    private int pageNum = 1;
    //刷新控件
    private PullToRefreshView refresh_layout;
    //listView
    private ListView listView;
    //list数据
    private List<BloodBean> dataList = new ArrayList<>();
    //适配器
    private BPRecordListAdapter adapter;

    private View view;
    private TextView de_text;

    private RelativeLayout default_relative;

    public BloodPressureFragment(int patientId) {
        this.patientId = patientId;
    }

    public BloodPressureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_singlelistview, null);
        // Order matters: setListener uses refresh_layout, which is only assigned inside initView.
        initView();
        initData();
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // Gives the list 8dp of top padding; turning clipToPadding off lets rows draw inside that
        // padding while scrolling.
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);
        adapter = new BPRecordListAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        // The adapter holds this same list object, so rows are added or cleared here and the
        // adapter is then notified.
        adapter.setData(dataList);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void requestBloodPressure(boolean hasCancel, int pageNum) {
        CommonListRequestBean request = new CommonListRequestBean(20601,
                patientId, 0, pageNum);
        BaseAPI api = RestAdapterUtils.getRestAPI(BaseAPI.class);
        // The response is routed back through baseCallBack under 20601 and read as
        // BloodPressureListResponseBean.
        api.requestPostBase(request, baseCallBack.getCallBack(20601,
                BloodPressureListResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callback that requestBloodPressure registered under 20601.
        baseCallBack.onDestroy(20601);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String model) {
        super.onSuccessCallBack(response, model);
        // The tag suffix identifies this fragment's request, so callbacks for other requests pass
        // through untouched.
        if (model.endsWith(String.valueOf(20601))) {
            // Clearing comes first, so an empty reply to page 1 still wipes the old rows and lets
            // the placeholder show.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            BloodPressureListResponseBean bloodPressureListResponseBean = (BloodPressureListResponseBean) response;
            List<BloodBean> recordList = bloodPressureListResponseBean.getRecordList();
            // A null or empty page means no more data: auto loading stops, the server's message is
            // displayed, and pageNum stays where it was.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(bloodPressureListResponseBean.getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // Example: pageNum 3 returns rows and becomes 4; if page 4 later comes back empty,
                // pageNum remains 4.
                pageNum++;
                refresh_layout.setCanRefresh();
            }

            if (dataList == null || dataList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText(mActivity.getResources().getString(R.string.mine_mon_no_record));
            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailureCallBack(String msg, String model) {
        super.onFailureCallBack(msg, model);
        // A failed request leaves the rows and pageNum untouched; both refresh indicators are
        // stopped since it is not known which gesture started it.
        if (model.endsWith(String.valueOf(20601))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    @Override
    public void onScrollBottomRefresh(int mLastItemPosition) {
        requestBloodPressure(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestBloodPressure(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables auto loading that an earlier empty page disabled.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestBloodPressure(false, pageNum);
    }
}

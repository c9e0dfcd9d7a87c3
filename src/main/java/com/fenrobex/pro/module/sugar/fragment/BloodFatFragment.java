/*
 * Shows one patient's blood fat records in a paged pull-to-refresh list. Pulling down resets
 * pageNum to 1 and requests that page; pulling up or scrolling to the bottom requests the current
 * pageNum. Each request is posted through BaseAPI under the code 21501. onSuccessCallBack matches
 * that code, clears the list on page 1, appends records, advances pageNum, and switches between
 * the list and the empty placeholder. The adapter shares dataList, so updates change it in place
 * and then notify the adapter.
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
import com.fenrobex.pro.common.bean.BloodFatBean;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.sugar.adapter.BlooodFatListAdapter;
import com.fenrobex.pro.module.sugar.response.GetBloodFatListResponseBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 血脂record
 */

public class BloodFatFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    /**
     * Set only by the one-argument constructor; the no-argument one leaves it at 0, and it is sent
     * in every list request.
     */
    private int patientId;//患者ID

    /**
     * Page to request next; while it is 1, the next successful response replaces the list instead
     * of appending to it.
     */
    private int pageNum = 1;
    //刷新控件
    private PullToRefreshView refresh_layout;
    //listView
    private ListView listView;
    //list数据
    private List<BloodFatBean> dataList = new ArrayList<>();
    //适配器
    private BlooodFatListAdapter adapter;

    private View view;
    private TextView de_text;

    private RelativeLayout default_relative;

    public BloodFatFragment(int patientId) {
        this.patientId = patientId;
    }

    public BloodFatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_singlelistview, null);
        // initView must run before setListener, because the listeners are attached to
        // refresh_layout, which initView looks up.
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
        // Adds 8dp above the first row; with clipToPadding off, rows still scroll into that
        // padding.
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);
        adapter = new BlooodFatListAdapter(mActivity, listView);
        listView.setAdapter(adapter);
        // The adapter keeps this same list object, so later code only mutates dataList and calls
        // notifyDataSetChanged.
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

    private void requestBloodFat(boolean hasCancel, int pageNum) {
        CommonListRequestBean request = new CommonListRequestBean(21501,
                patientId, 0, pageNum);
        BaseAPI api = RestAdapterUtils.getRestAPI(BaseAPI.class);
        // The reply comes back through baseCallBack tagged with 21501 and parsed as
        // GetBloodFatListResponseBean; both result callbacks match on that tag.
        api.requestPostBase(request, baseCallBack.getCallBack(21501,
                GetBloodFatListResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under 21501 in requestBloodFat.
        baseCallBack.onDestroy(21501);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String model) {
        super.onSuccessCallBack(response, model);
        // The model tag ends with the request code, which lets this fragment ignore callbacks
        // meant for other requests.
        if (model.endsWith(String.valueOf(21501))) {
            // Cleared before the records are examined, so an empty first page leaves the list
            // empty and brings up the placeholder.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetBloodFatListResponseBean getBloodFatListResponseBean = (GetBloodFatListResponseBean) response;
            List<BloodFatBean> recordList = getBloodFatListResponseBean.getRecordList();
            // An empty page ends paging: auto loading is switched off, the server's message is
            // shown, and pageNum is not advanced.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getBloodFatListResponseBean.getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // Example: page 1 returns rows, pageNum becomes 2, and the next footer or
                // scroll-bottom request asks for page 2.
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
        // On failure the list and pageNum stay as they were; both completions are called because
        // either gesture may have started the request.
        if (model.endsWith(String.valueOf(21501))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    @Override
    public void onScrollBottomRefresh(int mLastItemPosition) {
        requestBloodFat(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestBloodFat(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto loading back on after an earlier empty page switched it off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestBloodFat(false, pageNum);
    }
}

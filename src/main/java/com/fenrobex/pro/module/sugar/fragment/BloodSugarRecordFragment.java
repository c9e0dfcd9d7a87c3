/*
 * Shows one patient's blood sugar readings from a fixed date window in a paged pull-to-refresh
 * list. newInstance puts the patient id and source type into the arguments, and onCreateView reads
 * them back. initData then computes the window once from today's date. Header refresh restarts at
 * page 1, while footer refresh and scroll-bottom load the current page, all under the request code
 * 20201. onSuccessCallBack replaces or appends rows in the adapter's shared dataList and advances
 * pageNum after each non-empty page.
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
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.contacts.request.SugarValueListRequestBean;
import com.fenrobex.pro.module.contacts.response.SugarValueListResponseBean;
import com.fenrobex.pro.module.sugar.adapter.SugarRecordNewAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录的fragment
 */
public class BloodSugarRecordFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener
        , PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private String MODULE;//格式
    private String today;
    private String endDate;
    private String startDate;
    private static final int DATARouting = -7;

    //刷新控件
    private PullToRefreshView refresh_layout;
    //listView
    private ListView listView;
    //list数据
    private List<SugarValueBean> dataList = new ArrayList<>();
    //适配器
    private SugarRecordNewAdapter adapter;

    private View view;

    private int patientId;
    private int pageNum = 1;
    private TextView de_text;

    private RelativeLayout default_relative;
    private int sourceType;

    /**
     * The only path that fills the arguments onCreateView reads; sourceType is stored under the
     * key "type".
     */
    public static BloodSugarRecordFragment newInstance(int patientId, int sourceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("patientId", patientId);
        bundle.putInt("type", sourceType);
        BloodSugarRecordFragment fragment = new BloodSugarRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_singlelistview, null);
        // getArguments() is null unless the fragment was built by newInstance, so creating it
        // another way fails here.
        patientId = getArguments().getInt("patientId");
        sourceType = getArguments().getInt("type");
        // initData must run before any request, because requestSugarValueList sends the startDate
        // and endDate that it sets.
        initTitle();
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
        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setPadding(0, ScreenUtil.dip2px(8), 0, 0);
        listView.setClipToPadding(false);
        // The adapter keeps dataList itself, so later updates change that list and notify the
        // adapter.
        adapter = new SugarRecordNewAdapter(mActivity, listView);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    public void initData() {
        // The window is computed only here, so it stays fixed however often the list is refreshed
        // while this fragment lives.
        MODULE = getResources().getString(R.string.time_format_10);
        today = TimeUtil.getInstance().getStandardDate(MODULE);//当前日期
        endDate = TimeUtil.getInstance().dateAddFrom(1, today, MODULE, 5);//明天
        // Offset from endDate, not from today: with endDate one day after today, -8 lands seven
        // days before today, e.g. today the 10th gives an end of the 11th and a start of the 3rd.
        startDate = TimeUtil.getInstance().dateAddFrom(-8, endDate, MODULE, 5);//一周前
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void requestSugarValueList(boolean isHand, int pageNumber) {
        // Every page uses the same date window; only pageNumber changes from one request to the
        // next.
        SugarValueListRequestBean request = new SugarValueListRequestBean(patientId, startDate, endDate, pageNumber, 1);
        // A zero or negative sourceType leaves the field unset on the request.
        if (sourceType > 0) {
            request.setSourceType(sourceType);//sourceType=0 ，获取所有数据
        }
        BaseAPI api = RestAdapterUtils.getRestAPI(BaseAPI.class);
        // The reply returns through baseCallBack tagged 20201 and is parsed as
        // SugarValueListResponseBean.
        api.requestPostBase(request, baseCallBack.getCallBack(20201,
                SugarValueListResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under 20201 for the list request.
        baseCallBack.onDestroy(20201);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String model) {
        super.onSuccessCallBack(response, model);
        // Only replies whose tag ends with this request's code are handled; other callbacks pass
        // through untouched.
        if (model.endsWith(String.valueOf(20201))) {
            // Cleared before the reply is checked, so an empty first page empties the list and
            // shows the placeholder.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            SugarValueListResponseBean valueListResponseBean = (SugarValueListResponseBean) response;
            List<SugarValueBean> recordList = valueListResponseBean.getRecordList();
            // A null or empty page stops auto loading and shows the server's message; pageNum is
            // kept, so the next footer pull asks for the same page again.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(valueListResponseBean.getErrMsg());
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // Example: page 2 returns rows and pageNum becomes 3, which the next footer or
                // scroll-bottom request sends.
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
        // Rows and pageNum are left as they were; both indicators are stopped because either
        // gesture may have started the request.
        if (model.endsWith(String.valueOf(20201))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables the auto loading that an empty page switched off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // Reset to 1 so the success handler drops the old rows before adding the fresh first page.
        pageNum = 1;
        requestSugarValueList(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestSugarValueList(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int lastItemPosition) {
        requestSugarValueList(false, pageNum);
    }
}

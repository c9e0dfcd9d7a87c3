/*
 * Shows a paged list of messages for the current doctor (patient id 0) with request code 11102,
 * loading page 1 as soon as the activity is created. isLoading lets one request be in flight at a
 * time: requestMsgList sets it and drops calls while it is set, and both callbacks clear it for
 * 11102 replies. Paging works through pageNum: a non-empty reply appends and advances it, a page-1
 * reply replaces the list, and a header refresh resets it to 1.
 */
package com.fenrobex.pro.module.msgscenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.msgscenter.adapter.SystemMsgListAdapter;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.response.MessageResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgListActivity extends BaseActivity  implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnScrollBottomListener{
    private   String TAG = SystemMsgListActivity.class.getSimpleName();
    private PullToRefreshView refreshView;
    private ListView listView;
    private View emptyView;
    private TextView tv_empty;
    private SystemMsgListAdapter adapter;
    private List<MessageBean> dataList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Cleared only by an 11102 reply in either callback; until one arrives every further request
     * is dropped.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refreshlist);
        initTitle();
        initView();
        initData();
        setListener();
        // Runs after initData because the reply handler writes through adapter.
        requestMsgList(false);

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
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(11102);
    }


    @Override
    public void initTitle() {
        setTitle(this.getString(R.string.msgcenter_system));
        setTitleLeft();

    }

    @Override
    public void initView() {
        View view = findViewById(R.id.refreshViewContainer);
        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        // Header and footer dividers are off, and setDivider(null) comes before setDividerHeight
        // since clearing the divider resets its height; rows are then spaced by blank gaps.
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setPadding(ScreenUtil.px2dip(30), ScreenUtil.px2dip(30), ScreenUtil.px2dip(30), 0);
        listView.setClipToPadding(false);
        listView.setDivider(null);
        listView.setDividerHeight(ScreenUtil.px2dip(30));
        emptyView = view.findViewById(R.id.emptyview);
        tv_empty=(TextView)emptyView.findViewById(R.id.emptyview_tv);

    }

    @Override
    public void initData() {
        adapter = new SystemMsgListAdapter(this);
        adapter.setData(dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnScrollBottomListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private void requestMsgList(boolean isCleanData) {
        // Drops the call while a reply is pending, e.g. when the footer and scroll-bottom
        // listeners both fire for the same page, only the first sends.
        if (isLoading) {
            return;
        }
        isLoading = true;
        CommonListRequestBean dp = new CommonListRequestBean(11102, 0, GlobalConfig.getDoctorId(), pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(dp, baseCallBack.getCallBack(11102, MessageResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T data, String tag) {
        super.onSuccessCallBack(data, tag);
        if (tag.endsWith(String.valueOf(11102))) {
            if (listView.getEmptyView() == null) {
                listView.setEmptyView(emptyView);
            }
            // A page-1 reply is a fresh load, so old rows are dropped before appending.
            if (pageNum == 1) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            isLoading = false;
            if (refreshView.isHead()) {
                refreshView.onHeaderRefreshComplete();
            }
            if (refreshView.isFoot()) {
                refreshView.onFooterRefreshComplete();
            }
            MessageResponseBean cd = (MessageResponseBean) data;
            List<MessageBean> list = cd.getRecordList();
            // A non-empty page appends and advances pageNum, e.g. page 1 with rows makes the next
            // request page 2; an empty or null page turns auto refresh off and, on page 1, shows
            // errMsg in the empty view, leaving pageNum as is.
            if (list != null && list.size() > 0) {
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                pageNum++;
                refreshView.setCanRefresh();
            } else {
                refreshView.setCanAutoRefresh(false);
                refreshView.setDoneRefresh(cd.getErrMsg());
                if (pageNum == 1) {
                    tv_empty.setText(cd.getErrMsg());
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String errMsg, String tag) {
        super.onFailureCallBack(errMsg, tag);
        if (tag.endsWith(String.valueOf(11102))) {
            if (listView.getEmptyView() == null) {
                listView.setEmptyView(emptyView);
            }
            isLoading = false;
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
            // pageNum stays, so the next request asks for that page again; a first-page error goes
            // to the empty view, later ones to a toast.
            if (pageNum == 1) {
                tv_empty.setText(errMsg);

            } else {
                ToastUtil.showToast(errMsg);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!refreshView.isCanAutoRefresh()) {
            refreshView.setCanAutoRefresh(true);
        }
        // Auto refresh is re-enabled even when busy, but pageNum is not reset then: setting it to
        // 1 while a later page is pending would make that reply be taken as page 1 and clear the
        // list.
        if (isLoading) {
            return;
        }
        pageNum = 1;
        requestMsgList(false);


    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer and scroll-bottom both ask for the current pageNum; requestMsgList's guard drops
        // them while busy.
        requestMsgList(false);

    }

    @Override
    public void onScrollBottomRefresh(int scrollState) {
        requestMsgList(false);

    }

}

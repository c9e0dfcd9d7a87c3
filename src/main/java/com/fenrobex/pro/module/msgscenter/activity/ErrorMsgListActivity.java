/*
 * Shows a paged list of messages for one patient, whose id comes from the "data" bundle extra, and
 * pages through it with request code 11105. pageNum is shared between the requests and the
 * callbacks: requestMsgList sends it, onHeaderRefresh resets it to 1, and only a non-empty success
 * advances it. Responses arrive in onSuccessCallBack or onFailureCallBack and are handled only
 * when the tag ends with "11105". initView must run before initData, which attaches the adapter to
 * listView.
 */
package com.fenrobex.pro.module.msgscenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.msgscenter.adapter.ErrorMsgActivityListAdapter;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.response.MessageResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ErrorMsgListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener, AdapterView.OnItemClickListener {
    private String TAG = SystemMsgListActivity.class.getSimpleName();
    private PullToRefreshView refreshView;
    private ListView listView;
    private View emptyView;
    private TextView tv_empty;
    private ErrorMsgActivityListAdapter adapter;
    /**
     * The same list object is given to the adapter, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<MessageBean> dataList = new ArrayList<>();
    /**
     * Next page to ask for; 1 means the reply replaces the list rather than extending it.
     */
    private int pageNum = 1;
    private int patientId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refreshlist);
        initTitle();
        initView();
        initData();
        // Also covers a missing or empty bundle, since patientId then stays 0 and the adapter is
        // never built; finishing here keeps setListener from running. refreshView asks for the
        // first page itself once the empty list is laid out.
        if(patientId<=0){
            ToastUtil.showToast(getString(R.string.basic_data_error));
            this.finish();
            return ;
        }
        setListener();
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
        setTitle(this.getString(R.string.msgcenter_error));
        setTitleLeft();

    }

    @Override
    public void initView() {
        View view = findViewById(R.id.refreshViewContainer);
        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setPadding(ScreenUtil.px2dip(30), ScreenUtil.px2dip(30), ScreenUtil.px2dip(30), 0);
        listView.setClipToPadding(false);
        // setDivider(null) also resets the divider height, so the height is set after it; rows are
        // then spaced by a blank gap, and clipToPadding false lets rows scroll through the top
        // padding.
        listView.setDivider(null);
        listView.setDividerHeight(ScreenUtil.px2dip(30));
        emptyView = findViewById(R.id.emptyview);
        tv_empty=(TextView)emptyView.findViewById(R.id.emptyview_tv);
    }

    @Override
    public void initData() {
        Bundle bd = getIntent().getBundleExtra("data");
        if (bd != null && !bd.isEmpty()) {
            patientId = bd.getInt("patientId", 0);
            adapter = new ErrorMsgActivityListAdapter(this);
            adapter.setData(dataList);
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void setListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private void requestMsgList(boolean isCleanData) {
        // Sends the current pageNum; the callback is keyed by 11105, which is why the handlers
        // below match on that suffix.
        CommonListRequestBean dp = new CommonListRequestBean(11105, patientId, GlobalConfig.getDoctorId(), pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(dp, baseCallBack.getCallBack(11105, MessageResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(11105);
    }

    @Override
    public <T> void onSuccessCallBack(T data, String tag) {
        super.onSuccessCallBack(data, tag);

        if (tag.endsWith(String.valueOf(11105))) {
            // The empty view is attached only once a reply arrives, so it is not shown while the
            // first page is still loading.
            if (listView.getEmptyView() == null) {
                listView.setEmptyView(emptyView);
            }
            // A page-1 reply is a fresh load, so old rows are dropped before appending.
            if (pageNum == 1) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            if (refreshView.isHead()) {
                refreshView.onHeaderRefreshComplete();
            }
            if (refreshView.isFoot()) {
                refreshView.onFooterRefreshComplete();
            }
            MessageResponseBean cd = (MessageResponseBean) data;
            List<MessageBean> list = cd.getRecordList();
            // A non-empty page appends and moves pageNum on, e.g. after page 1 returns rows
            // pageNum becomes 2 for the next footer or scroll request. An empty or null page turns
            // auto refresh off, passes errMsg to setDoneRefresh, and on page 1 also puts it in the
            // empty view; pageNum is not advanced.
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
        if (tag.endsWith(String.valueOf(11105))) {
            if (listView.getEmptyView() == null) {
                listView.setEmptyView(emptyView);
            }
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
            // pageNum is unchanged on failure, so the next request asks for the same page again;
            // only a first-page failure replaces the empty text, later ones are toasted over the
            // rows already shown.
            if (pageNum == 1) {
                tv_empty.setText(errMsg);

            } else {
                ToastUtil.showToast(errMsg);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on after an empty page switched it off, then restarts from page
        // 1 so the reply clears the list.
        if (!refreshView.isCanAutoRefresh()) {
            refreshView.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestMsgList(false);


    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer and scroll-bottom both ask for the current pageNum without changing it.
        requestMsgList(false);

    }

    @Override
    public void onScrollBottomRefresh(int scrollState) {
        requestMsgList(false);

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts header rows, so taps on headers or footers are logged and ignored; any
        // other tap only logs the row taken from dataList at that position.
        int headSize = listView.getHeaderViewsCount();
        if (headSize != 0 && position < headSize) {
            MyUtil.showLog(TAG, "headSize  " + headSize + " position " + position);
            return;
        }
        int footSize = listView.getFooterViewsCount();
        if (footSize != 0 && position >= (listView.getCount() - footSize)) {
            MyUtil.showLog(TAG, "footSize " + footSize + " position " + position + " ");
            return;
        }

        MyUtil.showLog(TAG, " onitemclick position " + position + " " + dataList.get(position).toString());


    }
}

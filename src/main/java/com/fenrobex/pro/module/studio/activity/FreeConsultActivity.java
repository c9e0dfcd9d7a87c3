/*
 * Lists service records in a pull-to-refresh ListView, loading them page by page with a POST
 * request tagged with action code 120301. pageNum is the next page to fetch: a header pull resets
 * it to 1, footer and scroll-to-bottom events request it again, and each non-empty response
 * appends its records and advances it. dataList belongs to this activity; it is only cleared or
 * appended and then followed by notifyDataSetChanged. An empty or failed first page puts the
 * returned message in the empty view, and a failure on a later page shows a toast.
 */
package com.fenrobex.pro.module.studio.activity;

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
import com.fenrobex.pro.module.studio.adapter.ConsultAdapter;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;
import com.fenrobex.pro.module.studio.request.ServiceListRequestBean;
import com.fenrobex.pro.module.studio.response.ServiceListResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费咨询
 */
public class FreeConsultActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
    private PullToRefreshView refreshView;
    private ListView listView;
    private View emptyView;
    private TextView tv_empty;
    /**
     * Next page to request; starts at 1 and grows only after a page that returned records.
     */
    private int pageNum = 1;
    private ArrayList<ServiceListBean> dataList = new ArrayList<>();
    private ConsultAdapter adapter;
    /**
     * Fixed filter values sent with every list request.
     */
    private int orderType = 1;
    private int orderStatus = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_free_consult);
        initTitle();
        initView();
        initData();
        setListener();
        // The first page is requested only after the adapter and listeners are set up, so the
        // callback can place its records and close the refresh state.
        getData(pageNum);
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    protected void onPause(){
        super.onPause();
    }


    /**
     * 初始化标题
     */
    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.free_consult_title));
        setTitleRight(getString(R.string.genetic_setting));
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        View view = findViewById(R.id.refreshViewContainer);

        refreshView = view.findViewById(R.id.refresh_layout);

        listView = view.findViewById(R.id.listView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);

        emptyView = view.findViewById(R.id.emptyview);
        // The ListView shows emptyView by itself whenever the adapter has no rows, and tv_empty
        // holds the message.
        listView.setEmptyView(emptyView);
        tv_empty = emptyView.findViewById(R.id.emptyview_tv);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        adapter = new ConsultAdapter(this);
        // After this call, onSuccessCallBack only clears or appends to dataList and then calls
        // notifyDataSetChanged; setData is not called again.
        adapter.setData(dataList);
        listView.setAdapter(adapter);
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnScrollBottomListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right: //设置--跳转至免费咨询设置页面
                skip(FreeConsultSettingActivity.class, false);
                break;
        }
    }

    /**
     * 服务列表
     *
     * @param pageNum 页码
     */
    private void getData(int pageNum) {
        // The request carries the doctor id, the type and status filters and the page. 120301 is
        // both the request code and the suffix the callbacks match on.
        ServiceListRequestBean consultListRequestBean = new ServiceListRequestBean(120301, GlobalConfig.getDoctorId(),  orderType, orderStatus, pageNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(consultListRequestBean, baseCallBack.getCallBack(120301, ServiceListResponseBean.class));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull turns auto loading back on after an empty page turned it off, then
        // restarts from page 1.
        if (!refreshView.isCanAutoRefresh()) {
            refreshView.setCanAutoRefresh(true);
        }
        pageNum = 1;
        getData(pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer and bottom-scroll both reuse pageNum, which already points past the last loaded
        // page.
        getData(pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int lastVisibleIndex) {
        getData(pageNum);
    }


    @Override
    public <T> void onSuccessCallBack(T bean, String action) {
        super.onSuccessCallBack(bean, action);
        // Results for any other action go only to the base class.
        if (action.endsWith(String.valueOf(120301))) {
            // On page 1 the old rows are dropped before the new ones are appended, so a refresh
            // replaces the list instead of extending it.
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
            ServiceListResponseBean consultListResponseBean = (ServiceListResponseBean) bean;
            List<ServiceListBean> chatList = consultListResponseBean.getRecordList();
            // Example: after pages 1 and 2 each return records, pageNum is 3. If page 3 comes back
            // empty, pageNum stays 3, auto loading stops and the server message is shown as the
            // end marker.
            if (chatList != null && !chatList.isEmpty()) {
                dataList.addAll(chatList);
                adapter.notifyDataSetChanged();
                pageNum++;
                refreshView.setCanRefresh();
            } else {
                refreshView.setCanAutoRefresh(false);
                refreshView.setDoneRefresh(consultListResponseBean.getErrMsg());
                if (pageNum == 1) {
                    tv_empty.setText(consultListResponseBean.getErrMsg());
                }
            }

        }
    }

    @Override
    public void onFailureCallBack(String err, String action) {
        // Both refresh indicators are closed whichever one started the request. pageNum is left
        // unchanged, so the next pull asks for the same page again.
        if (action.endsWith(String.valueOf(120301))) {
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
            if (pageNum == 1) {
                tv_empty.setText(err);
            } else {
                ToastUtil.showToast(err);
            }

        }
    }
}

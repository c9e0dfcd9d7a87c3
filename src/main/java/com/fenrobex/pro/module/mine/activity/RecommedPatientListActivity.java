/*
 * Shows a doctor's recommended-patient list, paged from the server and split into two tabs by the
 * type value 1 or 2, with pull-to-refresh and loading on reaching the bottom. getData posts a
 * request tagged 30401 for the page in pageNum. onSuccessCallBack replaces dataList on page 1 or
 * appends later pages, then advances pageNum, so the field holds the next page to fetch. The right
 * title button sends one invite request (60202) for mobile numbers in dataList, and a long-press
 * deletes an entry via request 10110; both successes are routed by tag in onSuccessCallBack.
 * Callbacks for all three tags are released in onDestroy.
 */
package com.fenrobex.pro.module.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.RecommendBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.home.request.AddRecomentRequestBean;
import com.fenrobex.pro.module.mine.adapter.RecommedAdapter;
import com.fenrobex.pro.module.mine.request.GetRecommentListRequestBean;
import com.fenrobex.pro.module.mine.response.GetRecommentListResponseBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.AddDepartmentResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

public class RecommedPatientListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    /**
     * Reset to 1 by tab switches, header refresh, upData and a successful invite; incremented only
     * when a non-empty page arrives.
     */
    private int pageNum = 1;

    private RadioGroup menu_square;
    private RadioButton menu_no_square, menu_yes_square;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private RecommedAdapter adapter;
    /**
     * Entry chosen by the last long-press, kept so the delete success callback can remove the same
     * object from dataList.
     */
    private RecommendBean pbDelete;
    /**
     * Raw records of the most recent list response only, not accumulated across pages.
     */
    private List<RecommendBean> resultList;
    /**
     * Accumulated rows for all loaded pages; the adapter is handed this same list each time data
     * changes.
     */
    private List<RecommendBean> dataList = new ArrayList<RecommendBean>();
    private int type = 1;//1：未注册   2：已注册
    private Button rightButton;//一键邀请

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommed);
        initTitle();
        initView();
        initData();
        setListener();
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
        setTitle(getResources().getString(R.string.recommed_patients_title));
        setTitleLeft();
        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setText(getResources().getString(R.string.recommed_recomm));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        menu_square = (RadioGroup) findViewById(R.id.menu_square);
        menu_no_square = (RadioButton) findViewById(R.id.menu_no_square);
        menu_yes_square = (RadioButton) findViewById(R.id.menu_yes_square);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData() {
        initList();
    }

    @Override
    public void setListener() {
        menu_square.setOnCheckedChangeListener(RadioGroupListener);
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    /**
     * Tab switch: recolours both buttons, stores the new type and reloads from page 1; the invite
     * button is visible only on the type 1 tab.
     */
    RadioGroup.OnCheckedChangeListener RadioGroupListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.menu_no_square:
                    menu_no_square.setTextColor(Color.RED);
                    menu_yes_square.setTextColor(Color.BLACK);
                    type = 1;
                    pageNum = 1;
                    getData(true, pageNum, type);
                    rightButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.menu_yes_square:
                    menu_no_square.setTextColor(Color.BLACK);
                    menu_yes_square.setTextColor(Color.RED);
                    type = 2;
                    pageNum = 1;
                    getData(true, pageNum, type);
                    rightButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the adapter to dataList and installs row handlers; the click listener set here only
     * bounds-checks the position and does nothing else.
     */
    private void initList() {
        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new RecommedAdapter(this);
        listView.setAdapter(adapter);
        adapter.setTypeData(dataList, type);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Subtracts header views so the list position maps to a dataList index.
                int location = position - listView.getHeaderViewsCount();
                if (location >= dataList.size())
                    return;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                // Reads the bean through the ListView, so header views are already accounted for
                // in position.
                pbDelete = (RecommendBean) listView.getItemAtPosition(position);
                // Deletion is offered only on the type 1 tab; on type 2 the long press is still
                // consumed by returning true.
                if (type == 1) {
                    DialogUtil.confirmDialog(RecommedPatientListActivity.this, getResources().getString(R.string.reminder), getResources().getString(R.string.remind_delete), getResources().getString(R.string.confirm), getResources().getString(R.string.cancle), new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick(Bundle data) {
                            deletePatient(pbDelete);
                        }

                        @Override
                        public void onCancleClick() {
                        }
                    }).show();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // Collects the mobile numbers of loaded entries whose time is not today, compared
                // against today's date as yyyy-MM-dd; with three loaded rows, one recorded today,
                // two numbers are sent. Rows not yet paged in are not considered.
                List<String> networklist = new ArrayList<String>();
                if (dataList != null && dataList.size() > 0) {
                    String date = TimeUtil.getInstance().getStandardDate(
                            "yyyy-MM-dd");
                    for (int i = 0; i < dataList.size(); i++) {
                        String rec_time = StringUtil.StrTrim(dataList.get(i).getTime());
                        if (!TimeUtil.getInstance().isSameDay(date, rec_time)) {
                            networklist.add(dataList.get(i).getMobile());
                        }
                    }
                }
                // An empty number list is stopped inside addRecoment with a toast rather than
                // sent.
                addRecoment(0, networklist);
                break;

            default:
                break;
        }
    }

    /**
     * Reloads the current tab from its first page.
     */
    public void upData() {
        pageNum = 1;
        getData(true, pageNum, type);
    }

    @Override
    public <T> void onSuccessCallBack(T resultBean, String sequence) {
        super.onSuccessCallBack(resultBean, sequence);
        // Responses are told apart by the request id at the end of the sequence string.
        if (sequence.endsWith(String.valueOf(30401))) {//获取推荐列表
            // Closes whichever refresh indicator is active before the data is handled.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetRecommentListResponseBean response = (GetRecommentListResponseBean) resultBean;
            // A first page replaces the list and refreshes both tab counters, so the counts in the
            // tab labels change only on page-1 loads.
            if (pageNum == 1) {
                dataList.clear();
                int notCount = response.getNoregistercount();
                int yesCount = response.getRegistercount();
                menu_no_square.setText(getResources().getString(R.string.recommed_not_regist) + "（"
                       + notCount + "）");
                menu_yes_square.setText(getResources().getString(R.string.recommed_yes_regist) + "（"
                        + yesCount + "）");
            }
            resultList = response.getRecordList();
            // A null or empty page ends paging: auto-loading is disabled and the response message
            // is shown as the finished state. pageNum is not advanced, so a later footer pull asks
            // for the same page again.
            if (resultList == null || resultList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(response.getErrMsg());
                if (pageNum > 1 && resultList != null)
                    dataList.addAll(resultList);
                adapter.setTypeData(dataList, type);
                return;
            }
            dataList.addAll(resultList);
            adapter.setTypeData(dataList, type);
            // Only a non-empty page advances the counter; after pages 1 and 2 load, pageNum is 3.
            pageNum++;
            refresh_layout.setCanRefresh();
        }else if (sequence.endsWith(String.valueOf(60202))) {//一键邀请
            // After an invite the list is reloaded from page 1 for the current tab.
            pageNum = 1;
            getData(true, pageNum, type);
            ToastUtil.showToast(getResources().getString(R.string.recommed_true));
        } else if (sequence.endsWith(String.valueOf(10110))) {//删除记录
            // Removes the long-pressed bean locally without refetching, so the tab counters keep
            // their previous values.
            dataList.remove(pbDelete);
            adapter.setData(dataList);
            ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
        }
    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        super.onFailureCallBack(msg, tag);
        if (tag.endsWith(String.valueOf(30401))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callbacks registered for the three request ids this screen uses.
        baseCallBack.onDestroy(10110);
        baseCallBack.onDestroy(60202);
        baseCallBack.onDestroy(30401);


    }

    /**
     * Posts the list request for one page of one tab; the result comes back through
     * onSuccessCallBack under tag 30401. The parameters shadow the fields of the same names, so
     * callers pass the field values.
     */
    private void getData(boolean isShowDialog, int pageNum, int type) {
        GetRecommentListRequestBean request = new GetRecommentListRequestBean(30401, GlobalConfig.getDoctorId(), pageNum, type);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request, baseCallBack.getCallBack(30401, GetRecommentListResponseBean.class));
    }

    /**
     * Sends the invite for the given mobile numbers; an empty list shows a toast and sends
     * nothing. check is passed into the request unchanged.
     */
    private void addRecoment(int check, List<String> ids) {
        if (ids.size() <= 0) {
            ToastUtil.showToast(getResources().getString(R.string.recommed_today_not_recommed));
            return;
        }
        AddRecomentRequestBean request = new AddRecomentRequestBean(60202, GlobalConfig.getDoctorId(), 2, ids, check, 0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request, baseCallBack.getCallBack(60202, AddDepartmentResponseBean.class));

    }

    /**
     * Shows the tapped row as a toast and logs it together with the record at the same index of
     * the latest page; the index is the position minus header views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int location = position - listView.getHeaderViewsCount();
        if (location >= dataList.size())
            return;

        ToastUtil.showToast(dataList.get(location).toString());
        MyUtil.showLog("", "点击  " + location + " " + dataList.get(location).toString() + " " + resultList.get(location).toString());
    }

    /**
     * Deletes by the bean's trimmed mobile number rather than by list position; the reply arrives
     * under tag 10110.
     */
    private void deletePatient(RecommendBean bean) {
        DeleteRecordRequestBean request = new DeleteRecordRequestBean(10110, 0, GlobalConfig.getDoctorId(), StringUtil.StrTrim(bean.getMobile()), 20);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request, baseCallBack.getCallBack(10110, CommonResponseBean.class));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables auto-loading that an empty page switched off, then restarts from page 1.
        if (!refresh_layout.isCanAutoRefresh())
            refresh_layout.setCanAutoRefresh(true);
        pageNum = 1;
        getData(false, pageNum, type);
    }

    /**
     * Requests pageNum, which already points past the last page that loaded.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getData(false, pageNum, type);
    }

    @Override
    public void onScrollBottomRefresh(int last) {
        // Scrolling to the bottom loads the next page the same way a footer pull does.
        getData(false, pageNum, type);
    }
}

/*
 * Lists monthly per-patient statistics for the signed-in doctor, using request 30205, which
 * carries the doctor id and a sort code. Tapping a column header sets the sort code from 0 to 8
 * and asks again, but only when the code changes. The sort code starts at 7, the code for
 * data_higher. Pull-down, pull-up and scroll-to-bottom send the same request with the current
 * code. Each successful response replaces every row and ends any refresh animation that is
 * running.
 */
package com.fenrobex.pro.module.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.MonthAnalyseBean;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.contacts.adapter.PatientdataAdapter;
import com.fenrobex.pro.module.contacts.request.GetMonthPatientSugarValueListRequestBean;
import com.fenrobex.pro.module.contacts.response.GetMonthPatientSugarValueListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class PatientdataActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private PullToRefreshView refresh_layout;
    private ListView listView;
    /**
     * The adapter gets this list in initView. The success handler clears and refills this same
     * object and then calls notifyDataSetChanged.
     */
    private ArrayList<MonthAnalyseBean> dataList = new ArrayList<MonthAnalyseBean>();
    private PatientdataAdapter adapter;

    private TextView data_name;
    private TextView data_sex;
    private TextView data_age;
    private TextView data_num_all;
    private TextView data_num_high;
    private TextView data_num_low;
    private TextView data_num_reach;
    private TextView data_higher;
    private TextView data_lower;

    String listNum = "0";
    /**
     * 当前排序类型，由点击的表头决定
     */
    private int typeNum = 7;

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantient_data);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.patientdata_title));
        setTitleLeft();
    }

    /**
     * The header cells are found inside R.id.layout. The adapter is attached while dataList is
     * still empty.
     */
    @Override
    public void initView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView);
        listView.setSelector(R.drawable.list_selector);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new PatientdataAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);

        data_name = (TextView) layout.findViewById(R.id.data_name);
        data_sex = (TextView) layout.findViewById(R.id.data_sex);
        data_age = (TextView) layout.findViewById(R.id.data_age);
        data_num_all = (TextView) layout.findViewById(R.id.data_num_all);
        data_num_high = (TextView) layout.findViewById(R.id.data_num_high);
        data_num_low = (TextView) layout.findViewById(R.id.data_num_low);
        data_num_reach = (TextView) layout.findViewById(R.id.data_num_reach);
        data_higher = (TextView) layout.findViewById(R.id.data_higher);
        data_lower = (TextView) layout.findViewById(R.id.data_lower);
    }

    @Override
    public void initData() {
    }

    /**
     * All nine header cells and the three refresh callbacks route back to this activity.
     */
    public void setListener() {
        data_name.setOnClickListener(this);
        data_sex.setOnClickListener(this);
        data_age.setOnClickListener(this);
        data_num_high.setOnClickListener(this);
        data_num_low.setOnClickListener(this);
        data_num_reach.setOnClickListener(this);
        data_higher.setOnClickListener(this);
        data_lower.setOnClickListener(this);
        data_num_all.setOnClickListener(this);
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(30205);
    }

    /**
     * The list is cleared before the response is checked, so an empty record list also empties the
     * screen. Whichever refresh, header or footer, is active gets ended. A non-empty result shows
     * the all-loaded text. An empty one shows the server's errMsg as the done text. Both turn
     * auto-refresh off, and a header pull turns it back on.
     */
    @Override
    public <T> void onSuccessCallBack(T json, String api) {
        super.onSuccessCallBack(json, api);
        if (api.endsWith(String.valueOf(30205))) {
            dataList.clear();
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            GetMonthPatientSugarValueListResponseBean resp = (GetMonthPatientSugarValueListResponseBean) json;
            List<MonthAnalyseBean> list = resp.getRecordList();
            if (list != null && !list.isEmpty()) {
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(getResources().getString(R.string.basic_data_all_loaded));
            } else {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(resp.getErrMsg());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Existing rows are kept on failure. Only the refresh animations are stopped and a toast is
     * shown.
     */
    @Override
    public void onFailureCallBack(String message, String api) {
        super.onFailureCallBack(message, api);
        if (api.endsWith(String.valueOf(30205))) {
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            ToastUtil.showToast("没有统计到数据");
        }
    }

    /**
     * Every call asks for the full list with the doctor id and the current typeNum and has no page
     * value. A footer or scroll load therefore replaces the rows instead of appending to them.
     */
    private void getData(boolean b) {
        GetMonthPatientSugarValueListRequestBean bean = new GetMonthPatientSugarValueListRequestBean(30205, GlobalConfig.getDoctorId(), typeNum);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(30205, GetMonthPatientSugarValueListResponseBean.class));
    }

    /**
     * Each header has a fixed sort code: name 0, sex 1, age 2, all 3, high 4, low 5, reach 6,
     * higher 7, lower 8. Tapping the column that is already active sends nothing, so a first tap
     * on data_higher right after opening does nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.data_name:
                if (typeNum != 0) {
                    typeNum = 0;
                    getData(true);
                }
                break;
            case R.id.data_sex: {
                if (typeNum != 1) {
                    typeNum = 1;
                    getData(true);
                }
                break;
            }
            case R.id.data_age:
                if (typeNum != 2) {
                    typeNum = 2;
                    getData(true);
                }
                break;
            case R.id.data_num_all:
                if (typeNum != 3) {
                    typeNum = 3;
                    getData(true);
                }
                break;
            case R.id.data_num_high:
                if (typeNum != 4) {
                    typeNum = 4;
                    getData(true);
                }
                break;
            case R.id.data_num_low: {
                if (typeNum != 5) {
                    typeNum = 5;
                    getData(true);
                }
                break;
            }
            case R.id.data_num_reach:
                if (typeNum != 6) {
                    typeNum = 6;
                    getData(true);
                }
                break;
            case R.id.data_higher:
                if (typeNum != 7) {
                    typeNum = 7;
                    getData(true);
                }
                break;
            case R.id.data_lower:
                if (typeNum != 8) {
                    typeNum = 8;
                    getData(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns auto-refresh back on, since each response turns it off, before asking again.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        getData(false);
    }

    /**
     * Sends the same full request as a header pull.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getData(false);
    }

    /**
     * Runs when scrolling reaches the bottom and sends the same full request again.
     */
    @Override
    public void onScrollBottomRefresh(int view) {
        getData(false);
    }
}

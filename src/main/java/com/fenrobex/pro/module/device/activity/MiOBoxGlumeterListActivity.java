/*
 * Lists glucose meters and lets the user pick one for a box. initData reads the box serial from
 * the plain string extra "device" and shows it, and onCreate then requests the list under code
 * 10501. Each successful response appends its records to mioGlucoseList, which the adapter shares,
 * and notifies the adapter. Tapping a row marks it as selected in the adapter, and the bind button
 * reads the adapter's selected entry, showing a toast when nothing is selected.
 */
package com.fenrobex.pro.module.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.device.adapter.MiOBoxSingleAdapter;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;
import com.fenrobex.pro.module.device.response.MioBoxGlucoseMeterResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 血糖仪列表
 */
public class MiOBoxGlumeterListActivity extends BaseActivity{

    private String      boxSn;
    private TextView    tv_device ;
    private Button      btn_bind ;
    private ListView 	listView;
    private MiOBoxSingleAdapter adapter;
    /**
     * Passed to the adapter in initList, so it is filled in place and the adapter sees the
     * additions after notifyDataSetChanged.
     */
    private List<MioGlucoseMeterBean> mioGlucoseList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mioglumeterlist);
        initTitle();
        initView();
        initData();
        setListener();
        getMioBoxGluList();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.miobox_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_device = (TextView) findViewById(R.id.miobox_glu_tv_device);
        btn_bind  = (Button) findViewById(R.id.miobox_glu_btn_bind);
        listView  = (ListView) findViewById(R.id.miobox_glu_list);
        initList();
    }

    @Override
    public void initData() {
        // Unlike the sibling screens, this reads a plain string extra rather than a "data" bundle.
        boxSn = getIntent().getStringExtra("device");
        tv_device.setText(String.format(getString(R.string.format_miobox_sn), boxSn));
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
    public void setListener() {
        btn_bind.setOnClickListener(this);
    }

    /**
     * 初始化血糖仪列表
     */
    private void initList(){
        adapter = new MiOBoxSingleAdapter(this);
        adapter.setData(mioGlucoseList , "");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracting the header count turns the ListView position into a list index. With
                // one header, tapping row i = 3 gives index 2.
                int position = i-listView.getHeaderViewsCount(); //减去头部的视图
                // Taps at positions past the data, such as footer rows, are ignored.
                if (position >= mioGlucoseList.size()) return;
                MiOBoxSingleAdapter.SingleViewHolder holder = (MiOBoxSingleAdapter.SingleViewHolder) view.getTag();
                // The row's tag is the adapter's view holder. Only an unchecked row triggers
                // setSelected, so tapping the already-checked row changes nothing.
                if (!holder.rb_check.isChecked()) { //如果没有被选中状态
                    adapter.setSelected(position);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the getCallBack(10501, ...) registration in getMioBoxGluList.
        baseCallBack.onDestroy(10501);
    }

    /**
     * 接口调用成功的callback
     */
    @Override
    public <T> void onSuccessCallBack(T response, String requestTag) {
        super.onSuccessCallBack(response, requestTag);

        if (requestTag.endsWith(String.valueOf(10501))) {//血糖仪列表查询接口

            MioBoxGlucoseMeterResponseBean mioBoxGly = (MioBoxGlucoseMeterResponseBean) response;
            List<MioGlucoseMeterBean> mioglulist = mioBoxGly.getRecordList();

            // Records are appended rather than replaced, so a second successful response adds to
            // the existing rows. A null list leaves the rows unchanged.
            if(mioglulist != null ){
                mioGlucoseList.addAll(mioglulist);
                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * 请求失败
     */
    @Override
    public void onFailureCallBack(String error_msg, String requestTag) {
        super.onFailureCallBack(error_msg, requestTag);

        if (requestTag.endsWith(String.valueOf(10501))) {//血糖仪列表查询接口

        }else if (requestTag.endsWith(String.valueOf(20802))) {

        }
    }

    /**
     * 获取血糖仪列表
     */
    private void getMioBoxGluList() {
        CommonListRequestBean requestBean = new CommonListRequestBean(10501, 0, 0, 0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(10501, MioBoxGlucoseMeterResponseBean.class));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.miobox_glu_btn_bind : //绑定设备操作

                 // A raw Map that is null or empty when no row has been selected, and both cases
                 // lead to the toast below.
                 Map data_sel = adapter.getSelectedData();

                MyUtil.showLog("选择的数据   " + (data_sel == null ? "data is null " : data_sel.toString()));

                if(data_sel != null && !data_sel.isEmpty()){
                    String  glumeteradress = (String)data_sel.get("typeId");
                }else{
                    ToastUtil.showToast(getString(R.string.miobox_noglu_toast));
                }

                break;
        }
    }

}

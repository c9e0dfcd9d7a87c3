/*
 * Lets the doctor search their own patients by keyword and add the checked ones to one group. The
 * keyboard search action calls getData, whose reply under call id 120804 refills patientBeans and
 * switches between the list and the empty view. Tapping rows records checks in the adapter by
 * position; the add button joins the selected ids with commas and sends them with groupId under
 * call id 120808. On success the added rows leave the list, checks are cleared and an event is
 * posted.
 */
package com.fenrobex.pro.module.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.adapter.AddPatientAdapter;
import com.fenrobex.pro.module.patient.api.request.DoGroupMemberRequestBean;
import com.fenrobex.pro.module.patient.api.request.SearchMyPatientRequestBean;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientListResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 给分组搜索并添加组员
 */
public class AddGroupMemberSearchActivity extends BaseActivity {
    private LinearLayout llAddPatientList;
    private ClearEditText etxKeyWord;
    private ListView lvAddPatient;
    private View layoutNoRecord;
    private Button btnAddPatient;

    private int groupId;
    /**
     * Passed to the adapter in initData and afterwards only cleared and refilled in place, never
     * reassigned.
     */
    private ArrayList<PatientBean> patientBeans = new ArrayList<>();
    private AddPatientAdapter adapter;
    private ArrayList<String> patientIdList = new ArrayList<>();
    /**
     * Comma-joined form of patientIdList, rebuilt in onClick before each add request.
     */
    private String patientsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_group_member_search);
        initTitle();
        initView();
        // initView must precede initData, which sets the adapter on lvAddPatient.
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.tyq_serarch));
    }

    @Override
    public void initView() {
        etxKeyWord = (ClearEditText) findViewById(R.id.filter_edit);
        layoutNoRecord = findViewById(R.id.layoutNoRecord);
        TextView tv = (TextView) layoutNoRecord.findViewById(R.id.tv_norecord);
        tv.setText(R.string.patient_no_data_tip);
        llAddPatientList = (LinearLayout) findViewById(R.id.llAddPatientList);
        lvAddPatient = (ListView) findViewById(R.id.lvAddPatient);
        btnAddPatient = (Button) findViewById(R.id.btnAddPatient);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            // Reads the id sent by AddGroupMemberActivity as a string; if no bundle came, groupId
            // stays 0.
            groupId = Integer.parseInt(bundle.getString("KEY_GROUP"));
        }
        adapter = new AddPatientAdapter(this, true);
        adapter.setData(patientBeans, null);
        lvAddPatient.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        btnAddPatient.setOnClickListener(this);

        etxKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is reported as handled by returning true, but only the
                // search action with non-blank text after trimming starts a request; blank input
                // is ignored without a message.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = etxKeyWord.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        getData(keyWord);
                    }
                }
                return true;
            }
        });

        lvAddPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its AddPatientAdapter.ViewHolder as the view tag, giving direct
                // access to the row's checkbox.
                AddPatientAdapter.ViewHolder vh = (AddPatientAdapter.ViewHolder) view.getTag();
                vh.cbCheckPatient.toggle();
                // Selection is kept twice by list position: a checked flag in getIsSelected and
                // the PatientBean itself in getSelectedItemSparseArray, which is deleted again on
                // uncheck.
                adapter.getIsSelected().put(position, vh.cbCheckPatient.isChecked());
                if (vh.cbCheckPatient.isChecked()) {
                    adapter.getSelectedItemSparseArray().put(position, patientBeans.get(position));
                } else {
                    adapter.getSelectedItemSparseArray().delete(position);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands both call ids used by getData and addGroupMember to baseCallBack.onDestroy.
        baseCallBack.onDestroy(120804);
        baseCallBack.onDestroy(120808);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnAddPatient:
                patientIdList = adapter.getSelectedText();
                if (patientIdList != null && patientIdList.size() > 0) {
                    // The first id starts the string and each later one is appended after a comma,
                    // so 7, 9 and 12 become "7,9,12" with no leading comma.
                    for (int i = 0; i < patientIdList.size(); i++) {
                        if (i == 0) {
                            patientsId = patientIdList.get(0);
                        } else {
                            patientsId = patientsId.concat(",").concat(patientIdList.get(i));
                        }
                    }
                    addGroupMember(patientsId);
                } else {
                    // With nothing selected no request is sent and a toast explains why.
                    ToastUtil.showToast(getString(R.string.patient_group_add_no_patient));
                }
                break;
        }
    }

    // 搜索接口
    private void getData(String keyWord) {
        // The request and its callback share the id 120804, which onSuccessCallBack uses to pick
        // the search branch.
        SearchMyPatientRequestBean request = new SearchMyPatientRequestBean(120804, GlobalConfig.getDoctorId(), keyWord);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request, baseCallBack.getCallBack(120804, GetMyPatientListResponseBean.class));
    }

    // 添加成员
    private void addGroupMember(String patientIds) {
        // Sends all selected ids in one request as a single comma-joined string together with the
        // target groupId.
        DoGroupMemberRequestBean request = new DoGroupMemberRequestBean(120808, patientIds, groupId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request, baseCallBack.getCallBack(120808, CommonResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T object, String callId) {
        super.onSuccessCallBack(object, callId);
        // callId is matched by suffix with endsWith, so the id must be the ending part of callId
        // for the branch to run.
        if (callId.endsWith(String.valueOf(120804))) {
            GetMyPatientListResponseBean o = (GetMyPatientListResponseBean) object;
            // A null reply leaves the current list and views unchanged.
            if (o != null) {
                ArrayList<PatientBean> beans = (ArrayList<PatientBean>) o.getList();
                // Clearing before the check means an empty or null result list leaves no stale
                // rows and shows the no-record view instead.
                patientBeans.clear();
                if (beans != null && beans.size() > 0) {
                    patientBeans.addAll(beans);
                    llAddPatientList.setVisibility(View.VISIBLE);
                    layoutNoRecord.setVisibility(View.GONE);
                } else {
                    llAddPatientList.setVisibility(View.GONE);
                    layoutNoRecord.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (callId.endsWith(String.valueOf(120808))) {
            // Removes the patients just added from the visible results and clears the checked
            // flags kept by position.
            patientBeans.removeAll(adapter.getSelectedItemList());
            adapter.notifyDataSetChanged();
            adapter.isSelected.clear();
            ToastUtil.showToast(getString(R.string.apply_add_true));
            // Event TYPE_ADD_GROUP_PATIENT carries the group id so other screens can reload that group's members.
            EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_ADD_GROUP_PATIENT, String.valueOf(groupId), null));
        }
    }

    @Override
    public void onFailureCallBack(String resultContent, String callId) {
        super.onFailureCallBack(resultContent, callId);
        // A failure from either request shows the server's text as a toast.
        ToastUtil.showToast(resultContent);
    }
}

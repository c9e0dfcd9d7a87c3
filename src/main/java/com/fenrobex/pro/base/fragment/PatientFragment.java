/*
 * Shows a doctor's patients split into one tab per patient group. It fetches the group list
 * (request 120802), appends a "no group" entry and builds one PatientTabLayoutFragment per group
 * in a ViewPager linked to the TabLayout. onViewCreated runs initTitle, initView, initData,
 * setListener and then getData, in that order. The tabs are built only in the response callback,
 * on success or on failure. requestGroupList holds the server's groups and is handed to the add,
 * group-manage and send-message screens, while patientGroupList holds what the tabs show. Group
 * create and delete events clear the tabs and repeat the fetch.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.activity.MyPatientSearchActivity;
import com.fenrobex.pro.base.adapter.PatientTabAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.PatientConfig;
import com.fenrobex.pro.module.patient.activity.AddPatientsActivity;
import com.fenrobex.pro.module.patient.activity.PatientGroupManagerActivity;
import com.fenrobex.pro.module.patient.activity.SendMessageActivity;
import com.fenrobex.pro.module.patient.api.response.GetMyPatientGroupListResponseBean;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的患者Fragment
 */
public class PatientFragment extends BaseFragment {
    /**
     * Bundle key under which requestGroupList is passed to each of the three activities opened
     * from onClick.
     */
    public static final String KEY_PATIENT_GROUP = "KEY_PATIENT_GROUP";
    private ViewPager viewPager;
    private TabLayout tabLayoutPatient;
    private PatientTabAdapter tabAdapter;
    private TextView tvPatientSort;
    private TextView tvPatientAdd;
    private TextView tvPatientSendMsg;
    /**
     * Holds the groups from the latest non-empty 120802 response. It stays null until one arrives,
     * so the bundles built in onClick can carry null.
     */
    private ArrayList<DoctorPatientGroupBean> requestGroupList;
    public LinearLayout llPatientTop;
    /**
     * Group entries in tab order. onSuccessCallBack appends to it, so it must be cleared
     * (initData) before every fetch or groups would repeat.
     */
    private List<DoctorPatientGroupBean> patientGroupList = new ArrayList<>();
    private View contentView;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host is not a MainTabActivity the cast throws. The exception is caught, printed
        // and uploaded through TestinAgent instead of crashing the attach.
        try {
            ((MainTabActivity) activity).setOnConnectFragmentActivityListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            TestinAgent.uploadException(mActivity, e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so create/delete group events reach this
        // fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_patient, null);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView();
        initData();
        setListener();
        getData();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.patient_home_title));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout addLayout = (LinearLayout) contentView.findViewById(R.id.titlebar_right_layout);
        lp.setMargins(3, 3, 3, 3);
        ImageView imageView = new ImageView(mActivity);
        imageView.setBackgroundResource(R.drawable.patient_home_search);

        addLayout.addView(imageView, lp);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doctors whose isverify value is 0 or 5 get a toast instead of the search screen.
                // onClick applies the same gate to the three buttons.
                if (GlobalConfig.getDoctor().getIsverify() == 0 || GlobalConfig.getDoctor().getIsverify() == 5) {
                    ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
                    return;
                }
                skip(MyPatientSearchActivity.class, false);
            }
        });
        addLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        llPatientTop = (LinearLayout) contentView.findViewById(R.id.llPatientTop);
        tvPatientAdd = (TextView) contentView.findViewById(R.id.tvPatientAdd);
        tvPatientSort = (TextView) contentView.findViewById(R.id.tvPatientSort);
        tvPatientSendMsg = (TextView) contentView.findViewById(R.id.tvPatientSendMsg);
        tabLayoutPatient = (TabLayout) contentView.findViewById(R.id.tabPatient);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPagerPatient);

        // The TabLayout's first child is taken as the strip that holds the tab views, so dividers
        // are drawn between adjacent tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayoutPatient.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(ScreenUtil.px2dip(150));
    }

    @Override
    public void onClick(View v) {
        if (GlobalConfig.getDoctor().getIsverify() == 0 || GlobalConfig.getDoctor().getIsverify() == 5) {
            ToastUtil.showToast(getString(R.string.studio_home_need_authenticate));
            return;
        }
        // Each button passes the current requestGroupList under KEY_PATIENT_GROUP. Only the target
        // activity differs.
        switch (v.getId()) {
            case R.id.tvPatientAdd:
                Bundle sendBundle = new Bundle();
                sendBundle.putSerializable(KEY_PATIENT_GROUP, requestGroupList);
                skip(AddPatientsActivity.class, sendBundle, false);
                break;
            case R.id.tvPatientSort:
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_PATIENT_GROUP, requestGroupList);
                skip(PatientGroupManagerActivity.class, bundle, false);
                break;
            case R.id.tvPatientSendMsg:
                Bundle msgBundle = new Bundle();
                msgBundle.putSerializable(KEY_PATIENT_GROUP, requestGroupList);
                skip(SendMessageActivity.class, msgBundle, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Clearing here is what keeps a re-fetch after a group event from duplicating tabs.
        patientGroupList.clear();
    }

    private void initTabData() {
        //无分组加入分组集合
        DoctorPatientGroupBean bean0 = new DoctorPatientGroupBean();
        // The "no group" entry is added after the server groups, so it becomes the last tab. With
        // two server groups the tabs are group1, group2, no group.
        bean0.setId(PatientConfig.GroupConfig.NONE_GROUP.getType());
        bean0.setGroupName(PatientConfig.GroupConfig.NONE_GROUP.getName());
        patientGroupList.add(bean0);
        // Cleared so a rebuild does not keep pages from the previous group list. Each page is
        // created from its group's id.
        fragments.clear();
        for (int i = 0; i < patientGroupList.size(); i++) {
            fragments.add(PatientTabLayoutFragment.newInstance(patientGroupList.get(i).getId()));
        }
        tabAdapter = new PatientTabAdapter(getChildFragmentManager(), fragments, patientGroupList);
        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayoutPatient.setupWithViewPager(viewPager);
        tabLayoutPatient.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Tab 0 always exists, because the "no group" entry guarantees at least one group.
        tabLayoutPatient.getTabAt(0).select();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setListener() {
        tvPatientAdd.setOnClickListener(this);
        tvPatientSort.setOnClickListener(this);
        tvPatientSendMsg.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccessCallBack(T result, String requestID) {
        super.onSuccessCallBack(result, requestID);
        // Responses are matched by the request code at the end of requestID.
        if (requestID.endsWith(String.valueOf(120802))) {
            GetMyPatientGroupListResponseBean bean = (GetMyPatientGroupListResponseBean) result;
            // The old list is emptied in place. If the new response has no groups,
            // requestGroupList stays that emptied list, so later screens receive no groups rather
            // than stale ones.
            if (!CheckUtil.isEmpty(requestGroupList)) {
                requestGroupList.clear();
            }
            if (bean != null && !CheckUtil.isEmpty(bean.getList())) {
                requestGroupList = (ArrayList<DoctorPatientGroupBean>) bean.getList();
                if (requestGroupList != null && requestGroupList.size() > 0) {
                    // Server groups go in before initTabData appends the "no group" entry.
                    patientGroupList.addAll(requestGroupList);
                }
            }
            initTabData();
        }
    }

    @Override
    public void onFailureCallBack(String msg, String requestID) {
        super.onFailureCallBack(msg, requestID);
        if (requestID.endsWith(String.valueOf(120802))) {
            // On failure the tabs are still built. After initData has cleared the list, the only
            // tab is "no group".
            initTabData();
        }
    }

    private void getData() {
        // Asks for this doctor's groups under code 120802. The same code selects the response in
        // both callbacks.
        CommonRequestBean requestBean = new CommonRequestBean(
                120802, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean,
                baseCallBack.getCallBack(120802,
                        GetMyPatientGroupListResponseBean.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Paired with baseCallBack.getCallBack(120802, ...) in getData.
        baseCallBack.onDestroy(120802);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }

        // Group create and delete events rebuild every tab: clear, then refetch groups.
        if (event.what == BaseEventType.TYPE_CREATE_GROUP
	        || event.what == BaseEventType.TYPE_DELETE_GROUP) {

            try {
                // Removal is wrapped so that an exception here still lets the list be cleared and
                // refetched below.
                tabLayoutPatient.removeAllTabs();
                viewPager.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // initData must run before getData so that the success callback appends to an empty
            // list.
            initData();
            getData();
        }
    }


}

/*
 * Shows the patients of every other group in tabs so members can be picked for one target group.
 * initData reads the target group and the full group list from the "data" bundle, drops the
 * target, appends a no-group entry with id 0, and builds one GroupMemberFragment per remaining
 * group, each given that tab's id and the target id. The title's right button opens the search
 * screen for the same target group.
 */
package com.fenrobex.pro.module.patient.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.PatientTabAdapter;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.patient.fragment.GroupMemberFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 给分组添加成员
 */
public class AddGroupMemberActivity extends BaseActivity {

    private int groupId, index;
    private ArrayList<DoctorPatientGroupBean> patientGroupList;
    private TabLayout tabGroup;
    private ViewPager viewPagerGroupMember;
    private PatientTabAdapter tabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_group_member);
        // initView must run before initData, which fills the tabGroup and viewPagerGroupMember
        // that initView looks up.
        initView();
        initData();
        initTitle();
        setListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_right) {
            Bundle bundle = new Bundle();
            // The group id travels as a string; AddGroupMemberSearchActivity parses it back with
            // Integer.parseInt.
            bundle.putString("KEY_GROUP", String.valueOf(groupId));
            skip(AddGroupMemberSearchActivity.class, bundle, false);
        }
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitleRight(getString(R.string.search));
    }

    @Override
    public void initView() {
        tabGroup = findViewById(R.id.tabGroup);
        viewPagerGroupMember = findViewById(R.id.viewPagerGroupMember);

        // Child 0 of the TabLayout is the strip holding the tab views; SHOW_DIVIDER_MIDDLE draws
        // dividers between tabs only, not at the ends.
        LinearLayout layout = (LinearLayout) tabGroup.getChildAt(0);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(getResources().getDrawable(R.drawable.layout_divider_vertical));
        layout.setDividerPadding(ScreenUtil.px2dip(150));
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            DoctorPatientGroupBean bean = (DoctorPatientGroupBean) bundle
                    .getSerializable("KEY_GROUP");
            groupId = bean.getId();
            patientGroupList = (ArrayList<DoctorPatientGroupBean>) bundle
                    .getSerializable("KEY_GROUP_ALL");
            // Removes the target group so it does not appear as a source tab; the break right
            // after remove ends the loop, so the iterator is never advanced over the modified
            // list.
            Iterator<DoctorPatientGroupBean> iterator = patientGroupList.iterator();
            while (iterator.hasNext()) {
                DoctorPatientGroupBean patientGroup = iterator.next();
                if (patientGroup.getId() == groupId) {
                    patientGroupList.remove(patientGroup);
                    break;
                }
            }

        }

        // The entry with id 0 stands for patients in no group and is added last, after the
        // removal.
        DoctorPatientGroupBean patientGroup = new DoctorPatientGroupBean();
        patientGroup.setId(0);
        patientGroup.setGroupName(getString(R.string.patient_no_group));
        patientGroupList.add(patientGroup);

        List<Fragment> fragmentList = new ArrayList<>();
        // index ends as the position of the last tab whose id is 0, normally the appended entry.
        // Example: groups A, B, C with target B leave A, C and the no-group entry, so three tabs
        // and index is 2.
        for (int i = 0; i < patientGroupList.size(); i++) {
            if (patientGroupList.get(i).getId() == 0) {
                index = i;
            }
            fragmentList.add(GroupMemberFragment.newInstance(patientGroupList.get(i).getId(), groupId));
        }
        tabAdapter = new PatientTabAdapter(getSupportFragmentManager(), fragmentList, patientGroupList);
        viewPagerGroupMember.setAdapter(tabAdapter);
        tabGroup.setupWithViewPager(viewPagerGroupMember);
        // With five or more tabs the strip scrolls instead of squeezing every tab into the width.
        if (patientGroupList.size() > 4) {
            tabGroup.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Opens on the no-group tab, selecting it in both the TabLayout and the ViewPager.
        tabGroup.getTabAt(index).select();
        viewPagerGroupMember.setCurrentItem(index);
    }

    @Override
    public void setListener() {
    }

    @Override
    public <T> void onSuccessCallBack(T object, String callId) {
        super.onSuccessCallBack(object, callId);
    }

    @Override
    public void onFailureCallBack(String resultContent, String callId) {
        super.onFailureCallBack(resultContent, callId);
    }
}

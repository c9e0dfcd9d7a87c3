/*
 * Hosts two pages in a ViewPager, a patient group list and an add-group form, with a tappable
 * header above each page. onCreate builds the views first, then the pages, then wires the clicks.
 * A tap on a header moves the pager, and onPageSelected then restyles both headers. The group list
 * comes in through the launching intent and is handed to both fragments in one shared Bundle.
 */
package com.fenrobex.pro.module.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.FragmentViewPagerAdapter;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.patient.fragment.PatientGroupAddFragment;
import com.fenrobex.pro.module.patient.fragment.PatientGroupFragment;

import java.util.ArrayList;

public class PatientGroupManagerActivity extends BaseActivity {

	/**
	 * Argument key under which both fragments receive the group list.
	 */
	public static final String KEY_GROUP_MANAGER_DATA = "KEY_GROUP_MANAGER_DATA";
	private RelativeLayout rlPatientGroup;
	private RelativeLayout rlPatientGroupAdd;
	private PatientGroupFragment patientGroupFragment;

	private PatientGroupAddFragment patientGroupAddFragment;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;

	/**
	 * Stays null when the intent has no "data" bundle, and that null is then put into the fragment
	 * arguments.
	 */
	private ArrayList<DoctorPatientGroupBean> groups;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_group);
		initTitle();
		// Must follow initView, because initData sets the adapter on viewPager, which initView
		// assigns; swapping the two calls throws a NullPointerException.
		initView();
		initData();
		setListener();
	}

	@Override
	public <T> void onSuccessCallBack(T obj, String url) {
		super.onSuccessCallBack(obj, url);
	}

	@Override
	public void onFailureCallBack(String errCode, String url) {
		super.onFailureCallBack(errCode, url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the page changes here; onPageSelected updates the header look.
		case R.id.rlPatientGroup:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rlPatientGroupAdd:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.patient_group_title));
	}

	@Override
	public void initView() {
		rlPatientGroup = (RelativeLayout) findViewById(R.id.rlPatientGroup);
		rlPatientGroupAdd = (RelativeLayout) findViewById(R.id.rlPatientGroupAdd);
		viewPager = (ViewPager) findViewById(R.id.viewpagerPatientGroup);

		// Only the selected flags are set here; text colours and indicator visibility are changed
		// only in onPageSelected.
		rlPatientGroup.setSelected(true);
		rlPatientGroupAdd.setSelected(false);

		final int selectedColor = ResLoader.Color(PatientGroupManagerActivity.this, R.color.default_titlebar);
		final int normalColor = Color.parseColor("#555555");

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each header must keep a TextView as child 0 and an indicator view as child 1, or
				// the casts and getChildAt calls fail. Any position other than 0 is treated as the
				// add page, since the adapter holds two pages.
				if (position == 0) {// 选择了病患分组管理
					((TextView) rlPatientGroup.getChildAt(0)).setTextColor(selectedColor);
					((TextView) rlPatientGroupAdd.getChildAt(0)).setTextColor(normalColor);
					rlPatientGroup.getChildAt(1).setVisibility(View.VISIBLE);
					rlPatientGroup.setSelected(true);
					// The current header is disabled so its click listener cannot fire again; the
					// other header is re-enabled.
					rlPatientGroup.setEnabled(false);

					rlPatientGroupAdd.getChildAt(1).setVisibility(View.GONE);
					rlPatientGroupAdd.setSelected(false);
					rlPatientGroupAdd.setEnabled(true);
				} else {// 选择了添加分组
					((TextView) rlPatientGroup.getChildAt(0)).setTextColor(normalColor);
					((TextView) rlPatientGroupAdd.getChildAt(0)).setTextColor(selectedColor);

					rlPatientGroup.getChildAt(1).setVisibility(View.GONE);
					rlPatientGroup.setSelected(false);
					rlPatientGroup.setEnabled(true);

					rlPatientGroupAdd.getChildAt(1).setVisibility(View.VISIBLE);
					rlPatientGroupAdd.setSelected(true);
					rlPatientGroupAdd.setEnabled(false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void initData() {
		Intent intent = getIntent();
		// The group list is read from a nested bundle named "data", under "KEY_PATIENT_GROUP".
		Bundle bundle = intent.getBundleExtra("data");
		if (null != bundle) {
			groups = (ArrayList<DoctorPatientGroupBean>) bundle.getSerializable("KEY_PATIENT_GROUP");
		}

		fragmentList = new ArrayList<Fragment>();

		patientGroupFragment = new PatientGroupFragment();
		Bundle data = new Bundle();
		// The same Bundle instance becomes the arguments of both fragments.
		data.putSerializable(KEY_GROUP_MANAGER_DATA, groups);
		patientGroupFragment.setArguments(data);
		patientGroupAddFragment = new PatientGroupAddFragment();
		patientGroupAddFragment.setArguments(data);

		// Adding order fixes the page indexes: 0 is the group list and 1 is the add form, matching
		// onClick and onPageSelected.
		fragmentList.add(patientGroupFragment);
		fragmentList.add(patientGroupAddFragment);

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		// Both headers route to onClick, which tells them apart by view id.
		rlPatientGroup.setOnClickListener(this);
		rlPatientGroupAdd.setOnClickListener(this);
	}

}

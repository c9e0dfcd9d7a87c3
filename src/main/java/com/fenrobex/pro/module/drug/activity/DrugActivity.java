/*
 * Drug category browser. On creation it requests the category list (100701). When the response
 * holds categories, it builds one DrugListFragment per category and binds them to a ViewPager
 * mirrored by a TabLayout. A search icon in the title bar opens DFSearchActivity with SEARCH_KEY
 * 6. Tabs exist only after a successful response, so the pager has no adapter until then.
 */
package com.fenrobex.pro.module.drug.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.drug.adpter.DrugTabAdapter;
import com.fenrobex.pro.module.drug.bean.EmsDrugCategoryBean;
import com.fenrobex.pro.module.drug.fragment.DrugListFragment;
import com.fenrobex.pro.module.drug.response.GetDrugCategroryResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DrugActivity extends BaseActivity {

	private TabLayout tabGroup;
	private ViewPager viewPagerDrug;

	private ArrayList<EmsDrugCategoryBean> drugCategoryBeans = new ArrayList<>();

	private DrugTabAdapter tabAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drug);

		initTitle();
		initView();
		initData();
		setListener();
		getData();
	}

	@Override
	public void initTitle() {
		// 设置标题
		setTitleLeft();
		setTitle(getString(R.string.studio_drug));
		LinearLayout.LayoutParams lpChild = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		// The whole right title area is the click target, not only the icon added to it; weight 1
		// and 3 px margins size the icon.
		LinearLayout topRight = (LinearLayout) findViewById(R.id.titlebar_right_layout);
		lpChild.setMargins(3, 3, 3, 3);


		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.patient_home_search);
		topRight.addView(imageView, lpChild);
		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// 6: 药品搜索
				bundle.putInt("SEARCH_KEY", 6);
				// No SEARCH_KIND is passed, so DFSearchActivity falls back to 0 for it.
				skip(DFSearchActivity.class, bundle, false);
			}
		});

		topRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView() {
		tabGroup = (TabLayout) findViewById(R.id.tabGroup);
		viewPagerDrug = (ViewPager) findViewById(R.id.viewPagerDrug);
		/** 设置tabLayout分割线开始 */
		LinearLayout linearLayout = (LinearLayout) tabGroup.getChildAt(0);
		// The cast relies on the TabLayout's first child being its tab-strip LinearLayout;
		// SHOW_DIVIDER_MIDDLE draws dividers only between tabs, not at the ends.
		linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		linearLayout.setDividerDrawable(getResources().getDrawable(
				R.drawable.layout_divider_vertical));
		// The value from ScreenUtil.px2dip(120) becomes the padding at both ends of each divider.
		linearLayout.setDividerPadding(ScreenUtil.px2dip(120));
		/** 设置tabLayout分割线结束 */
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}

	// 100701: 获取药品分类
	private void getData(){
		// Sends 100701, 0 and the current doctor id; the reply is parsed as
		// GetDrugCategroryResponseBean, and onSuccessCallBack recognises it by the key suffix
		// 100701.
		CommonRequestBean bean = new CommonRequestBean(100701,0,GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,baseCallBack.getCallBack(100701, GetDrugCategroryResponseBean.class));
	}
	@Override
	public <T> void onSuccessCallBack(T response, String key) {
		super.onSuccessCallBack(response, key);
		// Suffix match, so any key ending in 100701 lands here; other keys reach only the base
		// handler.
		if (key.endsWith(String.valueOf(100701))){
			GetDrugCategroryResponseBean bean = (GetDrugCategroryResponseBean)response;
			if (bean != null){
				// Replaces the field with the response list, which may be null; a null or empty
				// list builds nothing and leaves the pager without an adapter.
				drugCategoryBeans = bean.getRecordList() ;
				if (null != drugCategoryBeans && drugCategoryBeans.size() > 0) {
					List<Fragment> fragments = new ArrayList<>();
					// Fragments are built in category order, so fragment i and category i line up
					// when both lists go to the adapter.
					for (int i = 0; i < drugCategoryBeans.size(); i++) {
						fragments.add(DrugListFragment.newInstance(drugCategoryBeans.get(i).getId(),drugCategoryBeans.get(i).getChildren()));
					}
					tabAdapter = new DrugTabAdapter(getSupportFragmentManager(), fragments, drugCategoryBeans);
					viewPagerDrug.setAdapter(tabAdapter);
					tabGroup.setupWithViewPager(viewPagerDrug);
					// Up to four tabs keep the default mode; five or more switch to scrolling, so
					// 6 categories give a scrollable strip.
					if (drugCategoryBeans.size() > 4) {
						tabGroup.setTabMode(TabLayout.MODE_SCROLLABLE);
					}
					// Index 0 exists here because the list was checked to be non-empty; this
					// starts on the first category.
					tabGroup.getTabAt(0).select();
					viewPagerDrug.setCurrentItem(0);
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String errMsg, String key) {
		super.onFailureCallBack(errMsg, key);
		// Any failure, for any key, is shown as a toast with errMsg.
		ToastUtil.showToast(errMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callback registered under 100701 in getData, after the base cleanup.
		baseCallBack.onDestroy(100701);
	}
}

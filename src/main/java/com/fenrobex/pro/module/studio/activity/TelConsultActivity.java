/*
 * Shows a doctor's phone consultations split into three pages of a ViewPager, with a clickable
 * header above each page. Every header is a RelativeLayout whose child 0 is a TextView (coloured
 * when selected) and whose child 1 is an indicator shown only under the selected page. Tapping a
 * header calls setCurrentItem, and the page-change listener then restyles all three headers, so
 * swipes and taps end in the same header state. The header counts start at 0 and are replaced
 * through refresh(type, total). onCreate must run initView before initData and setListener,
 * because both use the views and the ViewPager found there.
 */
package com.fenrobex.pro.module.studio.activity;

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
import com.fenrobex.pro.module.studio.fragment.ConsultFragment;
import com.fenrobex.pro.module.studio.fragment.TelConsultNewFragment;

import java.util.ArrayList;

public class TelConsultActivity extends BaseActivity {
	/**
	 * Header containers in page order 0, 1, 2; onPageSelected casts child 0 of each to TextView,
	 * so each layout must keep that child order.
	 */
	private RelativeLayout rl_no_callback, rl_has_callback, rl_refund;
	private TextView tv_no_callback, tv_has_callback, tv_refund;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * The order these fragments are added to fragmentList fixes their page indexes (0 waiting, 1
	 * finished, 2 refund), and onClick and onPageSelected rely on the same indexes.
	 */
	private TelConsultNewFragment noCallbackFragment;
	private ConsultFragment hasCallbackFragment;
	private ConsultFragment refundFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_tel_consult);
		
		initTitle();
		initView();
		initData();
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
		setTitleLeft();
		setTitle(getString(R.string.tel_consult_title));
		setTitleRight(getString(R.string.genetic_setting));
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.free_consult_viewpager);
		
		rl_no_callback = (RelativeLayout) findViewById(R.id.rl_no_callback);
		rl_has_callback = (RelativeLayout) findViewById(R.id.rl_has_callback);
		rl_refund = (RelativeLayout) findViewById(R.id.rl_refund);
		
		tv_no_callback = (TextView) findViewById(R.id.tv_no_callback);
		tv_has_callback = (TextView) findViewById(R.id.tv_has_callback);
		tv_refund = (TextView) findViewById(R.id.tv_refund);

		// Each label is a format string filled with a count; 0 is shown until refresh supplies a
		// real total.
		tv_no_callback.setText(getString(R.string.service_wait_call, 0));
		tv_has_callback.setText(getString(R.string.service_finish, 0));
		tv_refund.setText(getString(R.string.service_back, 0));
		
		// The header of the current page is disabled so that a click on it does not fire; this
		// initial state matches page 0 and is kept in step by onPageSelected.
		rl_no_callback.setEnabled(false);
		rl_has_callback.setEnabled(true);
		rl_refund.setEnabled(true);

		final int selectedColor = ResLoader.Color(this, R.color.default_titlebar);
		final int normalColor = Color.parseColor("#333333");
		// The listener runs both for swipes and for setCurrentItem calls from onClick, so header
		// styling is set only here.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}

			public void onPageSelected(int position) {
				// Only positions 0 and 1 are tested; every other position goes to the last branch
				// and styles the refund header, which with three pages means position 2.
				if (position == 0) {
					((TextView) (rl_no_callback.getChildAt(0))).setTextColor(selectedColor);
					((TextView) (rl_has_callback.getChildAt(0))).setTextColor(normalColor);
					((TextView) (rl_refund.getChildAt(0))).setTextColor(normalColor);
					rl_no_callback.getChildAt(1).setVisibility(View.VISIBLE);
					rl_has_callback.getChildAt(1).setVisibility(View.GONE);
					rl_refund.getChildAt(1).setVisibility(View.GONE);
					rl_no_callback.setEnabled(false);
					rl_has_callback.setEnabled(true);
					rl_refund.setEnabled(true);
				} else if (position == 1) {
					((TextView) (rl_no_callback.getChildAt(0))).setTextColor(normalColor);
					((TextView) (rl_has_callback.getChildAt(0))).setTextColor(selectedColor);
					((TextView) (rl_refund.getChildAt(0))).setTextColor(normalColor);
					rl_no_callback.getChildAt(1).setVisibility(View.GONE);
					rl_has_callback.getChildAt(1).setVisibility(View.VISIBLE);
					rl_refund.getChildAt(1).setVisibility(View.GONE);
					rl_no_callback.setEnabled(true);
					rl_has_callback.setEnabled(false);
					rl_refund.setEnabled(true);
				} else {
					((TextView) (rl_no_callback.getChildAt(0))).setTextColor(normalColor);
					((TextView) (rl_has_callback.getChildAt(0))).setTextColor(normalColor);
					((TextView) (rl_refund.getChildAt(0))).setTextColor(selectedColor);
					rl_no_callback.getChildAt(1).setVisibility(View.GONE);
					rl_has_callback.getChildAt(1).setVisibility(View.GONE);
					rl_refund.getChildAt(1).setVisibility(View.VISIBLE);
					rl_no_callback.setEnabled(true);
					rl_has_callback.setEnabled(true);
					rl_refund.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void initData() {
		fragmentList = new ArrayList<Fragment>();
		noCallbackFragment = new TelConsultNewFragment();
		// The second argument runs 1, 2, 3 across the three fragments, the same values refresh
		// accepts as its type; the first argument is 2 for all of them.
		noCallbackFragment.setTypeStatus(2,1);
		hasCallbackFragment = new ConsultFragment();
		hasCallbackFragment.setTypeStatus(2,2);
		refundFragment = new ConsultFragment();
		refundFragment.setTypeStatus(2,3);

		fragmentList.add(noCallbackFragment);
		fragmentList.add(hasCallbackFragment);
		fragmentList.add(refundFragment);

		viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		// With the limit equal to the page count (3), every page stays loaded while the user
		// switches between them.
		viewPager.setOffscreenPageLimit(fragmentList.size());

	}

	@Override
	public void setListener() {
		rl_has_callback.setOnClickListener(this);
		rl_no_callback.setOnClickListener(this);
		rl_refund.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each header id maps to its page index; the restyling follows through onPageSelected
		// rather than being done here.
		switch (v.getId()){
			case R.id.rl_no_callback:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rl_has_callback:
				viewPager.setCurrentItem(1);
				break;
			case R.id.rl_refund:
				viewPager.setCurrentItem(2);
				break;
			// A click on btn_right opens the phone consultation settings screen.
			case R.id.btn_right: {
				skip(TelConsultSettingActivity.class, false);
			}
				break;
			default:
				break;
		}
	}
	/***
	 * 1 未回拨 2 完成回拨 3 已退款
	 *
	 * @param type
	 * @param total
	 */
	public void refresh(int type, int total) {
		// Any type other than 1, 2 or 3 is ignored; the label uses the same format string as in
		// initView, so a total of 5 for type 2 fills service_finish with 5.
		if (type == 1) {
			tv_no_callback.setText(getString(R.string.service_wait_call, total));
		} else if (type == 2) {
			tv_has_callback.setText(getString(R.string.service_finish, total));
		} else if (type == 3) {
			tv_refund.setText(getString(R.string.service_back, total));
		}
	}
}

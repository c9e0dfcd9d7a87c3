/*
 * Shows one patient's records as twelve swipeable pages, with a horizontal strip of tab views kept
 * in step with the pager. The launch bundle is read before the views are built, because each page
 * is constructed with those values. Tapping a tab jumps to its page, and turning a page marks that
 * tab selected by disabling it and scrolls the strip toward it. On the first pre-draw the page
 * named by the KEY extra is selected. Leaving through the title button or the back key sets result
 * code 1001.
 */
package com.fenrobex.pro.module.sugar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.sugar.fragment.BloodFatFragment;
import com.fenrobex.pro.module.sugar.fragment.BloodPressureFragment;
import com.fenrobex.pro.module.sugar.fragment.BloodSugarRecordFragment;
import com.fenrobex.pro.module.sugar.fragment.CfyzFragment;
import com.fenrobex.pro.module.sugar.fragment.DiscomfirtFragment;
import com.fenrobex.pro.module.sugar.fragment.DiseaseRecordFragment;
import com.fenrobex.pro.module.sugar.fragment.EatFragment;
import com.fenrobex.pro.module.sugar.fragment.HwFragment;
import com.fenrobex.pro.module.sugar.fragment.HydFragment;
import com.fenrobex.pro.module.sugar.fragment.MedicinedrugFragment;
import com.fenrobex.pro.module.sugar.fragment.SportFragment;
import com.fenrobex.pro.module.sugar.fragment.SugarHba1cFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖记录展示页面
 *
 */
public class BloodSugarRecordListActivity extends BaseActivity {

	LinearLayout linerlayout_recordlist;
	private HorizontalScrollView horizontalscrollview;
	private ViewPager record_viewpager;
	/**
	 * This is the page to open first, read from the KEY extra; values 1 to 11 select that page,
	 * and any other value leaves page 0.
	 */
	private int key;
	private int patientId;
	private String patientIma;
	private String patientName;
	private List<Fragment> fragments;
	private int exclusive;
	private boolean isPreDraw=false;

	/**
	 * Only patientId goes into the bundle, so image and name read back as null and KEY and
	 * exclusive as 0, which opens the first page.
	 */
	public static void start(Context context, int patientId) {
		Intent intent = new Intent(context, BloodSugarRecordListActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("patientId", patientId);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordlistavtivity);
		// initData must run before initView: the fragments are built from patientId and the other
		// extras, which hold defaults until initData sets them.
		this.initTitle();
		this.initData();
		this.initView();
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
	public void initData() {
		Bundle bData = this.getIntent().getBundleExtra("data");
		// On a missing or empty bundle only a toast is shown; the fields keep their defaults and
		// onCreate still builds the pages with patientId 0.
		if (bData == null || bData.isEmpty()) {
			ToastUtil.showToast(this.getString(R.string.basic_data_error));
			return;
		} else {
			patientId = bData.getInt("patientId");
			patientIma=bData.getString("image");
			patientName=bData.getString("name");
			key=bData.getInt("KEY");
			exclusive=bData.getInt("exclusive");
		}
	}

	@Override
	public void initTitle() {
		this.setTitle(this.getResources().getString(R.string.mine_patient_records));
		this.setTitleLeft();
	}

	@Override
	public void initView() {
		
		horizontalscrollview = (HorizontalScrollView) findViewById(R.id.horizontalscrollview);
        linerlayout_recordlist=(LinearLayout)findViewById(R.id.linerlayout_recordlist);
        record_viewpager=(ViewPager) findViewById(R.id.record_viewpager);
        // A fragment's index in this list is its page index, the tag of the tab that selects it,
        // and the key value that opens it in initPage.
        fragments = new ArrayList<Fragment>();
        fragments.add(BloodSugarRecordFragment.newInstance(patientId, 0));
        fragments.add(new EatFragment(patientId, exclusive));
        fragments.add(new SportFragment(patientId));
        fragments.add(new MedicinedrugFragment(patientId));
        fragments.add(new BloodPressureFragment(patientId));
        fragments.add(new BloodFatFragment(patientId));
        fragments.add(new SugarHba1cFragment(patientId));	
        fragments.add(new DiseaseRecordFragment(patientId,patientIma,patientName,exclusive));
        fragments.add(new HydFragment(patientId,patientIma,patientName,exclusive));
        fragments.add(new CfyzFragment(patientId,patientIma,patientName,exclusive));
        fragments.add(new DiscomfirtFragment(patientId));
        fragments.add(new HwFragment(patientId));
        
        for(int i=0;i<linerlayout_recordlist.getChildCount();i++)
        {
        	View child=linerlayout_recordlist.getChildAt(i);
        	child.setTag(i);
        	child.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View view) {
    				record_viewpager.setCurrentItem((Integer)view.getTag());
    			}
    		});
        }
        for(int i=0;i<linerlayout_recordlist.getChildCount();i++ )
        {
        	View child=linerlayout_recordlist.getChildAt(i);
        	child.setEnabled(true);
        }
        // A disabled tab means the selected one; page 0 is current before any selection, so tab 0
        // starts disabled.
        linerlayout_recordlist.getChildAt(0).setEnabled(false);
        // This listener is registered before the adapter and before initPage runs, so the
        // setCurrentItem call there also passes through this handler and updates the tabs.
        record_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				for(int i=0;i<linerlayout_recordlist.getChildCount();i++)
		        {
		        	View child=linerlayout_recordlist.getChildAt(i);
		        	child.setEnabled(true);
		        	if(i==position)
		        	{
		        		// Pages 0 to 2 scroll the strip to its start. From page 3 on, it scrolls
		        		// to width times index less 360; for example, width 200 and page 4 give
		        		// 800 - 360 = 440.
		        		if(i>2)
		        		{
		        		  horizontalscrollview.smoothScrollTo(child.getWidth()*i-360, 0);
		        		}
		        		else{
		        			horizontalscrollview.smoothScrollTo(0, 0);
		        		}
		        		child.setEnabled(false);
		        	}
		        	
		        }
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
        	
        });
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		record_viewpager.setAdapter(adapter);
		// initPage waits for the first pre-draw, so the strip has been laid out and tab widths are
		// set when onPageSelected scrolls. The listener is never removed; isPreDraw stops later
		// frames from reselecting the page, and returning true lets each draw go ahead.
		horizontalscrollview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(!isPreDraw)
				{
					initPage();
					isPreDraw=true;
				}
				return true;
			}
		});
	}
	/**
	 * Each key from 1 to 11 selects the page with the same index; for example, key 5 opens page 5,
	 * BloodFatFragment. Any other value changes nothing, so page 0 stays.
	 */
	private void initPage()
	{
		if(key==1)
		{
			record_viewpager.setCurrentItem(1);
		}
		else if (key==2)
		{
			record_viewpager.setCurrentItem(2);
		}
		else if(key==3)
		{
			record_viewpager.setCurrentItem(3);
		}
		else if(key==4)
		{
			record_viewpager.setCurrentItem(4);
		}
		else if(key==5)
		{
			record_viewpager.setCurrentItem(5);
		}
		else if(key==6)
		{
			record_viewpager.setCurrentItem(6);
		}
		else if(key==7)
		{
			record_viewpager.setCurrentItem(7);
		}
		else if(key==8)
		{
			record_viewpager.setCurrentItem(8);
		}
		else if(key==9)
		{
			record_viewpager.setCurrentItem(9);
		}
		else if(key==10)
		{
			record_viewpager.setCurrentItem(10);
		}
		else if(key==11)
		{
			record_viewpager.setCurrentItem(11);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_left) {
			setResult(1001);// 刷新标志
		}
	}

	/**
	 * The result is stored before the base key handling, which may close the screen, so back
	 * navigation reports 1001 just as the left button does; the key is never consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1001);// 刷新标志
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setListener() {
	}
	/**
	 * Serves the prebuilt fragments by position; the count is the list size, twelve.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}

/*
 * Builds a knowledge-library screen from three parts: an optional auto-scrolling banner built from
 * cached "banners" entries of type 31, a category grid, and a content list. The banner and grid
 * are inserted as header views of the content list. onCreate builds the views, binds the two
 * adapters to catagoryList and contentList, then posts request 10211. The success callback refills
 * those same lists in place and notifies the adapters. Grid clicks open KnowledgeListActivity,
 * content clicks open KnowledgeDetailActivity, and the right title button opens MeasureAct.
 */
package com.fenrobex.pro.module.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.CatagoryBean;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.ListGridView;
import com.fenrobex.pro.common.view.autoscrollviewpager.AutoScrollViewPager;
import com.fenrobex.pro.common.view.autoscrollviewpager.CircleIndicator;
import com.fenrobex.pro.common.view.autoscrollviewpager.ImagePagerAdapter;
import com.fenrobex.pro.module.knowledge.adapter.KnowledgeGridAdapter;
import com.fenrobex.pro.module.knowledge.adapter.KnowledgeListAdapter;
import com.fenrobex.pro.module.knowledge.response.CatagoryContentResponseBean;
import com.fenrobex.pro.module.login.bean.BannerBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListGridView gridView;
	private KnowledgeGridAdapter gridAdapter;
	private ListView listView_content;
	private KnowledgeListAdapter contentAdapter;
	private View layout_wy;
	private RelativeLayout layout_banner;
	/**
	 * Shared by reference with contentAdapter, so the list is refilled in place rather than
	 * replaced.
	 */
	private List<ContentBean> contentList = new ArrayList<ContentBean>();
	private List<CatagoryBean> catagoryList = new ArrayList<CatagoryBean>();
	private AutoScrollViewPager viewPager;
	/**
	 * Starts true, but initViewPager sets it false when there is exactly one banner. When there
	 * are no banners, viewPager stays null, so the lifecycle checks skip auto-scroll either way.
	 */
	private boolean isInfiniteLoop = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_knowledgelib);
		initTitle();
		// initView must run before initData, because the adapters attach to views created there.
		initView();
		initData();
		setListener();

		requestKnowledgeList();
	}
	
	 @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the activity is in the foreground, and only when there are
        // at least two banners to cycle.
        if(isInfiniteLoop && viewPager!=null){
            viewPager.startAutoScroll();
        }
       
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isInfiniteLoop && viewPager!=null){
            viewPager.stopAutoScroll();
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same request code 10211 that requestKnowledgeList registers with
		// baseCallBack.
		baseCallBack.onDestroy(10211);
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.knowledgelib_title));
		setTitleLeft();
		setTitleRight(getString(R.string.measure_title));
	}

	@Override
	public void initView() {
		// Runs first so that layout_banner is set before the header check below.
		initViewPager();
		layout_wy = LayoutInflater.from(this).inflate(
				R.layout.layout_knowledge_grid, null);
		gridView = (ListGridView) layout_wy.findViewById(R.id.gridView);
		listView_content = (ListView) findViewById(R.id.knowledgelib_content);
		// Headers are added here, before initData calls setAdapter. The banner comes first, so its
		// header index is 0 and the grid's is 1.
		if(layout_banner != null){//没有广告图片  不添加Header
			listView_content.addHeaderView(layout_banner);
		}
		listView_content.addHeaderView(layout_wy);
	}

	@Override
	public void initData() {
		gridAdapter = new KnowledgeGridAdapter(this);
		gridAdapter.setData(catagoryList);
		gridView.setAdapter(gridAdapter);

		contentAdapter = new KnowledgeListAdapter(this, true);
		contentAdapter.setData(contentList);
		listView_content.setAdapter(contentAdapter);
	}

	@Override
	public void setListener() {
		listView_content.setOnItemClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CatagoryBean catagory = (CatagoryBean) gridView
						.getItemAtPosition(position);
				if (catagory != null) {
					Bundle bundle = new Bundle();
					bundle.putString("name",
							StringUtil.StrTrim(catagory.getName()));
					bundle.putInt("catagory",
							StringUtil.StrTrimInt(catagory.getId()));
					skip(KnowledgeListActivity.class, bundle, false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_right) {
			skip(MeasureAct.class, false);
		}
	}
	
	private void initViewPager() {
        List<BannerBean> dicList = DataModule.loadDict(
               "banners", BannerBean.class);
        List<BannerBean> dictList = new ArrayList<BannerBean>();
		if (dicList != null && dicList.size() > 0) {
			for(BannerBean banner : dicList) {
				// Keeps only non-null banners whose type trims to 31.
				if(banner != null && StringUtil.StrTrimInt(banner.getType())==31){
					dictList.add(banner);
				}
			}
		}

        int size = dictList.size();
        if (size >= 1) {
        	layout_banner = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_banner_viewpager, null);
            viewPager = (AutoScrollViewPager) layout_banner.findViewById(R.id.viewPager);
            
   		 	int screenWidth = AppUtil.getScreenWidth(this);
   		 	// Keeps a 1080:400 aspect ratio, e.g. width 1080 gives height 400, and width 720 gives
   		 	// 288000/1080 = 266 by integer division.
   		 	int height = screenWidth*400/1080;
   		 	AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth,height); 
   		 	layout_banner.setLayoutParams(params);
            
            isInfiniteLoop = (dictList != null && dictList.size() > 1);

            viewPager.setAdapter(new ImagePagerAdapter(this, dictList)
                    .setInfiniteLoop(isInfiniteLoop));

            if(isInfiniteLoop){
                viewPager.setInterval(2000);
                viewPager.startAutoScroll();
            }

            // Starts near the middle of a very large index range, at a multiple of the banner
            // count, so paging can go either way from the first image. With 2 banners: 1073741823
            // % 2 = 1, giving 1073741822, which is image 0.
            viewPager.setCurrentItem(Integer.MAX_VALUE/2 - Integer.MAX_VALUE/2%dictList.size());

            LinearLayout viewGroup = (LinearLayout) layout_banner.findViewById(R.id.viewGroup);
            layout_banner.setVisibility(View.VISIBLE);
            CircleIndicator circleIndicator = new CircleIndicator(this);
            circleIndicator.setViewPager(viewPager);
            circleIndicator.setPageDotGroup(viewGroup);
            circleIndicator.setItemsCount(dictList.size());
            circleIndicator.init();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts header views too. With banner and grid headers (count 2), position 2
		// maps to contentList index 0, while positions 0 and 1 give negative values and return.
		int headerCount = listView_content.getHeaderViewsCount();
		int itemCount = position - headerCount;
		if(itemCount >= contentList.size() || itemCount < 0){//headView 点击
			return;
		}
		ContentBean item = (ContentBean) listView_content
				.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		Intent intent = new Intent(this,KnowledgeDetailActivity.class);
		intent.putExtra("url", item.getUrl());
		intent.putExtra("id", item.getContentId());
		intent.putExtra("name", item.getTitle());
		intent.putExtra("imageUrl", item.getImage());
		startActivity(intent);
	}

	private void requestKnowledgeList() {
		CommonRequestBean bean = new CommonRequestBean(
				10211, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						bean,
						baseCallBack
								.getCallBack(10211,
										CatagoryContentResponseBean.class));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T t, String callBack) {
		super.onSuccessCallBack(t, callBack);
		// Matches on the tag's ending, so any callback tag ending in "10211" is treated as this
		// response.
		if (callBack.endsWith(String.valueOf(10211))) {
			CatagoryContentResponseBean responseBean = (CatagoryContentResponseBean) t;
			List<CatagoryBean> listCatagory = responseBean.getCategoryList();
			// A null or empty list leaves the previous grid contents on screen instead of clearing
			// them.
			if (listCatagory != null && !listCatagory.isEmpty()) {
				catagoryList.clear();
				catagoryList.addAll(listCatagory);
				gridAdapter.notifyDataSetChanged();
			}
			List<ContentBean> listContent = responseBean.getContentList();
			// The same rule applies to content: only a non-empty result replaces what is shown.
			if (listContent != null && !listContent.isEmpty()) {
				contentList.clear();
				contentList.addAll(listContent);
				contentAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onFailureCallBack(String errorMsg, String callBack) {
		super.onFailureCallBack(errorMsg, callBack);
	}
}

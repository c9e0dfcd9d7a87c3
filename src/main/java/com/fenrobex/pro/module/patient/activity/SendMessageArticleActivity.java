/*
 * Lets the user pick articles from two tabs, collected articles and all articles, each held as a
 * fragment in a ViewPager, and returns the combined choice to the caller. Tapping a tab header
 * only moves the pager; the page listener then restyles both headers, so the headers follow the
 * pager rather than the taps. On confirm, the collected picks are turned into ContentBean objects
 * and merged with the all-articles picks without repeating an id. The merged list is set as the
 * activity result and the activity finishes.
 */
package com.fenrobex.pro.module.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.FragmentViewPagerAdapter;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.bean.KnowlegeBean;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.patient.fragment.SendMessagAllArticleFragment;
import com.fenrobex.pro.module.patient.fragment.SendMessageArticleCollectsFragment;

import java.util.ArrayList;

/**
 * @menu 发送消息
 * @module 选择发送对象
 * @function 选择发送文章
 */
public class SendMessageArticleActivity extends BaseActivity
{
	/**
	 * Tab header for the collects page; child 0 is its label and child 1 is the marker shown only
	 * while its page is current.
	 */
	private RelativeLayout rl_article_collects;
	private RelativeLayout rl_article;
	private ViewPager viewPager;
	private Button btnConfirm;
	
	/**
	 * Page order matters: index 0 is the collects fragment and index 1 the all-articles fragment,
	 * matching the setCurrentItem calls in onClick and the position test in the page listener.
	 */
	private ArrayList<Fragment> fragmentList;
	private SendMessageArticleCollectsFragment articleCollectsFragment;
	private SendMessagAllArticleFragment allArticleFragment;

	/**
	 * refreshNum shows the sum of these two counts in the title's right text.
	 */
	public int collectsNum;
	public int allNum;
	
	/**
	 * Content ids taken from the collects picks, used on confirm to drop the same article from the
	 * all-articles picks.
	 */
	private ArrayList<Integer> ids = new ArrayList<>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_message_article);
		
		// initView must run before initData and setListener, because both use the views it looks
		// up.
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle()
	{
		setTitleLeft();
		setTitle(getString(R.string.send_group_article));
		setTitleRight(getString(R.string.send_message_choose_article_num, 0));
	}

	@Override
	public void initView()
	{
		rl_article_collects = (RelativeLayout) findViewById(R.id.rl_article_collects);
		rl_article = (RelativeLayout) findViewById(R.id.rl_article);
		viewPager = (ViewPager) findViewById(R.id.viewpagerPatientGroup);

		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		rl_article_collects.setSelected(true);
		rl_article.setSelected(false);
		
		final int selectedColor = ResLoader.Color(this, R.color.default_titlebar);
		final int normalColor = Color.parseColor("#555555");
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position){
				// The current tab's header gets the title bar colour and its marker, and is
				// disabled so tapping it again does nothing; the other header gets grey text,
				// loses its marker and is enabled again.
				if(position == 0){
					((TextView) rl_article_collects.getChildAt(0)).setTextColor(selectedColor);
					((TextView) rl_article.getChildAt(0)).setTextColor(normalColor);
					
					rl_article_collects.getChildAt(1).setVisibility(View.VISIBLE);
					rl_article_collects.setSelected(true);
					rl_article_collects.setEnabled(false);
					
					rl_article.getChildAt(1).setVisibility(View.GONE);
					rl_article.setSelected(false);
					rl_article.setEnabled(true);
				}else{
					((TextView) rl_article_collects.getChildAt(0)).setTextColor(normalColor);
					((TextView) rl_article.getChildAt(0)).setTextColor(selectedColor);
					
					rl_article_collects.getChildAt(1).setVisibility(View.GONE);
					rl_article_collects.setSelected(false);
					rl_article_collects.setEnabled(true);
					
					rl_article.getChildAt(1).setVisibility(View.VISIBLE);
					rl_article.setSelected(true);
					rl_article.setEnabled(false);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
			
			@Override
			public void onPageScrollStateChanged(int state){}
		});
		
	}

	@Override
	public void initData()
	{
		fragmentList = new ArrayList<Fragment>();
		articleCollectsFragment = new SendMessageArticleCollectsFragment();
		allArticleFragment = new SendMessagAllArticleFragment();
		fragmentList.add(articleCollectsFragment);
		fragmentList.add(allArticleFragment);
		// Both fragments are kept in fields so onClick can read their selections directly.
		viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
	}

	@Override
	public void setListener()
	{
		rl_article_collects.setOnClickListener(this);
		rl_article.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.rl_article_collects:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_article:
			viewPager.setCurrentItem(1);
			break;
		case R.id.btnConfirm:
			// Either selection may be null or empty; each is checked before its loop.
			ArrayList<KnowlegeBean> selectedList = articleCollectsFragment.getSelectedList();
			ArrayList<ContentBean> allSelectedList = allArticleFragment.getSelectedList();
			
			ArrayList<ContentBean> list = new ArrayList<>();
			if((selectedList!= null) && (selectedList.size() > 0)){
				for (KnowlegeBean knowlegeBean : selectedList)
				{
					// A collected KnowlegeBean is copied field by field into a ContentBean so both
					// sources share one result type; its content is stored as the url.
					ContentBean bean = new ContentBean();
					bean.setContentId(knowlegeBean.getId());
					bean.setTitle(knowlegeBean.getTitle());
					bean.setImage(knowlegeBean.getImage());
					bean.setUrl(knowlegeBean.getContent());
					bean.setTime(knowlegeBean.getTime());
					list.add(bean);
					ids.add(bean.getContentId());
				}
			}
			
			// skip articles already added from the collects list
			if((allSelectedList != null) && (allSelectedList.size() > 0)){
				for (ContentBean contentBean : allSelectedList)
				{
					// Example: collects picks with ids 5 and 7 and all-articles picks with ids 7
					// and 9 give 5, 7, 9, with article 7 taken from the collects copy.
					if(ids.contains(contentBean.getContentId())){
						continue;
					}
					list.add(contentBean);
				}
			}
			
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_ALL_ARTICLE", list);
			intent.putExtra("data", bundle);
			// The caller's own intent is reused as the result, with the
			// list under "data"/"KEY_ALL_ARTICLE".
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	public void refreshNum()
	{
		// Shows the total across both tabs, for example 2 collected plus 3 others gives 5.
		btn_right.setText(getString(R.string.send_message_choose_article_num, collectsNum + allNum));
	}
}

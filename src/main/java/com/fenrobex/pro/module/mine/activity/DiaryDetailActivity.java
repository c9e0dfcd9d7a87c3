/*
 * Shows one work-diary entry whose title, content, time and image list all arrive in a bundle
 * under the extra key data, which start builds. The image field is a single string of URLs
 * separated by |. It is split into dataList and shown in a grid whose column count depends on how
 * many images there are. Tapping a grid cell opens PhotoViewActivity with the whole list and the
 * tapped position. Without the bundle the screen finishes at once.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.mine.adapter.DiaryGridAdapter;
import com.fenrobex.pro.module.pub.activity.PhotoViewActivity;

import java.util.ArrayList;

/**
 * 医生工作档案详情
 */
public class DiaryDetailActivity extends BaseActivity {
	private TextView tv_title,tv_content,tv_time;
	private GridView gridView;
	private ArrayList<String> dataList=new ArrayList<String>();
	private DiaryGridAdapter adapter;
	private String imaUrls;
	
	private String title;
	private String content;
	private String time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_detail);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.diary_detail_title));
	}

	@Override
	public void initView() {
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_content=(TextView)findViewById(R.id.tv_content);
		tv_time=(TextView)findViewById(R.id.tv_time);
		gridView=(GridView)findViewById(R.id.gridView);
		
	}

	/**
	 * Puts the given bundle under data, the key initData reads; the bundle is expected to carry
	 * title, content, image and time.
	 */
	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(context, DiaryDetailActivity.class);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}
	
	@Override
	public void initData() {
		Bundle bundle=getIntent().getBundleExtra("data");
		if(bundle!=null){
			title=bundle.getString("title");
			content=bundle.getString("content");
			imaUrls=bundle.getString("image");
			time=bundle.getString("time");
			MyUtil.showLog("pic", imaUrls);
			// An empty image string is skipped, which leaves dataList empty and the grid with its
			// layout-defined column count.
			if(imaUrls.length()>0){
				disposeImaUrlsData(imaUrls);
			}
			tv_title.setText(title);
			tv_content.setText(content);
			tv_time.setText(time);
			adapter=new DiaryGridAdapter(this);
			adapter.setData(dataList);
			gridView.setAdapter(adapter);
			
			// Five or more images use 3 columns, exactly 4 use 2 to form a 2x2 block, and 1 to 3
			// use one column per image. For 7 images that gives 3 columns over 3 rows.
			if(dataList.size()>0){
				if(dataList.size()>=5){
					gridView.setNumColumns(3);
				}else{
					if(dataList.size()==4){
						gridView.setNumColumns(2);
					}else{
						gridView.setNumColumns(dataList.size());
					}
				}
			}
		}else{
			MyUtil.showLog("缺少数据", "缺少数据");
			finish();
		}
	}

	
	
	private void disposeImaUrlsData(String str){
		// split takes a regular expression, so the pipe must be escaped. For example, "a|b|c"
		// gives three entries, appended in order.
		String[] arrImaAll=str.split("\\|");
		for (int i = 0; i < arrImaAll.length; i++) {
			dataList.add(arrImaAll[i]);
		}
	}
	
	@Override
	public void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//照片查看activity
				Intent intent = new Intent();
		        intent.setClass(DiaryDetailActivity.this, PhotoViewActivity.class);
		        intent.putExtra("data", dataList);
		        intent.putExtra("current", position);
		        startActivity(intent);
			}
			
		});
	}
	
	

}

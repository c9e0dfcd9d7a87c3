/*
 * Shows a fixed measurement guide list built from a string array and opens MeasureOne for the
 * tapped entry. getList fills the list once before the adapter is created, and each tap passes the
 * entry's id and name in a bundle.
 */
package com.fenrobex.pro.module.knowledge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.knowledge.adapter.Measure;
import com.fenrobex.pro.module.knowledge.adapter.MeasureAdapter;

import java.util.ArrayList;
import java.util.List;

/****
 * *********************测量指南**************
 */
public class MeasureAct extends BaseActivity{
	private List<Measure> list = new ArrayList<Measure>();
	private ListView lvMeasure; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure);
		initTitle();
		initView();
		initData();
	}

	@Override
	public void initTitle() {
		setTitle(getResources().getString(R.string.measure_title));
		// The left title-bar button becomes a visible back button whose clicks go to this
		// activity's onClick.
		Button btn = getLeftButton();
		btn.setVisibility(View.VISIBLE);
		btn.setText(getResources().getString(R.string.basic_back));
		btn.setOnClickListener(this);
		// 设置标题栏颜色
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		// The title bar is recoloured only if the layout contains it.
		if (titleBar != null) {
			titleBar.setBackgroundColor(getResources().getColor(R.color.default_titlebar));
		}
	}

	@Override
	public void initView() {
		lvMeasure=(ListView)findViewById(R.id.listView);
	}

	@Override
	public void initData() {
		getList();
		final MeasureAdapter adapter=new MeasureAdapter(this, list);
		lvMeasure.setAdapter(adapter);
		lvMeasure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row's item is cast to Measure, and its id (0 to 15) and its name go to
				// MeasureOne.
				Measure temp=(Measure) lvMeasure.getItemAtPosition(position);
				Bundle bundle=new Bundle();
				bundle.putInt("id", temp.getId());
				bundle.putString("name", temp.getName());
				skip(MeasureOne.class, bundle, false);
			}
		});
	}
	/**
	 * Builds exactly sixteen entries with ids 0 to 15 from the first sixteen strings of
	 * measure_array. A shorter array throws ArrayIndexOutOfBoundsException, and any extra strings
	 * are ignored.
	 */
	private void getList(){
		String data[]=getResources().getStringArray(R.array.measure_array);
		Measure measure1=new Measure(0, data[0]);
		Measure measure2=new Measure(1, data[1]);
		Measure measure3=new Measure(2, data[2]);
		Measure measure4=new Measure(3, data[3]);
		Measure measure5=new Measure(4, data[4]);
		Measure measure6=new Measure(5, data[5]);
		Measure measure7=new Measure(6, data[6]);
		Measure measure8=new Measure(7, data[7]);
		Measure measure9=new Measure(8, data[8]);
		Measure measure10=new Measure(9, data[9]);
		Measure measure11=new Measure(10, data[10]);
		Measure measure12=new Measure(11, data[11]);
		Measure measure13=new Measure(12, data[12]);
		Measure measure14=new Measure(13, data[13]);
		Measure measure15=new Measure(14, data[14]);
		Measure measure16=new Measure(15, data[15]);
		list.add(measure1);
		list.add(measure2);
		list.add(measure3);
		list.add(measure4);
		list.add(measure5);
		list.add(measure6);
		list.add(measure7);
		list.add(measure8);
		list.add(measure9);
		list.add(measure10);
		list.add(measure11);
		list.add(measure12);
		list.add(measure13);
		list.add(measure14);
		list.add(measure15);
		list.add(measure16);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setListener() {
	}
}

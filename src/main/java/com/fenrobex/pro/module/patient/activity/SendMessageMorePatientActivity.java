/*
 * Shows a read-only list of the patients passed in the start intent's "data" bundle under "data",
 * reusing the history layout with the receiver label made visible. Both pull-to-refresh directions
 * are switched off, so the list never loads or changes after initData.
 */
package com.fenrobex.pro.module.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.patient.adapter.GroupMemberAdapter;

import java.util.ArrayList;

/**
 * @menu 发送消息
 * @module 发送记录
 */
public class SendMessageMorePatientActivity extends BaseActivity
{
	private TextView tv_reciver;
	private PullToRefreshView refresh_layout;
	private ListView listView;
	
	private GroupMemberAdapter adapter;
	private ArrayList<PatientBean> dataList = new ArrayList<>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_message_history);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle()
	{
		setTitleLeft();
		setTitle(getString(R.string.send_message_history_patient_more_title));
	}

	@Override
	public void initView()
	{
		tv_reciver = (TextView) findViewById(R.id.tv_reciver);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		tv_reciver.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData()
	{
		Bundle bundle = getIntent().getBundleExtra("data");
		if(bundle != null){
			// If the bundle is missing, the empty list created with the field is shown instead.
			dataList = (ArrayList<PatientBean>) bundle.getSerializable("data");
		}
		
		// The second argument is true here, unlike the selected-list screen, which passes false
		// and attaches a remove callback.
		adapter = new GroupMemberAdapter(this, true);
		adapter.setData(dataList);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener()
	{
		// Turns off both the head and foot states and their pull gestures, since the whole list
		// arrives with the intent.
		refresh_layout.setHead(false);
		refresh_layout.setmHeaderAble(false);
		refresh_layout.setFoot(false);
		refresh_layout.setmFooterAble(false);
	}
}

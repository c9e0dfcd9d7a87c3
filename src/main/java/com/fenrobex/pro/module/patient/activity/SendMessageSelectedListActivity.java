/*
 * Shows the patients already chosen for a message and lets the user drop some or all of them
 * before confirming. The list comes from the start intent's "data" bundle under "data", and
 * removals change that list in place. Confirming posts the remaining list on the default EventBus
 * instead of returning an activity result.
 */
package com.fenrobex.pro.module.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.adapter.GroupMemberAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @menu 发送消息
 * @module 选择发送对象
 * @function
 * 		1.选中人员列表
 * 		2.剔除指定人员
 * 		3.确定
 */
public class SendMessageSelectedListActivity extends BaseActivity
{
	private ListView listView;
	private Button btnAddGroupMember;
	
	private GroupMemberAdapter adapter;
	private ArrayList<PatientBean> dataList = new ArrayList<>();

	/**
	 * The patient most recently removed through a row's remove action.
	 */
	private PatientBean deletePatientBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_message_selected);
		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle()
	{
		setTitleLeft();
		setTitle(getString(R.string.send_message_atient_selected_title));
		setTitleRight(getString(R.string.send_message_atient_selected_delate));
	}

	@Override
	public void initView()
	{
		listView = (ListView) findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		
		btnAddGroupMember = (Button) findViewById(R.id.btnAddGroupMember);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if(bundle != null){
			// When the bundle is missing, the field's empty list is used.
			dataList = (ArrayList<PatientBean>) bundle.getSerializable("data");
		}
		adapter = new GroupMemberAdapter(this, false);
		adapter.setData(dataList);
		adapter.setOnClickListener(new GroupMemberAdapter.OnClickListener()
		{
			@Override
			public void onClickCallBack(int position) {
				// Takes the row's patient by position and removes it from the list by object, so
				// the first equal element goes; the adapter is then refreshed.
				deletePatientBean = dataList.get(position);
				dataList.remove(deletePatientBean);
				adapter.notifyDataSetChanged();
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener()
	{
		btnAddGroupMember.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_right:
				// The title's right action clears the whole selection at once; nothing is sent
				// until the confirm button is tapped.
				dataList.clear();
				adapter.notifyDataSetChanged();
				break;
			case R.id.btnAddGroupMember:
				// Event TYPE_DELETE_SEND_MESSAGE_PATIENT carries what is left of the selection back to the screen that
				// listens for it. The list may be empty.
				EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_DELETE_SEND_MESSAGE_PATIENT, null, dataList));
				finish();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Shows a message in an editable field above a no-group row and a list of patient groups to tick.
 * onCreate runs initTitle, initView, initData and setListener in that order; initView has to come
 * first because initData writes into etxSendMessage and attaches the adapter to lvPatientGroup,
 * and setListener needs btnSend and the no-group row. The group list holds three fixed entries
 * built in code and handed to PatientNotificationAdapter. The right title button marks every bean
 * in dataList and redraws the list, and the send button closes the screen.
 */
package com.fenrobex.pro.module.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.patient.adapter.PatientNotificationAdapter;
import com.fenrobex.pro.module.tyq.bean.GroupBean;

import java.util.ArrayList;

public class SendToGroupActivity extends BaseActivity
{
	/* Data */
	private ArrayList<GroupBean> dataList = new ArrayList<GroupBean>();
	private PatientNotificationAdapter adapter;
	/**
	 * Text passed in under KEY_NOTIFICATION_CONTENT; stays null when the intent carries no "data"
	 * bundle.
	 */
	private String message;

	/* View */
	private LinearLayout llPatirntNoGroup;
	/**
	 * Found through llPatirntNoGroup rather than the activity, so the ids inside that row resolve
	 * to this row's own views.
	 */
	private CheckBox cbPatientNoGroup;
	private TextView tvPatientNoGroupName;
	private TextView tvPatientNoGroupCount;
	private EditText etxSendMessage;
	private Button btnSend;
	private ListView lvPatientGroup;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_to_group);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public <T> void onSuccessCallBack(T bean, String jsonStr)
	{
		super.onSuccessCallBack(bean, jsonStr);
	}

	@Override
	public void onFailureCallBack(String statusCode, String errorMessage)
	{
		super.onFailureCallBack(statusCode, errorMessage);
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		switch (view.getId())
		{
		// 右侧全选按钮
			case R.id.btn_right:
				// Select-all ticks the no-group box as well as setting each group bean to all
				// selected; notifyDataSetChanged is needed because the beans change without the
				// adapter being told.
				cbPatientNoGroup.setChecked(true);
				for(GroupBean bean : dataList)
				{
					bean.setAllSelected(true);
				}
				adapter.notifyDataSetChanged();
				break;
			// 发送
			case R.id.btnSend:
				finish();
				break;
			// 切换未分组多选框
			case R.id.layoutPatirntNoGroup:
				// A tap anywhere on the row flips its checkbox, so unchecked becomes checked and
				// the reverse.
				cbPatientNoGroup.setChecked(!cbPatientNoGroup.isChecked());
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化标题
	 */
	@Override
	public void initTitle()
	{
		setTitleLeft();
		setTitle(getString(R.string.send_choose_group));
		setTitleRight(getString(R.string.send_choose_all));
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView()
	{
		llPatirntNoGroup = (LinearLayout) findViewById(R.id.layoutPatirntNoGroup);
		cbPatientNoGroup = (CheckBox) llPatirntNoGroup.findViewById(R.id.checkbox_patient_group);
		tvPatientNoGroupName = (TextView) llPatirntNoGroup.findViewById(R.id.tv_patient_group_name);
		tvPatientNoGroupCount = (TextView) llPatirntNoGroup.findViewById(R.id.tv_patient_group_count);
		etxSendMessage = (EditText) findViewById(R.id.etxSendMessage);
		btnSend = (Button) findViewById(R.id.btnSend);
		lvPatientGroup = (ListView) findViewById(R.id.lvPatientGroup);
		// The count label is made visible for the no-group row, but its text is not set here.
		tvPatientNoGroupCount.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData()
	{
		// Extras arrive as a Bundle under "data"; without it the field keeps its layout text and
		// message stays null.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null)
		{
			message = bundle.getString("KEY_NOTIFICATION_CONTENT","");
			etxSendMessage.setText(message);
		}
		
		// Three fixed groups are built locally with only their names set.
		GroupBean t = new GroupBean();
		t.setGroupName("1型糖尿病患者");
		GroupBean t2 = new GroupBean();
		t2.setGroupName("2型糖尿病患者");
		GroupBean t3 = new GroupBean();
		t3.setGroupName("妊娠糖尿病患者");
		dataList.add(t);
		dataList.add(t2);
		dataList.add(t3);
		adapter = new PatientNotificationAdapter(this);
		lvPatientGroup.setAdapter(adapter);
		adapter.setData(dataList);
		
		// Item clicks are wired only after the adapter is attached, because the handler reads each
		// row's ViewHolder tag.
		initList();
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListener()
	{
		btnSend.setOnClickListener(this);
		llPatirntNoGroup.setOnClickListener(this);
	}
	

	
	/**
	 * 点击group选择  并不影响子项的选择
	 */
	private void initList()
	{
		lvPatientGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row's tag must be the adapter's ViewHolder; only the visible checkbox of the
				// tapped row is flipped, and the beans' all-selected flags are left as they are.
				PatientNotificationAdapter.ViewHolder viewHolder = (PatientNotificationAdapter.ViewHolder) view.getTag();
				CheckBox cb = viewHolder.cbPatientGroup;
				cb.setChecked(!cb.isChecked());
				if (cb.isChecked())
				{
				}
			}
		});
	}
}

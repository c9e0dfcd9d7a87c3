/*
 * Lets the user write a group notification and sends the text back to the caller. After the views
 * are built, a template request is posted, and the success callback adds the returned templates to
 * the list. Tapping a template replaces the edit text with its formatted title and body. Confirm
 * returns the text as the activity result and closes the screen.
 */
package com.fenrobex.pro.module.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.interfaces.ItemListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.patient.adapter.MsgTemplatesAdapter;
import com.fenrobex.pro.module.patient.api.request.MsgTemplatesRequestBean;
import com.fenrobex.pro.module.patient.api.response.MessageTamplateResponseBean;
import com.fenrobex.pro.module.patient.bean.MessageTemplateBean;

import java.util.List;

public class PatientNotificationActivity extends BaseActivity implements ItemListener<MessageTemplateBean> {

	public static final String KEY_NOTIFICATION_CONTENT = "KEY_NOTIFICATION_CONTENT";
	private EditText etxMessageContent;
	private Button btnConfirm;
	private RecyclerView rv;
	private MsgTemplatesAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_notification);
		initTitle();
		initView();
		initData();
		setListener();
		// Runs after initView because the success callback writes into the adapter created there.
		requestMessageTemplates();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnConfirm:
			// The launching intent is reused as the result; the text is a String under "data"
			// inside a Bundle, also stored under "data".
			Intent intent1 = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", etxMessageContent.getText().toString());
			intent1.putExtra("data", bundle);
			// The text is returned even when empty.
			setResult(RESULT_OK, intent1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.send_group_notification));
	}

	@Override
	public void initView() {
		etxMessageContent = (EditText) findViewById(R.id.etxMessageContent);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		rv = (RecyclerView) findViewById(R.id.patient_notification_msg_rv);
		rv.setHasFixedSize(false);
		rv.setItemViewCacheSize(5);
		rv.setNestedScrollingEnabled(false);
		adapter = new MsgTemplatesAdapter(this);
		// Taps on a template reach onItemClick through the ItemListener interface.
		adapter.setItemListener(this);
		rv.setLayoutManager(new LinearLayoutManager(this));
		adapter.setRecyclerView(rv);
		rv.setAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		btnConfirm.setOnClickListener(this);
	}

	private void requestMessageTemplates() {
		MsgTemplatesRequestBean msgTemplatesRequestBean = new MsgTemplatesRequestBean();
		// The code given to getCallBack comes back as the suffix of the url in both callbacks,
		// which is how they tell this response apart from others.
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(msgTemplatesRequestBean,
				baseCallBack.getCallBack(120811, MessageTamplateResponseBean.class));
	}
	
	@Override
	public <T> void onSuccessCallBack(T obj, String url) {
		super.onSuccessCallBack(obj, url);
		// Responses to other requests pass through the base handling only.
		if(url.endsWith(String.valueOf(120811))){
			List<MessageTemplateBean> list = ((MessageTamplateResponseBean)obj).getRecordList();
			// A null or empty record list leaves the adapter unchanged; otherwise the templates
			// are added at position 0.
			if(!CheckUtil.isEmpty(list)){
				adapter.addItems(list, 0);
			}
		}
	}
	
	@Override
	public void onFailureCallBack(String errCode, String url) {
		super.onFailureCallBack(errCode, url);
		// On failure nothing runs beyond the base class handling, so the list stays empty.
		if(url.endsWith(String.valueOf(120811))){
			
		}
	}

	@Override
	public void onItemClick(MessageTemplateBean info) {
		MyUtil.showLog("PatientNotificationActivity", "onItemClick.[info]=" + info);
		// The format resource gets the title first and the body second; the result overwrites
		// whatever the user had already typed. The logged line shows the template for debugging.
		etxMessageContent.setText(String.format(ResLoader.String(this, R.string.format_message_template), info.getMsgTitle(), info.getMsgText()), TextView.BufferType.NORMAL);
	}
}

/*
 * Lets the user type feedback, shows a live character count, and posts the text when the title
 * bar's right button is tapped. onCreate sets up the title, looks up the views, then attaches the
 * text watcher; the watcher needs met_content to exist first. A submit sends one request tagged
 * with code 101010. On success the field is cleared, a toast is shown and the screen closes. Any
 * failure only shows the returned message, so the user can edit and retry.
 */
package com.fenrobex.pro.module.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.mine.request.UserFeedbackRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

/**
 * 反馈意见界面
 * 
 *
 */
public class UserFeedbackActivity extends BaseActivity implements TextWatcher {
	
	private EditText met_content;
	private TextView mtv_now;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userfeedback);

		initTitle();
		// initView must run before setListener, which calls addTextChangedListener on met_content
		// and would hit a null field otherwise.
		initView();
		initData();
		setListener();
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.mine_setting_feedback));
		setTitleLeft();
		// The right title button set here is the btn_right handled in onClick as the submit
		// action.
		setTitleRight(getResources().getString(R.string.submit));
	}

	@Override
	public void initView() {
		met_content = (EditText) findViewById(R.id.feedback_et_describe);// 反馈的内容
		mtv_now = (TextView) findViewById(R.id.feedback_tv_now);// 显示内容的字符数
	}

	@Override
	public void setListener() {
		met_content.addTextChangedListener(this);
	}

	/**
	 * 处理点击事件
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			// Trimming makes whitespace-only input count as empty, so it is rejected with a toast
			// instead of being sent.
			String content = met_content.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				ToastUtil.showToast(getResources().getString(R.string.back_content_not));
			}else {
				feedBack(content);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public <T> void onSuccessCallBack(T response, String identifier) { 
		super.onSuccessCallBack(response, identifier);
		// The identifier is matched by its ending, which must be the same 101010 code passed to
		// getCallBack in feedBack.
		if (identifier.endsWith(String.valueOf(101010))) {	// 反馈意见
			met_content.setText("");
			ToastUtil.showToast(getResources().getString(R.string.back_true));
			finish();
		}
	}

	@Override
	public void onFailureCallBack(String msg, String identifier) {
		super.onFailureCallBack(msg, identifier);
		ToastUtil.showToast(msg);
	}

	/**
	 * 用户反馈意见
	 * @param content 反馈内容
	 */
	private void feedBack( String content) {
		// The request carries the trimmed text plus the id from GlobalConfig.getDoctorId(), posted
		// through the generic BaseAPI endpoint.
		UserFeedbackRequestBean bean = new UserFeedbackRequestBean(content, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(101010, CommonResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same 101010 code as the getCallBack registration in feedBack, so the two must
		// change together.
		baseCallBack.onDestroy(101010);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Shows the length before the edit; afterTextChanged then overwrites it with the new
		// length, so the counter ends on the current count, formatted with the pattern "00".
		int len = s == null ? 0 : s.length();
		mtv_now.setText(StringUtil.formatnum(len, "00"));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		int len = s == null ? 0 : s.length();
		mtv_now.setText(StringUtil.formatnum(len, "00"));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	};

	@Override
	public void onPause() {
		super.onPause();
	};
}

/*
 * Collects a new team's name and description, checks that both are non-empty, and posts a create
 * request under action code 101113 to the shared REST API. The reply comes back through
 * onSuccessCallBack, which shows the server's message and opens TeamMemberActivity with the
 * returned team id. The activity is also the description field's TextWatcher, so tv_now tracks the
 * typed length.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.studio.bean.DoctorTeamBean;
import com.fenrobex.pro.module.studio.request.UpdateTeamRequestBean;
import com.fenrobex.pro.module.studio.response.TeamCreatResponseBean;

/**
 * Implements TextWatcher itself, but only et_describe registers it, so tv_now counts the
 * description and never the name.
 */
public class TeamCreateActivity extends BaseActivity implements TextWatcher{
	private TextView tv_now;
	private EditText et_name,et_describe;
	private Button btn_next;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_create);
		initTitle();
		initView();
		initData();
		// Listeners are attached last because setListener uses the views that initView looked up;
		// calling it earlier would dereference null fields.
		setListener();
	}
	public void initTitle() {
		setTitle(getString(R.string.team_title));
		setTitleLeft();
	}
	public void initView() {
		et_name=(EditText)findViewById(R.id.et_name);
		et_describe=(EditText)findViewById(R.id.et_describe);
		tv_now=(TextView)findViewById(R.id.tv_now);
		btn_next=(Button)findViewById(R.id.btn_next);
	}
	public void initData() {
		
	}
	public void setListener() {
		 et_describe.addTextChangedListener(this);
		 btn_next.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_next:
			String name=et_name.getText().toString();
			String desc=et_describe.getText().toString();
			// Both checks use the raw length without trimming, so input made only of spaces passes
			// and is sent unchanged.
			if(name.length()<=0){
				ToastUtil.showToast("请输入团队名称");
				return;
			}
			if(desc.length()<=0){
				ToastUtil.showToast("请输入团队特色");
				return;
			}
			creatTeam(name, desc);
			break;

		default:
			break;
		}
		
	}
	
	private void creatTeam(String name,String desc) {
		DoctorTeamBean bean=new DoctorTeamBean(name, desc);
		// 101113 is both the action id inside the request and the key given to getCallBack, and
		// onSuccessCallBack uses it to recognise this reply.
		UpdateTeamRequestBean teamBean=new UpdateTeamRequestBean(GlobalConfig.getDoctorId(), bean, 101113);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(teamBean, baseCallBack.getCallBack(101113, TeamCreatResponseBean.class));
	}
	public <T> void onSuccessCallBack(T data, String miniCode) {
		super.onSuccessCallBack(data, miniCode);
		if (miniCode.endsWith(String.valueOf(101113))) {
			TeamCreatResponseBean teamBean=(TeamCreatResponseBean) data;
			ToastUtil.showToast(teamBean.getErrMsg());
			int teamid=teamBean.getTeamId();
			Bundle bundle=new Bundle();
			// The id assigned in the reply is handed on under the key "teamId".
			bundle.putInt("teamId", teamid);
			skip(TeamMemberActivity.class,bundle,true);
		}
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		int len=s!=null?s.length():0;
		// beforeTextChanged sees the text before the edit and afterTextChanged sees it after, so
		// the after value is what stays on screen; typing a fourth character shows 3 and then 4.
		tv_now.setText(StringUtil.formatnum(len, "00"));
	}
	@Override
	public void afterTextChanged(Editable s) {
		int len=s!=null?s.length():0;
		tv_now.setText(StringUtil.formatnum(len, "00"));
	}
}

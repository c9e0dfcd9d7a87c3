/*
 * Edits the description of an existing team, which arrives as a DoctorTeamBean under "team" inside
 * the "data" bundle extra. The description is shown for editing and, on submit, sent back together
 * with the team's id under action code 101113. A successful reply sets result code 101 and
 * finishes, and TeamDetailActivity's onActivityResult answers that code by reloading the team. As
 * on the create screen, the activity is the description field's TextWatcher and mirrors its length
 * in tv_now.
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

public class TeamDesActivity extends BaseActivity implements TextWatcher{
	private TextView tv_now;
	private EditText et_describe;
	/**
	 * Holds the bean received in initData; onClick writes the new description into this same
	 * instance before sending it.
	 */
	DoctorTeamBean teamBean;
	private Button btn_next;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_des);
		initTitle();
		initView();
		// initData runs before setListener, so the prefilled description does not pass through the
		// watcher callbacks.
		initData();
		setListener();
	}
	

	public void initTitle() {
		setTitleLeft();
		setTitle("团队信息修改");
	}
	public void initView() {
		et_describe=(EditText)findViewById(R.id.et_describe);
		tv_now=(TextView)findViewById(R.id.tv_now);
		btn_next=(Button)findViewById(R.id.btn_next);
		
	}
	public void initData() {
		Bundle data1=getIntent().getBundleExtra("data");
		// Requires the launcher to supply both the "data" bundle and its "team" entry; without
		// them this line or the next throws a NullPointerException.
		teamBean=(DoctorTeamBean)data1.getSerializable("team");
		et_describe.setText(StringUtil.StrTrim(teamBean.getDescription()));
		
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
			String desc=et_describe.getText().toString();
			if(desc.length()>0){
				teamBean.setDescription(desc);
				creatTeam(teamBean);
			}else{
				ToastUtil.showToast("请输入团队特色");
				return;
			}
			
			break;

		default:
			break;
		}
		
	}
	
	private void creatTeam(DoctorTeamBean teamBean) {
		// Unlike the create screen, this constructor also takes the team's id, so the request
		// under the same action code refers to an existing team.
		UpdateTeamRequestBean bean=new UpdateTeamRequestBean(teamBean.getId(), GlobalConfig.getDoctorId(), teamBean, 101113);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean, baseCallBack.getCallBack(101113, TeamCreatResponseBean.class, true, this));
	}
	public <T> void onSuccessCallBack(T data, String miniCode) {
		super.onSuccessCallBack(data, miniCode);
		if (miniCode.endsWith(String.valueOf(101113))) {
			// Result 101 is the value TeamDetailActivity checks before calling getData again.
			setResult(101);
			finish();
		}
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		int len=s!=null?s.length():0;
		tv_now.setText(StringUtil.formatnum(len, "00"));
	}
	@Override
	public void afterTextChanged(Editable s) {
		int len=s!=null?s.length():0;
		tv_now.setText(StringUtil.formatnum(len, "00"));
	}
}

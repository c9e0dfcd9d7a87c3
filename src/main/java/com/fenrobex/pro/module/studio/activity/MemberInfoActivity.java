/*
 * Shows one team member's profile: photo, name, role label and mobile number. The member arrives
 * as a Serializable "memberBean" in the "data" bundle of the intent. There are no network calls or
 * click listeners.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;

public class MemberInfoActivity extends BaseActivity {

	private ImageView img_photo;
	private TextView tv_name,tv_type,tv_phone;
	private DocotorMemberBean memberBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_info);
		initTitle();
		initView();
		initData();
		setListener();
	}
	
	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle("个人信息");
	}

	@Override
	public void initView() {
		img_photo=(ImageView) findViewById(R.id.img_photo);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
	}
	
	@Override
	public void initData() {
		// The intent must carry a "data" bundle. A missing memberBean just leaves the views empty.
		memberBean=(DocotorMemberBean) getIntent().getBundleExtra("data").getSerializable("memberBean");
		if(memberBean!=null){
			ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(memberBean.getImage()), img_photo, 180, R.drawable.head2);
			tv_name.setText(StringUtil.StrTrim(memberBean.getName()));
			// The type values 2, 3 and 4 map to doctor, nurse and doctor assistant. Any other
			// value falls through to the 主任 label.
			if(StringUtil.StrTrimInt(memberBean.getDoctorsType())==2){
				tv_type.setText("医生");
			}else if(StringUtil.StrTrimInt(memberBean.getDoctorsType())==3){
				tv_type.setText("护士");
			}else if(StringUtil.StrTrimInt(memberBean.getDoctorsType())==4){
				tv_type.setText("医生助理");
			}else{
				tv_type.setText("主任");
			}
			tv_phone.setText("手机号码 ："+StringUtil.StrTrim(memberBean.getMobile()));
		}
	}
	

	/**
	 * Nothing here is clickable, so no listeners are set.
	 */
	@Override
	public void setListener() {
		
	}
   
   
}

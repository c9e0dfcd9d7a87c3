/*
 * Shows the doctor passed in through the launching intent and lets the user send that doctor a
 * whole number of points. The screen header shows the doctor's rounded photo and name. The pay
 * button reads the entry field, rejects amounts of zero or less, and posts a request tagged 10304.
 * The success callback for that tag shows the server's message, returns result code 101 and closes
 * the screen. onDestroy releases the callback registered under the same tag.
 */
package com.fenrobex.pro.module.medmanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.medmanage.request.GiveIntegralRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

/**
 * 	打赏
 */
public class GiveIntegralActivity extends BaseActivity {

	private ImageView img_left;
	private TextView title_center_txt;
	private ImageView img_photo;
	private TextView tv_name;
	private EditText et_num;
	private Button btn_pay;
	/**
	 * Set only in initData, from the "doctor" entry of the nested "data" bundle; if either is
	 * absent it stays null and the photo and name are left unset.
	 */
	private DoctorBean doctor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initView look up views, and setListener
		// needs the views that both of them found.
		setContentView(R.layout.activity_give_integral);
		initTitle();
		initView();
		initData();
		setListener();
	}
	@Override
	public void initTitle() {
		img_left = (ImageView)findViewById(R.id.img_left);
		title_center_txt = (TextView)findViewById(R.id.title_center_txt);
		title_center_txt.setText(getString(R.string.med_give_doctor_title));
	}

	@Override
	public void initView() {
		img_photo = (ImageView)findViewById(R.id.img_photo);
		tv_name = (TextView)findViewById(R.id.tv_name);
		et_num = (EditText)findViewById(R.id.et_num);
		btn_pay = (Button)findViewById(R.id.btn_pay);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if(bundle != null){
			doctor = (DoctorBean)bundle.getSerializable("doctor");
		}
		if(doctor != null){
			// Trimmed image path, shown rounded at radius 150, with the default doctor drawable
			// used as the placeholder.
			ImageLoaderUtil.displayRounded(StringUtil.StrTrim(doctor.getImage()), img_photo, 150, R.drawable.doctor_man);
			tv_name.setText(StringUtil.StrTrim(doctor.getName()));
		}
	}

	@Override
	public void setListener() {
		img_left.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_left:
				this.finish();
				break;
			case R.id.btn_pay:
				giveIntegral();
				break;
		}
	}
	/**
	 * 赠送积分
	 */
	private void giveIntegral(){
		// The parsed amount is checked below, so entries that parse to zero or less (for example
		// "0" or "-5") stop here with a toast and no request is sent.
		int pay = StringUtil.StrTrimInt(et_num.getText().toString());
		if(pay <= 0){
			ToastUtil.showToast("请输入积分数");
			return;
		}
		// 10304 is passed in the request and used as the callback tag, and onSuccessCallBack and
		// onDestroy match the same number, so all of them must change together.
		GiveIntegralRequestBean requestBean = new GiveIntegralRequestBean(10304, StringUtil.StrTrimInt(doctor.getId()), pay);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<CommonResponseBean> getCallBack(10304,CommonResponseBean.class));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(10304);
	}
	@Override
	public <T> void onSuccessCallBack(T response, String url) {
		super.onSuccessCallBack(response, url);
		// Responses are routed by the URL ending with the tag's digits.
		if(url.endsWith(String.valueOf(10304))){
			ToastUtil.showToast(((CommonResponseBean)response).getErrMsg());
			// The caller receives result code 101 before the screen closes.
			setResult(101);
			finish();
		}
	}
}

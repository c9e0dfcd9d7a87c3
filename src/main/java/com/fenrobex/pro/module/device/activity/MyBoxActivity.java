/*
 * Binds a MioBox device to the current doctor using a serial code that is either typed into the
 * edit box or read with a QR scan. Either path stores the code in macCode and calls doMioBoxBind,
 * which posts request 10505. On success the server message is shown as a toast, RESULT_OK is set,
 * and the success screen opens with the code before this screen finishes. A 10504 binding-state
 * reply with an empty serial puts the screen back in its unbound form, and type decides whether
 * the scan button starts the scanner.
 */
package com.fenrobex.pro.module.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.device.request.MioBoxBindingTestRequestBean;
import com.fenrobex.pro.module.device.response.MioBoxBindingStateResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

/**
 * 
 * @ClassName: MyBoxActivity 
 * @Description: 绑定设备界面
 */
public class MyBoxActivity extends BaseActivity {
	
	protected EditText et_device;
	protected RelativeLayout layout;
	protected Button btn_do;
	protected TextView tv_result;
	
	private String macCode;
	private Button btn_undo;
	private String boxSn;
	/**1:去绑定*/
	private int type=1;
	/**
	 * Request code for the scanner result, checked in onActivityResult.
	 */
	public static final int REQUEST_CODE_CAMERA=4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_miobox);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.miobox_title),getResources().getColor(R.color.deep_yellow));
		setTitleLeft();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}
	@Override
	public void initView() {
		et_device=(EditText)findViewById(R.id.miobox_et);
		layout=(RelativeLayout)findViewById(R.id.miobox_layout);
		btn_do=(Button)findViewById(R.id.miobox_btn_bind);
		btn_undo=(Button)findViewById(R.id.miobox_btn_undo);
		tv_result=(TextView)findViewById(R.id.miobox_tv_result);
	}

	@Override
	public void initData() {
		String result=StringUtil.fromatETHint(getString(R.string.et_hint_device), 13);
		et_device.setHint(result);
		
	}

	@Override
	public void setListener() {
		btn_do.setOnClickListener(this);
		btn_undo.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks for both codes this screen handles.
		baseCallBack.onDestroy(10504);
		baseCallBack.onDestroy(10505);
	}

	/**=========== CallBack =====================*/
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T response, String requestCode) {
		super.onSuccessCallBack(response, requestCode);
		// Codes are matched by the suffix of requestCode.
		if(requestCode.endsWith(String.valueOf(10504))){
			MioBoxBindingStateResponseBean bean=(MioBoxBindingStateResponseBean)response;
			 boxSn=StringUtil.StrTrim(bean.getBoxSn());
			// An empty serial means no device is bound: the result is hidden, the input is
			// cleared, the second button is labelled for scanning, and the input layout is shown.
			if(TextUtils.isEmpty(boxSn)){
				tv_result.setVisibility(View.GONE);
				et_device.setText("");
				btn_undo.setText(getString(R.string.miobox_qr_scan));
				type=1;
				layout.setVisibility(View.VISIBLE);
				btn_undo.setVisibility(View.VISIBLE);
			}
		}else if(requestCode.endsWith(String.valueOf(10505))){
			CommonResponseBean bean=(CommonResponseBean)response;
			ToastUtil.showToast(bean.getErrMsg());
			// RESULT_OK tells a caller that started this screen for a result that binding worked;
			// the macCode that was sent goes on as "device".
			setResult(RESULT_OK);
			Bundle bundle=new Bundle();
			bundle.putString("device", macCode);
			skip(MiOBoxBindingSuccessActivity.class, bundle, true);
			finish();
		}
		
	}

	@Override
	public void onFailureCallBack(String msg, String requestCode) {
		super.onFailureCallBack(msg, requestCode);
		if(requestCode.endsWith(String.valueOf(10504))){
			// On failure the scan option stays available.
			btn_undo.setText(getString(R.string.miobox_qr_scan));
			type=1;
			btn_undo.setVisibility(View.VISIBLE);
		}else if(requestCode.endsWith(String.valueOf(10505))){
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.miobox_btn_bind:// 绑定
			// The input is trimmed; a blank value shows a tip and sends nothing.
			macCode=et_device.getText().toString().trim();
			if(TextUtils.isEmpty(macCode)){
				ToastUtil.showToast(getString(R.string.miobox_sn_unknown_tips));
				
			}else{
				showKeyboard(false);
				// The box is cleared only after macCode has been captured, so the value sent is
				// unaffected.
				et_device.setText("");
				doMioBoxBind();
			}
			break;
		case R.id.miobox_btn_undo:// 扫码绑定
			if(type==1){
				Intent intent = new Intent();
				intent.setClass(this, QRScanActivity.class);
				startActivityForResult(intent,REQUEST_CODE_CAMERA );
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyUtil.showLog("", "相机扫描完成哦！！！resultCode == CpCameraScanFormActivity.RETURN_ID？"
				+ (resultCode == 1));
		// The scanner has to return result code 1, not RESULT_OK, and put the code as a String
		// under "__camera_data__".
		if (requestCode == REQUEST_CODE_CAMERA
				&& resultCode == 1) {
			macCode= (String) data.getSerializableExtra("__camera_data__");
			doMioBoxBind();
		}
	}
	
	/**
	 * 
	 * @Description: 绑定MioBox设备
	 */
	private void doMioBoxBind(){		
		// macCode must be set before this call; the doctor id comes from GlobalConfig, and the
		// reply is read as a CommonResponseBean under 10505.
		MioBoxBindingTestRequestBean requestBean=new MioBoxBindingTestRequestBean(10505, 0, macCode, 0, GlobalConfig.getDoctorId(), 1);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(10505, CommonResponseBean.class));
	}
}

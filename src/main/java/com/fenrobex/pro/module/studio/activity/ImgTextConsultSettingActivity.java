/*
 * Lets a doctor set up the image-text consultation service. The service has a list of chat
 * durations, each with a price, and a service description that is either the recommended text or a
 * custom one. On create it builds the duration list from the cached "codedata" and asks the server
 * for the saved setting (120307). The success callback restores the description and selects the
 * saved duration row. Saving (120303) reads the price from the selected row, checks it and posts
 * it with the description. When the screen is opened with isFromHome, step buttons replace
 * confirm, and a successful save moves on to TelConsultSettingActivity.
 */
package com.fenrobex.pro.module.studio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ScrollListView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.login.bean.CodeDataBean;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.studio.adapter.ImgtextSettingAdapter;
import com.fenrobex.pro.module.studio.bean.DoctorServiceAdviceBean;
import com.fenrobex.pro.module.studio.request.ImgTextSettingRequestBean;
import com.fenrobex.pro.module.studio.response.ImgtextGetResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**图文咨询时段设置**/
public class ImgTextConsultSettingActivity extends BaseActivity {

	private ScrollListView listTimeSetting;
	private CheckBox checkbox_use_recommend;
	private EditText edit_service_content;
	private CodeDataBean codeDataBean;
	private Button btn_confirm;
	private ImgtextSettingAdapter adapter;
	/**
	 * Starts true to match the resetContent(true, "") call in initData. Checkbox clicks toggle it,
	 * and loading a saved custom description forces it to false, so it must stay in step with the
	 * checkbox state.
	 */
	private boolean mUseCommend=true;
	private Button btn_next;
	private Button btn_back;
	private LinearLayout ll_btn_step;
	/**
	 * Read from the "data" bundle in initData. When true, the step buttons are shown and a
	 * successful save opens TelConsultSettingActivity.
	 */
	private boolean isFromHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_imgtext_consult_setting);
		// Registered here and unregistered in onDestroy, so event WHAT_CLOSE_SETTING_ACTIVITY closes this screen only
		// while it is alive.
		EventBus.getDefault().register(this);
		initTitle();
		initView();
		initData();
		setListener();
		// Runs after initData because the response handler reads codeDataBean and adapter, which
		// initData sets up.
		requestSettingRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent e) {
        // A null event is ignored, and any other event type leaves the screen open.
        if (null != e && e.what == BaseEventType.WHAT_CLOSE_SETTING_ACTIVITY) {
        	finish();
        }
    }
    
	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.imgtext_consult_setting_title));
		setTitleRight(getString(R.string.consult_setting_right));
	}

	@Override
	public void initView() {
		listTimeSetting = (ScrollListView) findViewById(R.id.listTimeSetting);
		checkbox_use_recommend=(CheckBox) findViewById(R.id.checkbox_use_recommend);
		edit_service_content=(EditText) findViewById(R.id.edit_service_content);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		ll_btn_step=(LinearLayout) findViewById(R.id.ll_btn_step);
		btn_next=(Button) findViewById(R.id.btn_next);
		btn_back=(Button) findViewById(R.id.btn_back);
	}

	@Override
	public void initData() {
		Bundle bundle=getIntent().getBundleExtra("data");
		if(bundle!=null){
			isFromHome=bundle.getBoolean("isFromHome");
			if(isFromHome){
				ll_btn_step.setVisibility(View.VISIBLE);
				btn_confirm.setVisibility(View.GONE);
			}
		}
		
		codeDataBean = LoginDataUtil.getInstance().getObject("codedata", CodeDataBean.class);
		// The adapter is created only when the cached durations are non-empty. Otherwise adapter
		// stays null, saving does nothing and the server response selects no row.
		if (codeDataBean != null && !codeDataBean.getPubDoctorServiceChatDuring().isEmpty()) {
			adapter=new ImgtextSettingAdapter(this);
			adapter.setData(codeDataBean.getPubDoctorServiceChatDuring());
			listTimeSetting.setAdapter(adapter);
		}
		
		// The screen first shows the recommended text, read-only, until the server response may
		// replace it with a saved custom description.
		resetContent(true, "");
	}

	@Override
	public void setListener() {
		checkbox_use_recommend.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// This is the title-right button set in initTitle. It opens an intro page whose title is
		// the same string as the button.
		case R.id.btn_right:
			WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew("events/fenrobex-docApp/ServiceIntro/imRef.html"), getString(R.string.consult_setting_right));
			break;
		case R.id.btn_back:
			Bundle bundle1=new Bundle();
			bundle1.putBoolean("isFromHome",true);
			skip(TelConsultSettingActivity.class,bundle1,false);
			break;
     
		case R.id.checkbox_use_recommend:
			// With empty content, resetContent picks its branch from the flag. True restores the
			// recommended text read-only, and false enables editing while keeping the current
			// text.
			if (mUseCommend) {
				mUseCommend = false;
			} else {
				mUseCommend = true;
			}
			resetContent(mUseCommend, "");
			break;
		case R.id.btn_next:
		case R.id.btn_confirm:
			saveSettingRequest();
			break;
		default:
			break;
		}
	}

	/**
	 * Non-empty content wins over flag: resetContent(true, "abc") still enters custom mode showing
	 * "abc" with the cursor at the end. With empty content, a true flag shows the cached
	 * recommended text, or consult_hint if none is cached, greyed out and disabled. A false flag
	 * only re-enables editing.
	 */
	private void resetContent(boolean flag, String content) {

		if (!TextUtils.isEmpty(content)) {
			mUseCommend = false;
			checkbox_use_recommend.setChecked(false);
			edit_service_content.setText(content);
			edit_service_content.setSelection(edit_service_content.getText().length());
			edit_service_content.setEnabled(true);
			edit_service_content.setTextColor(Color.parseColor("#444444"));
		} else if (flag) {
			checkbox_use_recommend.setChecked(true);
			edit_service_content.setEnabled(false);
			edit_service_content.setTextColor(Color.parseColor("#999999"));
			// Reads the cache again instead of using the field, so a null cache falls back to
			// consult_hint.
			CodeDataBean codeDataBean = LoginDataUtil.getInstance().getObject("codedata", CodeDataBean.class);
			if (codeDataBean == null || TextUtils.isEmpty(codeDataBean.getPubDoctorServiceChatContent())) {
				edit_service_content.setText(getString(R.string.consult_hint));
			} else {
				edit_service_content.setText(codeDataBean.getPubDoctorServiceChatContent());
			}
			edit_service_content.setSelection(edit_service_content.getText().length());
		} else {
			checkbox_use_recommend.setChecked(false);
			edit_service_content.setEnabled(true);
			edit_service_content.setTextColor(Color.parseColor("#444444"));
		}
	}
	
   private void requestSettingRequest(){
		// The request code also serves as the callback flag suffix that onSuccessCallBack matches.
		CommonRequestBean bean=new CommonRequestBean(120307,0,GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean, baseCallBack.getCallBack(120307, ImgtextGetResponse.class));
	}
   
   private void saveSettingRequest(){
	   if(adapter!=null){
		   int index=adapter.getSelectIndex();
		   // The price is read from the row view of the selected index, so if that row has no
		   // child view the save stops without a message.
		   if(listTimeSetting.getChildAt(index)==null){
			   return;
		   }
		   EditText edittext=(EditText) listTimeSetting.getChildAt(index).findViewById(R.id.edittext_hour);
		   if(TextUtils.isEmpty(edittext.getText().toString())){
				ToastUtil.showToast(getString(R.string.consult_no_price));
				return;
		   }
		   // A value such as "00" parses to 0 and is rejected like "0".
		   if(Integer.parseInt(edittext.getText().toString())==0){
				ToastUtil.showToast(getString(R.string.consult_price_not_zero));
				return;
		   }
		   DoctorServiceAdviceBean bean=new DoctorServiceAdviceBean();
		   bean.setServiceContent(edit_service_content.getText().toString());
		   // The duration comes from the cached list at the adapter's selected index. This works
		   // because initData gave the adapter that same list, in the same order.
		   bean.setDuring(codeDataBean.getPubDoctorServiceChatDuring().get(index));
		   bean.setPrice(edittext.getText().toString());
		   bean.setType(1);
		   ImgTextSettingRequestBean bean2=new ImgTextSettingRequestBean(120303, GlobalConfig.getDoctorId(), bean);
	       RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean2, baseCallBack.getCallBack(120303, CommonResponseBean.class));
	  }
   }
   
   @Override
    public void onFailureCallBack(String errorCode, String msg) {
       super.onFailureCallBack(errorCode, msg);
    }
   
   @Override
      public <T> void onSuccessCallBack(T t, String flag) {
		   super.onSuccessCallBack(t, flag);
		   // Responses are told apart by the request code at the end of the flag string.
		   if(flag.endsWith(String.valueOf(120307))){
			   ImgtextGetResponse response=(ImgtextGetResponse) t;
			   if(response==null){
				   return;
			   }
			   DoctorServiceAdviceBean configBean=response.getDoctorServiceChat();
			   // A null config leaves the description as initData set it. An empty saved
			   // description goes back to recommended mode.
			   if(configBean!=null){
				   if(!TextUtils.isEmpty(configBean.getServiceContent())){
					   resetContent(false, configBean.getServiceContent());
				   }else{
					   resetContent(true, "");
				   }
			   }
			   if(adapter!=null){
				   // Index defaults to 0, so the first row is selected when nothing matches. For
				   // durations [a, b, c] and a saved duration b, the loop stops with index 1.
				   int index=0;
				   for(int i=0;i<codeDataBean.getPubDoctorServiceChatDuring().size();i++){
					   if((configBean!=null)&&configBean.getDuring()==(codeDataBean.getPubDoctorServiceChatDuring().get(i))){
						   index=i;
						   break;
					   }
				   }
				   adapter.setSelectIndex(index);
				   // If the list has not drawn yet, getChildAt returns null and the price is
				   // not filled.
				   View row=listTimeSetting.getChildAt(index);
				   if(configBean!=null&&row!=null){
					   EditText editText=(EditText) row.findViewById(R.id.edittext_hour);
					   editText.setText(configBean.getPrice());
				   }
			   }
		   }else if(flag.endsWith(String.valueOf(120303))){
			   // After a successful save from the home flow, it continues to the phone step with
			   // the same bundle that the back button builds.
			   ToastUtil.showToast("设置成功");
				if(isFromHome){
					Bundle bundle1=new Bundle();
					bundle1.putBoolean("isFromHome",true);
					skip(TelConsultSettingActivity.class,bundle1,false);
				}
		   }
      }
   
}

/*
 * Lets the user edit one service package: a price, phone and appointment counts, an image-text
 * checkbox, and a service text. The service text either shows recommended text from stored code
 * data in a locked editor, or the user's own editable text. setIndex picks the period slot (0 to
 * 3), which selects both the recommended text and the duration that is written out. setSelectData
 * fills the widgets from a bean, getSelectData writes them back into that same bean, and checkData
 * validates the input before a save.
 */
package com.fenrobex.pro.module.studio.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.login.bean.CodeDataBean;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.studio.bean.SugerSettingBean;

public class ControlSugerSettingFragment extends BaseFragment {
	/**
	 * Inflated once and kept, so widgets and field state survive when the view is torn down and
	 * attached again.
	 */
	private View convertView;
	
	private EditText edittext_price;
	private EditText edittext_tel_times;
	private EditText edittext_order_times;
	private CheckBox checkbox_imgtext;
	
	
	private EditText edit_service_content;
    private CheckBox checkbox_use_recommend;
    private TextView tv_use_recommend;
    
    /**
     * Period slot from 0 to 3, set by setIndex; it is read by resetContent and getSelectData.
     */
    private int mIndex;
	private SugerSettingBean mBean;
	/**
	 * Becomes true after the first initData, so later onViewCreated passes over the reused view
	 * keep the user's checkbox and text instead of restoring the defaults.
	 */
	private boolean mDefaultsSet;
    
	@Override
	public void initTitle() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A view can have only one parent, so the kept view is detached from its old container
		// before it is returned.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.fragment_control_suger_setting, null);
		ViewGroup parent = (ViewGroup) convertView.getParent();
		if (parent != null) {
			parent.removeView(convertView);
		}
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initView() {
		edittext_price = (EditText) convertView.findViewById(R.id.edittext_price);
		edittext_tel_times = (EditText) convertView.findViewById(R.id.edittext_tel_times);
		edittext_order_times = (EditText) convertView.findViewById(R.id.edittext_order_times);
		checkbox_imgtext = (CheckBox) convertView.findViewById(R.id.checkbox_imgtext);
		edit_service_content = (EditText) convertView.findViewById(R.id.edit_service_content);
		checkbox_use_recommend = (CheckBox) convertView.findViewById(R.id.checkbox_use_recommend);
		tv_use_recommend = (TextView) convertView.findViewById(R.id.tv_use_recommend);

        if (!mDefaultsSet)
            checkbox_imgtext.setChecked(true);
	}

	@Override
	public void initData() {
		if (!mDefaultsSet) {
			mDefaultsSet = true;
			resetContent(true,"");
		}
	}
	
	@Override
	public void setListener() {
		//图文咨询
		checkbox_imgtext.setOnClickListener(this);
		checkbox_use_recommend.setOnClickListener(this);
		tv_use_recommend.setOnClickListener(this);
	}
	
	/**
	 * Starts true to match the defaults that initData sets, and is flipped by clicks on the
	 * checkbox or its label.
	 */
	private boolean mUseCommend = true;
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.checkbox_use_recommend:
			case R.id.tv_use_recommend:
				// A click on the checkbox flips its own state too, but resetContent then sets it
				// explicitly, so the box always ends up matching mUseCommend.
				if(mUseCommend){
					mUseCommend = false;
				} else {
					mUseCommend = true;
				}
				
		        resetContent(mUseCommend,"");
				break;
		}
	}
	
	/**
	 * Non-empty content wins over isUseCommend: it turns recommend off and shows that text as
	 * editable. Otherwise true locks the editor and loads the recommended text, while false only
	 * unlocks the editor and keeps its current text.
	 */
	private void resetContent(boolean isUseCommend,String content){
		if(!TextUtils.isEmpty(content)){
			mUseCommend = false;
			checkbox_use_recommend.setChecked(false);
	        edit_service_content.setText(content);
	        edit_service_content.setSelection(edit_service_content.getText().length());
	        edit_service_content.setEnabled(true);
	        edit_service_content.setTextColor(Color.parseColor("#444444"));
		} else if(isUseCommend) {
			checkbox_use_recommend.setChecked(true);
	        edit_service_content.setEnabled(false);
	        edit_service_content.setTextColor(Color.parseColor("#999999"));
	        
	        CodeDataBean mCodeDataBean = LoginDataUtil.getInstance().getObject("codedata",CodeDataBean.class);
	        // This stays the text when no code data is stored, when the entry for mIndex is empty,
	        // or when mIndex is outside 0 to 3; mIndex 1 with a non-empty get_$3() shows that
	        // value instead.
	        String serviceContent = this.getString(R.string.consult_hint);
	        if(mCodeDataBean != null && mCodeDataBean.getPubDoctorServicePrivateContent() != null){
	        	CodeDataBean.PubDoctorServicePrivateContentBean mInfo = mCodeDataBean.getPubDoctorServicePrivateContent();
	        	if(mIndex == 0){
	        		if(!TextUtils.isEmpty(mInfo.get_$1())){//一个月
	        			serviceContent = mInfo.get_$1();
	        		}
	        	} else if(mIndex == 1){
	        		if(!TextUtils.isEmpty(mInfo.get_$3())){//一个季度
	        			serviceContent = mInfo.get_$3();
	        		}
	        	}
	        	
	        	if(mIndex == 2){
	        		if(!TextUtils.isEmpty(mInfo.get_$6())){
	        			serviceContent = mInfo.get_$6();
	        		}
	        	}
	        	
	        	if(mIndex == 3){
	        		if(!TextUtils.isEmpty(mInfo.get_$12())){
	        			serviceContent = mInfo.get_$12();
	        		}
	        	}
	        }
	        edit_service_content.setText(serviceContent);
	        edit_service_content.setSelection(edit_service_content.getText().length());
		} else {
			checkbox_use_recommend.setChecked(false);
	        edit_service_content.setEnabled(true);
	        edit_service_content.setTextColor(Color.parseColor("#444444"));
		}
	}
	
	public void setIndex(int index){
		this.mIndex = index;
	}
	
	public void setSelectData(SugerSettingBean packageInfo){
		this.mBean = packageInfo;
		updateView(mBean);
	}
	
	/**
	 * Returns null until initView has run. Empty fields do not overwrite what mBean already holds,
	 * so a cleared price keeps the bean's old price.
	 */
	public SugerSettingBean getSelectData(){
		if(edittext_price == null){
			return null;
		}
		if(mBean == null){
			mBean = new SugerSettingBean();
		}
		
		if(checkEditText(edittext_price)){
			mBean.setPrice(edittext_price.getText().toString());
		}
		
		if(checkEditText(edittext_tel_times)){
			mBean.setAdvicePhone(edittext_tel_times.getText().toString());
		}
		
		if(checkEditText(edittext_order_times)){
			mBean.setAppointmentCount(edittext_order_times.getText().toString());
		}
		
		if(checkbox_imgtext.isChecked()){
			mBean.setAdviceTag(1);
		} else {
			mBean.setAdviceTag(0);
		}
		
		//咨询内容
		mBean.setContent(edit_service_content.getText().toString());
		// Duration per slot: 0 gives 1, 1 gives 3, 2 gives 6, 3 gives 12; any other index leaves
		// the bean's duration as it is.
		if(mIndex == 0){
			mBean.setDuring(1);
		} else if(mIndex == 1){
			mBean.setDuring(3);
		} else if(mIndex == 2){
			mBean.setDuring(6);
		} else if(mIndex == 3){
			mBean.setDuring(12);
		}
		
		return mBean;
	}
	
	private boolean checkEditText(EditText edit){
		if(edit == null || TextUtils.isEmpty(edit.getText())){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Requires a price above zero, then at least one service: image-text checked, or a phone or
	 * appointment count above zero. Price 50, box unchecked, phone empty and appointments 2
	 * passes; price 0 shows the price toast.
	 */
	public boolean checkData(){
		String mTel = edittext_tel_times.getText().toString();
		String mOrder = edittext_order_times.getText().toString();
		
		if(checkEditText(edittext_price) && Integer.parseInt(edittext_price.getText().toString())>0){
			if(checkbox_imgtext.isChecked() || (!TextUtils.isEmpty(mTel) && Integer.parseInt(mTel)>0) ||  (!TextUtils.isEmpty(mOrder) && Integer.parseInt(mOrder)>0)){
				
			} else {
				ToastUtil.showToast(this.getString(R.string.consult_no_content));
				return false;
			}
		} else {
			ToastUtil.showToast(this.getString(R.string.consult_price_not_zero));
			return false;
		}
		
		return true;
	}

	/**
	 * Reads the widgets directly, so setSelectData works only once the view exists. Null or "0"
	 * values leave the field as it is.
	 */
	private void updateView(SugerSettingBean mBean){
		if(mBean == null){
			return;
		}

		if(mBean.getPrice() != null && !"0".equals(mBean.getPrice())){
			edittext_price.setText(mBean.getPrice());
			if(!TextUtils.isEmpty(mBean.getPrice()))
				edittext_price.setSelection(edittext_price.getText().length());
		}

		if(mBean.getAdvicePhone() != null && !"0".equals(mBean.getAdvicePhone())){
			edittext_tel_times.setText(mBean.getAdvicePhone());
		}

		//预约咨询次数
		if(mBean.getAppointmentCount() != null && !"0".equals(mBean.getAppointmentCount())){
			edittext_order_times.setText(mBean.getAppointmentCount());
		}

		//图文咨询
		if(mBean.getAdviceTag() == 1){
			checkbox_imgtext.setChecked(true);
		} else {
			checkbox_imgtext.setChecked(false);
		}

		// A bean with no stored text reopens in recommend mode.
		if(!TextUtils.isEmpty(mBean.getContent())){
			resetContent(false,mBean.getContent());
		} else {
			resetContent(true,"");
		}
	}
}

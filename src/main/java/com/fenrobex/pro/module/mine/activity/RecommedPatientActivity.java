/*
 * Lets the doctor collect phone numbers, typed or picked from contacts, and send them a
 * recommendation either through the server or through the device's SMS app. Numbers live in
 * mobileList, and each has a removable row in linear_phone. Once six rows exist, the input area is
 * swapped for a compact button bar; dropping back to five restores it. Both send paths check input
 * with checkInfo, record the choice in sendByServer and post one request under tag 60202. On the
 * response, the SMS path opens a prefilled message to all numbers, the server path shows the
 * server message and opens the records screen, and the rows are reset.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.ContactBean;
import com.fenrobex.pro.common.constant.RequestCode;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.home.activity.ContactActivity;
import com.fenrobex.pro.module.home.request.AddRecomentRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

public class RecommedPatientActivity extends BaseActivity {

    LinearLayout _linearlayout;
    private EditText et_mobile;
    /**
     * Created on the first add or contact pick. It holds each number once, in the order added, and
     * is sent whole in the request.
     */
    private List<String> mobileList;
    private Button ibtn_add;
    private LinearLayout linear_phone;
    private Button btn_server,btn_sms;
    /**
     * Set just before each send, so the shared response handler knows which path was taken.
     */
    private boolean sendByServer;
    private int voucherId;
    LinearLayout bar_linearlayout;
    Button recommend_btnbar_server;
    Button recommend_btnbar_sms;
    private ImageView recommend_patient,recommend_doctor,recommend_et_content_ima;
    /**
     * Recipient type toggled by the two icons: 0 after choosing patient, 1 after choosing doctor
     * (the starting value). It is sent in the request and passed on to the records screen.
     */
    int listType=1;
    ImageView introduce_ima;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommed_patient);
        initTitle();
        initView();
        initData();
        setListener();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
    	setTitle(getString(R.string.recommed_title));
        setTitleLeft();
        
        setTitleRight(getString(R.string.mine_contact_title_recommend));
    }

    @Override
    public void initView() {
    	bar_linearlayout=(LinearLayout) findViewById(R.id.bar_linearlayout);
    	recommend_btnbar_server=(Button) findViewById(R.id.recommend_btnbar_server);
    	recommend_btnbar_sms=(Button) findViewById(R.id.recommend_btnbar_sms);
    	introduce_ima=(ImageView) findViewById(R.id.introduce_ima);
    	_linearlayout=(LinearLayout) findViewById(R.id._linearlayout);
    	linear_phone=(LinearLayout) findViewById(R.id.linear_phone);
    	btn_server=(Button) findViewById(R.id.recommend_btn_server);
    	btn_sms=(Button) findViewById(R.id.recommend_btn_sms);
    	ibtn_add=(Button) findViewById(R.id.recommend_btn_add);
    	et_mobile=(EditText) findViewById(R.id.recommend_et_content);
    	recommend_patient=(ImageView) findViewById(R.id.recommend_patient);
    	recommend_doctor= (ImageView) findViewById(R.id.recommend_doctor);
    	recommend_et_content_ima= (ImageView) findViewById(R.id.recommend_et_content_ima);
    	
    }

    @Override
    public void initData() {
    	// Each send button gets a normal and a pressed drawable through ResLoader.
    	ResLoader.setBackgroundDrawable(btn_server, RecommedPatientActivity.this,
				R.drawable.recommed_normal,R.drawable.recommed_pressed, 0);   	
    	ResLoader.setBackgroundDrawable(btn_sms, RecommedPatientActivity.this,
				R.drawable.fast_recommed_normal,R.drawable.fast_recommed_pressed, 0);
    	
        voucherId = getIntent().getIntExtra("voucherId", 0);
    }

    @Override
    public void setListener() {
        btn_server.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        ibtn_add.setOnClickListener(this);
        recommend_et_content_ima.setOnClickListener(this);
        recommend_patient.setOnClickListener(this);
        recommend_doctor.setOnClickListener(this);
        recommend_btnbar_server.setOnClickListener(this);
        recommend_btnbar_sms.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_right:
            skip(MyRecommendRecordsActivity.class, false);
            break;
        
        case R.id.recommend_et_content_ima:
        	// Opens the contact picker; its selection is merged into the list in onActivityResult.
        	skipForResult(ContactActivity.class,null, RequestCode.CONTACT_REQUEST_CODE);
        	break;
        // The bar buttons shown after six numbers act exactly like the main send buttons.
        case R.id.recommend_btnbar_server:
        case R.id.recommend_btn_server:
        	if(checkInfo()){
                sendByServer = true;
                requestAddRecommend();
        	}
		break;
        	
        case R.id.recommend_btnbar_sms:
        case R.id.recommend_btn_sms:
        	if(checkInfo()){
                sendByServer = false;
               requestAddRecommend();
            }
			break;
        case R.id.recommend_btn_add:
        	// Adding first checks the typed number's format, then rejects duplicates, each with
        	// its own toast, before adding both the list entry and its row.
        	if(mobileList==null){
        		mobileList=new ArrayList<String>();
        	}
        	String mobile=et_mobile.getText().toString().trim();
        	if(!StringUtil.checkPhoneNumber(mobile)){
        		ToastUtil.showToast(getString(R.string.check_login_phone));
        		break;
        	}     		
        	if(mobileList.contains(mobile)){
        		ToastUtil.showToast(getString(R.string.check_recommend_phone_exist));
        		break;
        	}
        	mobileList.add(mobile);
        	linear_phone.addView(generateMobileLayout(mobile));
        	// At six or more rows the input area is hidden and the button bar takes over, e.g.
        	// adding the sixth number makes the switch.
        	if(linear_phone.getChildCount()>=6){
        		_linearlayout.setVisibility(View.GONE);
           	bar_linearlayout.setVisibility(View.VISIBLE);
        	}
        	// The field is cleared only after a successful add, so a rejected number stays there
        	// for correction.
        	et_mobile.setText("");
        	break;
        	
		case R.id.recommend_patient:
			// Each icon acts only when the other type is current, so repeated taps on the selected
			// icon do nothing.
			if(listType==1){
				
				   recommend_patient.setBackgroundResource(R.drawable.recommend_red_patient);
				   recommend_doctor.setBackgroundResource(R.drawable.recommend_doctor);
				   introduce_ima.setBackgroundResource(R.drawable.introduce_imagerecommend_patient);
				   listType=0;
			}
			break;
		case R.id.recommend_doctor:
			if(listType==0){
				   recommend_doctor.setBackgroundResource(R.drawable.recommend_red_doctor);
				   recommend_patient.setBackgroundResource(R.drawable.recommend_patient);
				   
				   introduce_ima.setBackgroundResource(R.drawable.introduce_imagerecommend_doctor);
				   listType=1;
			}
			break;
        default:
            break;
        }
    }

    private boolean checkInfo() {
        // Sending needs at least one added number; a number still typed in the field but not added
        // does not count. The toast shown depends on whether the field is empty.
        boolean input = TextUtils.isEmpty(et_mobile.getText().toString().trim());
        if(mobileList == null||mobileList.size()==0){
            if(input){
                ToastUtil.showToast(getString(R.string.check_login_phone));
            }else{
                ToastUtil.showToast(getString(R.string.mine_recommends_toast));
            }
            return false;
        }else{
            return true;
        }
    }
    

    @Override
    public <T> void onSuccessCallBack(T response, String TAG) {
        super.onSuccessCallBack(response, TAG);
        if (TAG.endsWith(String.valueOf(60202))) {
        	
        	if(!sendByServer){
        	
            // The SMS path joins the numbers with commas, e.g. [a, b] builds "a,b,", the trailing
            // comma is cut to give "a,b", and the result goes to the SMS app.
            StringBuffer buffer=new StringBuffer();
            for(int index=0;index<mobileList.size();index++){
            	buffer.append(mobileList.get(index));
            	buffer.append(",");
        	}
           String phonenumbers=buffer.toString();
           if(phonenumbers.endsWith(",")){
        	   phonenumbers=phonenumbers.substring(0, phonenumbers.lastIndexOf(","));
           }
           
            sendMessage(phonenumbers);
        	}else{
        	ToastUtil.showToast(((CommonResponseBean)response).getErrMsg());
        	}
        	
        	// Cleared after either path, so the next send starts from an empty list.
        	mobileList.clear();
    }
        
        // These steps run after the tag check, so any success response reaches them; the records
        // screen receives listType under the key "int".
        if(sendByServer){
        	Bundle bundle = new Bundle();
			bundle.putInt("int", listType);
        skip(MyRecommendRecordsActivity.class, bundle,false);
        }
       // Rows are removed and the input area is restored to match the cleared list.
       linear_phone.removeAllViews();
       _linearlayout.setVisibility(View.VISIBLE);
       bar_linearlayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailureCallBack(String TAG, String msg) {
        super.onFailureCallBack(TAG, msg);
    }

    private void requestAddRecommend() {
        int smsIsSend = 0;
        /** 0为通过服务器发送短信，1为不通过服务器发送短信 */
        if (sendByServer) {
            smsIsSend = 0;
        } else {
            smsIsSend = 1;
        }
        // The request carries the doctor id, the whole mobileList, the send mode and listType. It
        // goes straight to requestPostBase with the 60202 callback.
        AddRecomentRequestBean bean = new AddRecomentRequestBean(60202,
                GlobalConfig.getDoctorId(), 0, mobileList, smsIsSend,listType);
        RestAdapterUtils.getRestAPI(
                BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(60202, CommonResponseBean.class));
    }
    

    private void sendMessage(String phones){
        // An smsto: URI with comma-separated numbers addresses them all in one message, whose body
        // is the recommend URL from DataModule.
        Uri uri = Uri.parse("smsto:"+phones);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", DataModule.getInstance().getRecommendUrl());
        startActivity(intent);
    }
    /**
     * Each row keeps its own number, so its delete button removes exactly that row and that
     * number. Falling to five or fewer rows brings the input area back.
     */
    private LinearLayout generateMobileLayout(final String mobile){
    	final LinearLayout layout=(LinearLayout) LayoutInflater.from(RecommedPatientActivity.this).inflate(R.layout.layout_add_phone, null);
    	TextView tv=(TextView) layout.findViewById(R.id.tv_num);
    	ImageButton ibtn=(ImageButton) layout.findViewById(R.id.ibtn_delete);
    	tv.setText(mobile);
    	ibtn.setOnClickListener(new View.OnClickListener() {
    		 
			@Override
			public void onClick(View v) {
				linear_phone.removeView(layout);
            	mobileList.remove(mobile);
            	if(linear_phone.getChildCount()<=5){
            		_linearlayout.setVisibility(View.VISIBLE);
                	bar_linearlayout.setVisibility(View.GONE);
            	}
			}
		});
    	return layout;
    }
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns before the intent data is read.
		if (resultCode == RESULT_CANCELED)
			return;
		// Contacts come back as a serializable list inside a bundle under "data". A number already
		// in the list is skipped with a toast.
		if(requestCode==RequestCode.CONTACT_REQUEST_CODE){
		Bundle b = data.getBundleExtra("data");	
		if(mobileList==null){
    		mobileList=new ArrayList<String>();
    	}
		List<ContactBean> contactBean = (List<ContactBean>) b.getSerializable("data");
					if(contactBean!=null&&contactBean.size()>0){
						for(int index=0;index<contactBean.size();index++){
							if(mobileList.contains(contactBean.get(index).getMobile())){
								ToastUtil.showToast(getString(R.string.check_recommend_phone_alreadyin));
							}else{
							// Only numbers that pass the format check are added to the list,
							// each with a visible row so it can be deleted from the screen.
							if(StringUtil.checkPhoneNumber(contactBean.get(index).getMobile())){
								mobileList.add(contactBean.get(index).getMobile());
								linear_phone.addView(generateMobileLayout(contactBean.get(index).getMobile()));
								// Same six-row switch as a manual add, checked after each number,
								// so a large pick flips it as soon as the sixth row appears.
								if(linear_phone.getChildCount()>=6){
					        		_linearlayout.setVisibility(View.GONE);
					           	bar_linearlayout.setVisibility(View.VISIBLE);
								
					        	}
							
							}
						}}
					
					
    	
    	}
		}
    }
}

/*
 * Lets the user pick who may see a work-diary entry from four rows. It shows a check icon on only
 * the tapped row and remembers a numeric code for that row. The title's finish button returns the
 * code to the caller as the key_passnumber extra with RESULT_OK and closes the screen.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;

/**
 * 工作档案-日志权限
 */
public class DiaryPlaceJurisdictionActivity extends BaseActivity {
	private ImageView ima_public,ima_patient,ima_doctor,ima_myself;
	private RelativeLayout relaitive_public,relaitive_patient,relaitive_doctor,relaitive_myself;
	/**
	 * Selected code. It starts at 1, the same value the public row sets, so finishing without
	 * tapping any row returns 1.
	 */
	private int key_passnumber=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jurisdiction);
		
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
		setTitleLeft();
		setTitle(getString(R.string.mine_write_workdiary));
		setTitleRight(getString(R.string.basic_finish));
	}
	
	@Override
	public void initView() {
		relaitive_public=(RelativeLayout)findViewById(R.id.relaitive_public);
		relaitive_patient=(RelativeLayout)findViewById(R.id.relaitive_patient);
		relaitive_doctor=(RelativeLayout)findViewById(R.id.relaitive_doctor);
		relaitive_myself=(RelativeLayout)findViewById(R.id.relaitive_myself);
	    ima_public=(ImageView)findViewById(R.id.ima_public);
	    ima_patient=(ImageView)findViewById(R.id.ima_patient);
	    ima_doctor=(ImageView)findViewById(R.id.ima_doctor);
	    ima_myself=(ImageView)findViewById(R.id.ima_myself);
		
	}
	
	@Override
	public void setListener() {
		relaitive_public.setOnClickListener(this);
		relaitive_patient.setOnClickListener(this);
		relaitive_myself.setOnClickListener(this);
		relaitive_doctor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each row hides the other three icons so only one check shows. The codes are public 1,
		// patient 2, myself 3 and doctor 4, so the codes for doctor and myself do not follow the
		// order the rows are handled in here.
		case R.id.relaitive_public:
			ima_public.setVisibility(View.VISIBLE);
			ima_patient.setVisibility(View.INVISIBLE);
			ima_myself.setVisibility(View.INVISIBLE);
			ima_doctor.setVisibility(View.INVISIBLE);
			key_passnumber=1;
			break;
		case R.id.relaitive_patient:
			ima_public.setVisibility(View.INVISIBLE);
			ima_patient.setVisibility(View.VISIBLE);
			ima_myself.setVisibility(View.INVISIBLE);
			ima_doctor.setVisibility(View.INVISIBLE);
			key_passnumber=2;
			break;
		case R.id.relaitive_doctor:
			ima_public.setVisibility(View.INVISIBLE);
			ima_patient.setVisibility(View.INVISIBLE);
			ima_doctor.setVisibility(View.VISIBLE);
			ima_myself.setVisibility(View.INVISIBLE);
			key_passnumber=4;
			break;
		case R.id.relaitive_myself:
			ima_public.setVisibility(View.INVISIBLE);
			ima_patient.setVisibility(View.INVISIBLE);
			ima_myself.setVisibility(View.VISIBLE);
			ima_doctor.setVisibility(View.INVISIBLE);
			key_passnumber=3;
			break;
		// The result is set before finish so the current code is delivered to the caller when this
		// screen closes.
		case R.id.btn_right:
			Intent intent=new Intent();
			intent.putExtra("key_passnumber", key_passnumber);
			setResult(RESULT_OK,intent );
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void initData() {
	}
}

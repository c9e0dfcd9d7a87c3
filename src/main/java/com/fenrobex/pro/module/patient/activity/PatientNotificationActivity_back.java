/*
 * Lets the user pick one of two preset notices with radio buttons and edit the text before sending
 * it back. Checking a button copies its label, minus the first five characters, into the edit
 * text. Confirm returns that text as the activity result, in the same layout as
 * PatientNotificationActivity, and closes the screen.
 */
package com.fenrobex.pro.module.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;

public class PatientNotificationActivity_back extends BaseActivity {

	public static final String KEY_NOTIFICATION_CONTENT = "KEY_NOTIFICATION_CONTENT";
	private RadioButton rbRetureVisit, rbMedication;
	private EditText etxMessageContent;
	private Button btnConfirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_patient_notification_back);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnConfirm:
			Intent intent1 = getIntent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", etxMessageContent.getText().toString());
			intent1.putExtra("data", bundle);
			// The result shape matches PatientNotificationActivity: a String under "data" in a
			// Bundle, itself stored under "data".
			setResult(RESULT_OK, intent1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.send_group_notification));
	}

	@Override
	public void initView() {
		rbRetureVisit = (RadioButton) findViewById(R.id.rbRetureVisit);
		rbMedication = (RadioButton) findViewById(R.id.rbMedication);
		etxMessageContent = (EditText) findViewById(R.id.etxMessageContent);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
	}

	@Override
	public void initData() {
		// Listeners are attached later in setListener, so this check fires none of them; the text
		// is therefore filled in explicitly on the next line.
		rbRetureVisit.setChecked(true);
		// substring(5) drops the first five characters of the label, so "ABCDEFG" becomes "FG"; a
		// label shorter than five characters throws StringIndexOutOfBoundsException.
		etxMessageContent.setText(rbRetureVisit.getText().toString().substring(5));
	}

	@Override
	public void setListener() {
		rbRetureVisit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener also fires when the button is unchecked; the guard lets only the
				// newly checked button write its text.
				if (isChecked) {
					etxMessageContent.setText(rbRetureVisit.getText().toString().substring(5));
				}
			}
		});

		rbMedication.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					etxMessageContent.setText(rbMedication.getText().toString().substring(5));
				}
			}
		});

		btnConfirm.setOnClickListener(this);
	}

}

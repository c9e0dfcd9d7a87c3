/*
 * Estimates a filtration rate from a blood value and an age entered by the user, applies a sex
 * factor chosen in a spinner, and shows the formatted result. The spinner listener writes isMan,
 * and onClick reads it on each press. Text is replaced only when both inputs parse; otherwise the
 * last shown value stays.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.calculate.util.CalculateUtil;

/**
 * 肾小球滤过率计算
 */
public class KidneyActivity extends BaseActivity {

	private EditText et_age;
	private EditText et_blood_eliminate;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private Button btn_calculate;
	private String value;
	private TextView tv_value;
	/**
	 * Starts true to match the spinner's first entry, so a press before any selection callback
	 * still uses the male formula.
	 */
	private boolean isMan = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_kidney);
		// initView must run before setListener, because setListener registers on btn_calculate,
		// which is only assigned in initView.
		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.small_tools_kidney));
	}

	@Override
	public void initView() {
		et_age = (EditText) findViewById(R.id.et_age);
		et_blood_eliminate = (EditText) findViewById(R.id.et_blood_eliminate);
		btn_calculate = (Button) findViewById(R.id.btn_calculate_blood_eliminate);
		tv_value = (TextView) findViewById(R.id.tv_blood_eliminate_value);
		tv_value.setText(getString(R.string.small_tools_kidney_calculate_value, "0"));
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter = new ArrayAdapter<String>(KidneyActivity.this,
				R.layout.weight_spinner_item, R.id.tv_spinner);
		adapter.setDropDownViewResource(R.layout.weight_dropdown_spinner_item);
		// The order of these adds fixes the positions read in onItemSelected: 0 is male, 1 is
		// female.
		adapter.add(getString(R.string.man));
		adapter.add(getString(R.string.woman));
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (position == 0) {
					isMan = true;
				} else if (position == 1) {
					isMan = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void setListener() {
		btn_calculate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// BaseActivity's own click handling runs first; this switch reacts only to the calculate
		// button.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_calculate_blood_eliminate:
			String blood = et_blood_eliminate.getText().toString().trim();
			String age = et_age.getText().toString().trim();
			// Both fields must be non-empty and numeric, otherwise the previous result stays.
			if (!TextUtils.isEmpty(blood) && !TextUtils.isEmpty(age)) {
				// Both branches share 186 * blood^-1.154 * age^-0.203 * 1.233 (MDRD with the Chinese
				// factor); female adds the factor 0.742. Example: blood 1, age 50 gives
				// 186 * 50^-0.203 * 1.233 ≈ 103.65.
				try {
					// Inputs are not range-checked: Math.pow gives Infinity for a zero blood value
					// and NaN for a negative one, and either goes to the formatter.
					if (isMan) {
						value = CalculateUtil.doubleToString(186 * Math.pow(Double.parseDouble(blood), -1.154)
								* Math.pow(Double.parseDouble(age), -0.203) * 1.233);
					} else {
						value = CalculateUtil.doubleToString(186 * Math.pow(Double.parseDouble(blood), -1.154)
								* Math.pow(Double.parseDouble(age), -0.203) * 1.233 * 0.742);
					}
					tv_value.setText(getString(
							R.string.small_tools_kidney_calculate_value, value));
				} catch (NumberFormatException e) {
					// Leaving before setText keeps the earlier result; return and break behave
					// alike here because nothing follows the switch.
					return;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {

	}

}

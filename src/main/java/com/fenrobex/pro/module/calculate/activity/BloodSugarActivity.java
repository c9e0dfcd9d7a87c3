/*
 * Computes a sodium value adjusted for serum glucose from two text fields and writes it into a
 * formatted result line when the calculate button is pressed. The line shows "0" from initView
 * until a calculation succeeds, and it is replaced only when both fields parse.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.calculate.util.CalculateUtil;

public class BloodSugarActivity extends BaseActivity {

	/**
	 * Last formatted result, set only by a successful calculation.
	 */
	private String value;
	private EditText et_serun_na;
	private EditText et_serum_glucose;
	private Button btn_calculate;
	private TextView tv_value;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bloodsugar);
		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.small_tools_bloodsugar));
	}

	@Override
	public void initView() {
		et_serun_na = (EditText) findViewById(R.id.et_serun_na);
		et_serum_glucose = (EditText) findViewById(R.id.et_serum_glucose);
		btn_calculate = (Button) findViewById(R.id.btn_calculate_bloodsugar);
		tv_value = (TextView) findViewById(R.id.tv_serun_na_value);
		// Uses the same format string as the computed result, so the layout matches before and
		// after a calculation.
		tv_value.setText(getString(R.string.small_tools_bloodsugar_calculate_value, "0"));
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {
		btn_calculate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_calculate_bloodsugar) {
			String naStr = et_serun_na.getText().toString().trim();
			String glucosrStr = et_serum_glucose.getText().toString().trim();

			// Empty input or text that is not a number leaves the last result as it is.
			if (TextUtils.isEmpty(naStr) || TextUtils.isEmpty(glucosrStr)) {
				return;
			}
			try {
				// Adds 0.016 for each unit of glucose above 100 to the sodium input; glucose below
				// 100 lowers it. Example: sodium 135 and glucose 600 give 135 + 500 × 0.016 = 143,
				// which is then formatted by CalculateUtil.doubleToString.
				value = CalculateUtil.doubleToString(Double
						.parseDouble(naStr)
						+ ((Double.parseDouble(glucosrStr) - 100) * 0.016));
				tv_value.setText(getString(R.string.small_tools_bloodsugar_calculate_value, value));
			} catch (NumberFormatException e) {
				return;
			}
		}
	}

}

/*
 * Computes body mass index from a height field and a weight field when tvBmiCalculate is tapped,
 * and writes the number into the etBmi field. Blank, non-numeric or zero-height input leaves etBmi
 * unchanged.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.calculate.util.CalculateUtil;

public class BmiActivity extends BaseActivity {

	private EditText etHeight;
	private EditText etWeight;
	/**
	 * Serves as the output: onClick writes the result here and never reads it.
	 */
	private EditText etBmi;
	private TextView tvBmiCalculate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bmi);

		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.small_tools_bmi));
	}

	@Override
	public void initView() {
		this.etHeight = (EditText) findViewById(R.id.etHeight);
		this.etWeight = (EditText) findViewById(R.id.etWeight);
		this.etBmi = (EditText) findViewById(R.id.etBmi);
		this.tvBmiCalculate = (TextView) findViewById(R.id.tvBmiCalculate);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {
		this.tvBmiCalculate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tvBmiCalculate) {
			String hei = this.etHeight.getText().toString().trim();
			String wei = this.etWeight.getText().toString().trim();

			// If either field is blank, nothing is calculated and etBmi keeps its text.
			if (TextUtils.isEmpty(hei) || TextUtils.isEmpty(wei)) {
				return;
			}

			// A zero height would divide by zero and give Infinity, so no result is shown;
			// non-numeric text leaves the previous result as well.
			try {
				if (Double.parseDouble(hei) == 0) {
					return;
				}

				// Height is divided by 100 before it is squared. Example: weight 70 and height 175
				// give 70 / 1.75² = 70 / 3.0625 ≈ 22.86 before formatting.
				Double bmiDouble = Double.parseDouble(wei)
						/ Math.pow((Double.parseDouble(hei)) / 100, 2);
				etBmi.setText(CalculateUtil.doubleToString(bmiDouble));
			} catch (NumberFormatException e) {
				return;
			}
		}
	}

}

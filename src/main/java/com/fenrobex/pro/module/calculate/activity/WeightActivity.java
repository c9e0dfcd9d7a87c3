/*
 * Estimates a standard weight from height, using a male or female formula chosen in a spinner, and
 * shows the formatted figure. The spinner listener sets isMan and onClick reads it on each press,
 * so the result follows the selection at the time of the press rather than when the selection
 * changes.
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
 * 标准体重计算
 */
public class WeightActivity extends BaseActivity {

	private EditText et_age;
	private EditText et_height;
	private Spinner spinner;

	private ArrayAdapter<String> adapter;

	private Button btn_calculate;
	private String value;
	private TextView tv_value;
	/**
	 * Defaults to true, matching spinner position 0, so the male formula applies before any
	 * selection callback.
	 */
	private boolean isMan = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_weight);
		// initView comes before setListener because the click listener is attached to
		// btn_calculate, which is found there.
		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.small_tools_weight));
	}

	@Override
	public void initView() {
		et_age = (EditText) findViewById(R.id.et_age);
		et_height = (EditText) findViewById(R.id.et_height);
		btn_calculate = (Button) findViewById(R.id.btn_calculate_weight);
		tv_value = (TextView) findViewById(R.id.tv_weight_value);
		tv_value.setText(getString(R.string.small_tools_weight_calculate_vaule, "0"));
		spinner = (Spinner) findViewById(R.id.spinner);
		adapter = new ArrayAdapter<String>(WeightActivity.this,
				R.layout.weight_spinner_item, R.id.tv_spinner);
		adapter.setDropDownViewResource(R.layout.weight_dropdown_spinner_item);
		// The order of these adds sets the positions mapped in onItemSelected: 0 is male, 1 is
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
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_calculate_weight:
			String height = et_height.getText().toString().trim();
			// Only an empty height skips the calculation. No range is checked, so heights below 80
			// for male or 70 for female produce a negative value.
			if (!TextUtils.isEmpty(height)) {
				// Male: (height - 80) * 0.7, e.g. 170 cm gives 63. Female: (height - 70) * 0.6,
				// e.g. 160 cm gives 54. Non-numeric input leaves the previous result.
				try {
					if (isMan) {
						value = CalculateUtil.doubleToString((Double.parseDouble(height)-80)*(0.7));
					} else {
						value = CalculateUtil.doubleToString((Double.parseDouble(height)-70)*(0.6));
					}
					tv_value.setText(getString(R.string.small_tools_weight_calculate_vaule, value));
				} catch (NumberFormatException e) {
					// Returning before setText keeps the previous result on screen.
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

/*
 * Estimates a body fat percentage from waist and weight, with a constant chosen by the sex picked
 * in a spinner, and labels it with a band chosen by sex, age and percentage. onClick parses the
 * three fields and computes the percentage. It then calls jugdeBodySize, which sets bodySize, and
 * writes both into one result line. isMan is set by the spinner listener and read by onClick and
 * jugdeBodySize. bodySize changes only as a side effect of jugdeBodySize, so that call must come
 * before the text is built.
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

public class BodyFatActivity extends BaseActivity {

	private EditText et_age;
	private EditText et_weight;
	private EditText et_waistline;
	private Button btn_calculate;
	private TextView tv_value;
	private Spinner spinner;
	/**
	 * True for spinner position 0 and false for position 1; it starts true to match the first
	 * entry, the man label.
	 */
	private boolean isMan = true;
	private ArrayAdapter<String> adapter;
	private String value = "";
	/**
	 * Band label written by jugdeBodySize and appended to the result; empty until the first
	 * calculation.
	 */
	private String bodySize = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_body_fat);
		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.small_tools_balance));
	}

	@Override
	public void initView() {
		et_age = (EditText) findViewById(R.id.et_age);
		et_weight = (EditText) findViewById(R.id.et_weight);
		et_waistline = (EditText) findViewById(R.id.et_waistline);
		btn_calculate = (Button) findViewById(R.id.btn_calculate_body_fat);
		tv_value = (TextView) findViewById(R.id.tv_bodu_fat_value);
		tv_value.setText(getString(R.string.small_tools_body_fat_calculate_value, "0"));
		spinner = (Spinner) findViewById(R.id.spinner);

		adapter = new ArrayAdapter<String>(this, R.layout.weight_spinner_item,
				R.id.tv_spinner);
		adapter.setDropDownViewResource(R.layout.weight_dropdown_spinner_item);
		// The order of the entries fixes the mapping in onItemSelected: index 0 is man and index 1
		// is woman.
		adapter.add(getString(R.string.man));
		adapter.add(getString(R.string.woman));

		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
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
	public void initData() {	

	}

	@Override
	public void setListener() {
		btn_calculate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_calculate_body_fat) {
			String weight = et_weight.getText().toString().trim();
			String age = et_age.getText().toString().trim();
			String waistline = et_waistline.getText().toString().trim();
			// Any blank field stops the calculation and keeps the previous result text.
			if (TextUtils.isEmpty(weight) || TextUtils.isEmpty(age)
					|| TextUtils.isEmpty(waistline)) {
				return;
			}

			// Weight is the divisor below; a zero weight would give Infinity or NaN. Non-numeric
			// text leaves the previous result.
			try {
				if (Double.parseDouble(weight) == 0) {
					return;
				}

				if (isMan) {
					// Man: (waist × 0.74 − weight × 0.082 − 44.74) / weight × 100. Waist 90 and
					// weight 70 give (66.6 − 5.74 − 44.74) / 70 × 100 = 16.12 / 70 × 100 ≈ 23.03.
					Double bodyfat = (((Double.parseDouble(waistline) * 0.74) - ((Double
							.parseDouble(weight) * 0.082)) - 44.74))
							/ (Double.parseDouble(weight)) * 100;
					// Age is parsed only here, so a non-numeric age throws before value and
					// bodySize change, and the catch keeps the old result.
					jugdeBodySize(Double.parseDouble(age), bodyfat);
					value = CalculateUtil.doubleToString(bodyfat);
				} else {
					// Woman: the same formula, with 34.89 subtracted in place of 44.74. Waist 80
					// and weight 60 give (59.2 − 4.92 − 34.89) / 60 × 100 = 19.39 / 60 × 100 ≈
					// 32.32.
					Double bodyfat = (((Double.parseDouble(waistline) * 0.74) - ((Double
							.parseDouble(weight) * 0.082)) - 34.89))
							/ (Double.parseDouble(weight)) * 100;
					jugdeBodySize(Double.parseDouble(age), bodyfat);
					value = CalculateUtil.doubleToString(bodyfat);
				}
				// Shows the formatted percentage, a percent sign and the band label on one line.
				tv_value.setText(getString(R.string.small_tools_body_fat_calculate_value, value+"%，"+bodySize));
			} catch (NumberFormatException e) {
				return;
			}
		}
	}

	/**
	 * Picks bodySize from four bands, each closed at its lower bound and open at its upper one;
	 * the cut-offs depend on sex and on whether age is at least 30. A man of 35 at 23.03 falls in
	 * [21, 25) and gets the little-fat label, while at 25 the same value falls in [16, 24) and
	 * gets the standard label. A NaN percentage matches no branch and leaves bodySize unchanged.
	 */
	private void jugdeBodySize(Double age, Double fat) {
		if (isMan) {
			// Cut-offs for men are 14, 21 and 25 from age 30, and 16, 24 and 26 below it.
			if (age >= (double) 30) {// 大于等于30岁标准
				if (fat < (double) 14) {
					bodySize = getString(R.string.small_tools_body_fat_thinnish);
				} else if (fat >= (double) 14 && fat < (double) 21) {
					bodySize = getString(R.string.small_tools_body_fat_standard);
				} else if (fat >= (double) 21 && fat < (double) 25) {
					bodySize = getString(R.string.small_tools_body_fat_little_fat);
				} else if (fat >= (double) 25) {
					bodySize = getString(R.string.small_tools_body_fat_serious);
				}
			} else {// 小于30岁标准
				if (fat < (double) 16) {
					bodySize = getString(R.string.small_tools_body_fat_thinnish);
				} else if (fat >= (double) 16 && fat < (double) 24) {
					bodySize = getString(R.string.small_tools_body_fat_standard);
				} else if (fat >= (double) 24 && fat < (double) 26) {
					bodySize = getString(R.string.small_tools_body_fat_little_fat);
				} else if (fat >= (double) 26) {
					bodySize = getString(R.string.small_tools_body_fat_serious);
				}
			}

		} else {

			// Cut-offs for women are 16, 25 and 30 from age 30, and 19, 28 and 30 below it, so the
			// woman example of 32.32 gets the serious label at any age.
			if (age >= (double) 30) {// 大于等于30岁标准
				if (fat < (double) 16) {
					bodySize = getString(R.string.small_tools_body_fat_thinnish);
				} else if (fat >= (double) 16 && fat < (double) 25) {
					bodySize = getString(R.string.small_tools_body_fat_standard);
				} else if (fat >= (double) 25 && fat < (double) 30) {
					bodySize = getString(R.string.small_tools_body_fat_little_fat);
				} else if (fat >= (double) 30) {
					bodySize = getString(R.string.small_tools_body_fat_serious);
				}

			} else {// 小于30岁标准
				if (fat < (double) 19) {
					bodySize = getString(R.string.small_tools_body_fat_thinnish);
				} else if (fat >= (double) 19 && fat < (double) 28) {
					bodySize = getString(R.string.small_tools_body_fat_standard);
				} else if (fat >= (double) 28 && fat < (double) 30) {
					bodySize = getString(R.string.small_tools_body_fat_little_fat);
				} else if (fat >= (double) 30) {
					bodySize = getString(R.string.small_tools_body_fat_serious);
				}
			}
		}
	}
}

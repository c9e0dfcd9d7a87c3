/*
 * Works out a daily energy intake from height, weight and one of four labour levels, then splits
 * it into ranges for sugar and protein and a ceiling for fat. The two radio groups act as one
 * four-way choice: each listener clears the other group and stores labourLevel. On a press,
 * onClick parses the inputs, derives BMI and calls calculateDailyHeat, which leaves either a
 * single factor in value or a min/max pair. onClick then scales that by height minus 105 and fills
 * the four placeholders of the result string.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.calculate.util.CalculateUtil;

/**
 * 每日摄入热量计算
 */
public class NutrientActivity extends BaseActivity {

	private EditText etHeight, etWeight;
	private RadioGroup rg_labour_intensity_one, rg_labour_intensity_two;
	private RadioButton rb_bed_rest, rb_light, rb_middle, rb_serious;
	private Button btn_calculate_heat;
	private TextView tv_heat_value;
	/**
	 * Single factor per unit of base weight; zero means the band uses minValue and maxValue
	 * instead. calculateDailyHeat resets and rewrites all three on each press.
	 */
	private double value;
	private double minValue;
	private double maxValue;
	private double totalValue;
	private double minTotalValue;
	private double maxTotalValue;
	/**
	 * 0 is bed rest, 1 light, 2 middle, 3 serious. The default 0 matches rb_bed_rest being checked
	 * in initView, which runs before setListener and so fires no listener.
	 */
	private int labourLevel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nutrient);
		initView();
		initData();
		initTitle();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.small_tools_nutrient));
	}

	@Override
	public void initView() {
		etHeight = (EditText) findViewById(R.id.etHeight);
		etWeight = (EditText) findViewById(R.id.etWeight);
		rg_labour_intensity_one = (RadioGroup) findViewById(R.id.rg_labour_intensity_one);
		rg_labour_intensity_two = (RadioGroup) findViewById(R.id.rg_labour_intensity_two);
		rb_bed_rest = (RadioButton) findViewById(R.id.rb_bed_rest);
		rb_light = (RadioButton) findViewById(R.id.rb_labour_intensity_light);
		rb_middle = (RadioButton) findViewById(R.id.labour_intensity_middle);
		rb_serious = (RadioButton) findViewById(R.id.rb_labour_intensity_serious);
		btn_calculate_heat = (Button) findViewById(R.id.btn_calculate_heat);
		tv_heat_value = (TextView) findViewById(R.id.tv_heat_value);
		tv_heat_value
				.setText(getString(
						R.string.small_tools_daily_heat_calculate_value, "0",
						"0", "0", "0"));
		rb_bed_rest.setChecked(true);
	}

	@Override
	public void setListener() {
		rg_labour_intensity_one
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						// clearCheck on the other group calls that group's listener with no valid
						// id, which falls to default. As a result, labourLevel is set only by the
						// group that was just checked.
						switch (id) {
						case R.id.rb_bed_rest:
							if (rb_bed_rest.isChecked()) {
								rg_labour_intensity_two.clearCheck();
								labourLevel = 0;
							}
							break;
						case R.id.rb_labour_intensity_light:
							if (rb_light.isChecked()) {
								rg_labour_intensity_two.clearCheck();
								labourLevel = 1;
							}
							break;
						default:
							break;
						}
					}
				});
		rg_labour_intensity_two
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						switch (id) {
						case R.id.labour_intensity_middle:
							if (rb_middle.isChecked()) {
								rg_labour_intensity_one.clearCheck();
								labourLevel = 2;
							}
							break;
						case R.id.rb_labour_intensity_serious:
							if (rb_serious.isChecked()) {
								rg_labour_intensity_one.clearCheck();
								labourLevel = 3;
							}
							break;
						default:
							break;
						}
					}
				});
		btn_calculate_heat.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_calculate_heat:
			String height = etHeight.getText().toString().trim();
			String weight = etWeight.getText().toString().trim();
			// Non-numeric text leaves the previous result.
			try {
				// Only the side effect is used: an empty or non-numeric field throws, and the
				// break skips the update. The isEmpty tests below therefore always hold when this
				// passes.
				Double.parseDouble(height);
				Double.parseDouble(weight);
			} catch (NumberFormatException e) {
				break;
			}

			if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(weight)
					&& Double.parseDouble(height) != 0) {
				double baseHeight = Double.parseDouble(height) - 105;
				double bmi = Double.parseDouble(weight)
						/ (Math.pow(Double.parseDouble(height) / 100.0, 2));

				calculateDailyHeat(bmi);

				if (value != 0) {
					// Example: height 170 and weight 65 give a baseHeight of 65 and a BMI of 65 /
					// 2.89 ≈ 22.49, the normal band. At level 1, value is 30, so the total is
					// 1950, sugar 219.375~292.5, protein 48.75~73.125 and fat <= 65.
					totalValue = baseHeight * value;
					double sugarMin = totalValue * 0.45 / 4;
					double sugarMax = totalValue * 0.6 / 4;
					double proteinMin = totalValue * 0.1 / 4;
					double proteinMax = totalValue * 0.15 / 4;
					double fatValue = totalValue * 0.3 / 9;
					String min_max_sugar = CalculateUtil
							.doubleToString(sugarMin)
							+ "~"
							+ CalculateUtil.doubleToString(sugarMax);
					String min_max_protein = CalculateUtil
							.doubleToString(proteinMin)
							+ "~"
							+ CalculateUtil.doubleToString(proteinMax);
					tv_heat_value
							.setText(getString(
									R.string.small_tools_daily_heat_calculate_value,
									CalculateUtil.doubleToString(totalValue),
									min_max_sugar, min_max_protein,
									"<="
											+ CalculateUtil
													.doubleToString(fatValue)));
				} else {
					// 无单一系数时按最小值~最大值范围显示
					minTotalValue = minValue * baseHeight;
					// Lower bounds come from minTotalValue; upper bounds and the fat ceiling come
					// from maxTotalValue. For example, bed rest with a normal BMI and base 65
					// gives a total of 975~1300 and sugar of 109.6875~195.
					maxTotalValue = maxValue * baseHeight;
					double sugarMin = minTotalValue * 0.45 / 4;
					double sugarMax = maxTotalValue * 0.6 / 4;
					double proteinMin = minTotalValue * 0.1 / 4;
					double proteinMax = maxTotalValue * 0.15 / 4;
					double fatValue = maxTotalValue * 0.3 / 9;
					String min_max_value = CalculateUtil
							.doubleToString(minTotalValue)
							+ "~"
							+ CalculateUtil.doubleToString(maxTotalValue);
					String min_max_sugar = CalculateUtil
							.doubleToString(sugarMin)
							+ "~"
							+ CalculateUtil.doubleToString(sugarMax);
					String min_max_protein = CalculateUtil
							.doubleToString(proteinMin)
							+ "~"
							+ CalculateUtil.doubleToString(proteinMax);
					tv_heat_value
							.setText(getString(
									R.string.small_tools_daily_heat_calculate_value,
									min_max_value, min_max_sugar,
									min_max_protein,
									"<="
											+ CalculateUtil
													.doubleToString(fatValue)));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the factor by labourLevel and BMI band (24 and up, 18.5 to under 24, under 18.5).
	 * Bed rest with a normal or low BMI, and light work with a BMI of 24 or more, give ranges;
	 * every other case gives a single value. A labourLevel outside 0..3 leaves all three at zero,
	 * which onClick shows as 0~0.
	 */
	private void calculateDailyHeat(double bmi) {
		minValue = 0;
		maxValue = 0;
		value = 0;
		if (labourLevel == 0) {
			if (bmi >= 24) { // 肥胖
				value = 15;
			} else if (bmi >= 18.5 && bmi < 24) {// 正常
				minValue = 15;
				maxValue = 20;
			} else if (bmi < 18.5) { // 偏瘦
				minValue = 20;
				maxValue = 25;
			}
		} else if (labourLevel == 1) {
			if (bmi >= 24) {
				minValue = 20;
				maxValue = 25;
			} else if (bmi >= 18.5 && bmi < 24) {
				value = 30;
			} else if (bmi < 18.5) {
				value = 35;
			}
		} else if (labourLevel == 2) {
			if (bmi >= 24) {
				value = 30;
			} else if (bmi >= 18.5 && bmi < 24) {
				value = 35;
			} else if (bmi < 18.5) {
				value = 40;
			}
		} else if (labourLevel == 3) {
			if (bmi >= 24) {
				value = 35;
			} else if (bmi >= 18.5 && bmi < 24) {
				value = 40;
			} else if (bmi < 18.5) {
				value = 45;
			}
		}
	}

	@Override
	public void initData() {

	}

}

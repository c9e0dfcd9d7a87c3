/*
 * Screen that multiplies two entered fasting values, divides the product by 22.5 and shows the
 * formatted result in tv_value through a string resource. onClick does all the work when the
 * calculate button is pressed, and value keeps the last result text.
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

public class InsulinActivity extends BaseActivity {

    private EditText et_fasting_blood_glucose;
    private EditText et_fasting_insulin;
    private Button btn_calculate;
    private TextView tv_value;
    /**
     * Null until the first successful calculation; until then the screen shows the "0" set in
     * initView.
     */
    private String value;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insulin);
        // initView must run before setListener, which attaches the click handler to the button
        // that initView finds.
        initView();
        initData();
        initTitle();
        setListener();
    }


    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.small_tools_insulin));
    }

    @Override
    public void initView() {
        et_fasting_blood_glucose = (EditText) findViewById(R.id.et_fasting_blood_glucose);
        et_fasting_insulin = (EditText) findViewById(R.id.et_fasting_insulin);
        btn_calculate = (Button) findViewById(R.id.btn_calculate_insulin);
        tv_value = (TextView) findViewById(R.id.tv_insulin_value);
        tv_value.setText(getString(R.string.small_tools_insulin_calculate_value, "0"));
    }

    @Override
    public void setListener() {
        btn_calculate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_calculate_insulin:
                String glucose = et_fasting_blood_glucose.getText().toString().trim();
                String insulin = et_fasting_insulin.getText().toString().trim();
                // Both fields must be non-empty and numeric, otherwise the previous result stays.
                if (!TextUtils.isEmpty(insulin) && !TextUtils.isEmpty(glucose)) {
                    try {
                        // Example: glucose 5 and insulin 9 give 5 * 9 / 22.5 = 2.0 before
                        // CalculateUtil formats it; a zero entry yields 0 rather than an error,
                        // since 22.5 is the only divisor.
                        value = CalculateUtil.doubleToString(Double.parseDouble(glucose) * Double.parseDouble(insulin) / 22.5);
                        tv_value.setText(getString(R.string.small_tools_insulin_calculate_value, value));
                    } catch (NumberFormatException e) {
                        // Non-numeric input: keep the previous result.
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {

    }
}

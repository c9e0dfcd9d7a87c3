/*
 * Screen that takes age, weight and a third measured value, plus a man or woman choice from a
 * spinner, and shows a computed result when the button is pressed. initView wires the spinner,
 * whose listener only flips the isMan flag. onClick reads the three text fields, evaluates the
 * formula for the current isMan and writes the formatted result into tv_value through a string
 * resource. isMan and value are the only state kept between clicks.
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

public class EliminateActivity extends BaseActivity {

    private ArrayAdapter<String> adapter;

    private EditText et_age;
    private EditText et_weight;
    private EditText et_blood_eliminate;
    private Button btn_calculate;
    private Spinner spinner;


    /**
     * Defaults to the first spinner entry, so the man branch applies even before any selection
     * callback arrives.
     */
    private boolean isMan = true;
    private TextView tv_value;
    /**
     * Holds the last formatted result and is overwritten only on a successful calculation.
     */
    private String value = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_eliminate);
        initView();
        initData();
        initTitle();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.small_tools_eliminate));
    }

    @Override
    public void initView() {
        et_age = (EditText) findViewById(R.id.et_age);
        et_weight = (EditText) findViewById(R.id.et_weight);
        et_blood_eliminate = (EditText) findViewById(R.id.et_blood_eliminate);
        btn_calculate = (Button) findViewById(R.id.btn_calculate_eliminate);
        tv_value = (TextView) findViewById(R.id.tv_eliminate_value);
        // Starts the result line at "0" so the screen shows a value before the first calculation.
        tv_value.setText(getString(R.string.small_tools_eliminate_calculate_vaule, "0"));

        spinner = (Spinner) findViewById(R.id.spinner);
        adapter = new ArrayAdapter<String>(this, R.layout.weight_spinner_item, R.id.tv_spinner);
        adapter.setDropDownViewResource(R.layout.weight_dropdown_spinner_item);
        // Entry order fixes the positions the listener checks: position 0 is man and position 1 is
        // woman.
        adapter.add(getString(R.string.man));
        adapter.add(getString(R.string.woman));
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    isMan = true;
                } else if (position == 1) {
                    isMan = false;
                }
            }

            // Leaving isMan untouched here keeps the last chosen entry for the next calculation.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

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
        int id = view.getId();
        switch (id) {
            case R.id.btn_calculate_eliminate:
                String weight = et_weight.getText().toString().trim();
                String age = et_age.getText().toString().trim();
                String bloodEliminate = et_blood_eliminate.getText().toString().trim();
                // All three inputs must be non-empty after trimming, otherwise the click does
                // nothing.
                if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(bloodEliminate)) {
                    // A zero divisor returns early so the result never shows Infinity or NaN;
                    // non-numeric text is ignored and the previous result stays shown.
                    try {
                        if (Double.parseDouble(bloodEliminate) == 0)
                            return;
                        if (isMan) {
                            // Example: age 40, weight 60 and third field 100 give (140 - 40) * 60
                            // / (100 * 0.8143875127248049), about 73.67, before CalculateUtil
                            // formats it.
                            value = CalculateUtil.doubleToString((140 - Double.parseDouble(age)) * Double.parseDouble(weight) / (Double.parseDouble(bloodEliminate) * 0.8143875127248049));
                        } else {
                            // Same expression scaled by 0.85, so with the inputs above the raw
                            // result drops to about 62.62.
                            value = CalculateUtil.doubleToString((140 - Double.parseDouble(age)) * Double.parseDouble(weight) * 0.85 / (Double.parseDouble(bloodEliminate) * 0.8143875127248049));
                        }
                        tv_value.setText(getString(R.string.small_tools_eliminate_calculate_vaule, value));
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {

    }
}

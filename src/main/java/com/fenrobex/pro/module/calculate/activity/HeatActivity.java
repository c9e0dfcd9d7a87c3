/*
 * Screen with eight category labels where one at a time is shown as selected. initData reads a
 * number from the intent bundle and preselects the matching label. setListener routes clicks from
 * all eight labels to onClick, which sets the selected state on the tapped label and clears it on
 * the other seven. The selected state is all this code changes, and the ImageView is only looked
 * up.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;

public class HeatActivity extends BaseActivity {

    private TextView tv_grain;
    private TextView tv_vegetables;
    private TextView tv_fruits;
    private TextView tv_soybean;
    private TextView tv_milk;
    private TextView tv_meat;
    private TextView tv_nut;
    private TextView tv_grease;
    private ImageView iv_Heat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_heat);
        // initView must run before initData, since initData calls setSelected on the looked-up
        // labels, and setListener likewise needs the label fields filled.
        initView();
        initData();
        initTitle();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.small_tools_heat));
    }

    @Override
    public void initView() {
        tv_grain = (TextView) findViewById(R.id.tv_small_tools_grain);
        tv_vegetables = (TextView) findViewById(R.id.tv_small_tools_vegetables);
        tv_fruits = (TextView) findViewById(R.id.tv_small_tools_fruits);
        tv_soybean = (TextView) findViewById(R.id.tv_small_tools_soybean);
        tv_milk = (TextView) findViewById(R.id.tv_small_tools_milk);
        tv_meat = (TextView) findViewById(R.id.tv_small_tools_meat);
        tv_nut = (TextView) findViewById(R.id.tv_small_tools_nut);
        tv_grease = (TextView) findViewById(R.id.tv_small_tools_grease);
        iv_Heat = (ImageView) findViewById(R.id.iv_Heat);
    }

    /**
     * Category number from the intent; stays 0 without a bundle, and then no label starts
     * selected.
     */
    private int id;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            // When a bundle is present it must carry an integer under "id", since the value is
            // unboxed to int.
            id = (int) bundle.getSerializable("id");
        }
        // Numbers map 1 grain, 2 vegetables, 3 fruits, 4 soybean, 5 milk, 6 meat, 7 nut, 8 grease;
        // any other value leaves every label unselected.
        if (id == 1) {
            tv_grain.setSelected(true);
        } else if (id == 2) {
            tv_vegetables.setSelected(true);
        } else if (id == 3) {
            tv_fruits.setSelected(true);
        } else if (id == 4) {
            tv_soybean.setSelected(true);
        } else if (id == 5) {
            tv_milk.setSelected(true);
        } else if (id == 6) {
            tv_meat.setSelected(true);
        } else if (id == 7) {
            tv_nut.setSelected(true);
        } else if (id == 8) {
            tv_grease.setSelected(true);
        }

    }

    @Override
    public void setListener() {
        // All eight labels share this activity as listener, so onClick needs a case for each of
        // their ids.
        tv_grain.setOnClickListener(this);
        tv_vegetables.setOnClickListener(this);
        tv_fruits.setOnClickListener(this);
        tv_soybean.setOnClickListener(this);
        tv_milk.setOnClickListener(this);
        tv_meat.setOnClickListener(this);
        tv_nut.setOnClickListener(this);
        tv_grease.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case sets all eight labels explicitly, so the result does not depend on which label
        // was selected before; adding a label means adding it to every case as well as to
        // initView, initData and setListener.
        switch (v.getId()) {
            // Cases follow id-name order, not the numbering used in initData; fruits here is
            // number 3 there.
            case R.id.tv_small_tools_fruits:
                tv_grain.setSelected(false);
                tv_vegetables.setSelected(false);
                tv_fruits.setSelected(true);
                tv_soybean.setSelected(false);
                tv_milk.setSelected(false);
                tv_meat.setSelected(false);
                tv_nut.setSelected(false);
                tv_grease.setSelected(false);
                break;
            case R.id.tv_small_tools_grain:
                tv_grain.setSelected(true);
                tv_vegetables.setSelected(false);
                tv_fruits.setSelected(false);
                tv_soybean.setSelected(false);
                tv_milk.setSelected(false);
                tv_meat.setSelected(false);
                tv_nut.setSelected(false);
                tv_grease.setSelected(false);
                break;
            case R.id.tv_small_tools_grease:
                tv_grain.setSelected(false);
                tv_vegetables.setSelected(false);
                tv_fruits.setSelected(false);
                tv_soybean.setSelected(false);
                tv_milk.setSelected(false);
                tv_meat.setSelected(false);
                tv_nut.setSelected(false);
                tv_grease.setSelected(true);
                break;
            case R.id.tv_small_tools_meat:
                tv_grain.setSelected(false);
                tv_vegetables.setSelected(false);
                tv_fruits.setSelected(false);
                tv_soybean.setSelected(false);
                tv_milk.setSelected(false);
                tv_meat.setSelected(true);
                tv_nut.setSelected(false);
                tv_grease.setSelected(false);
                break;
            case R.id.tv_small_tools_milk:
                tv_grain.setSelected(false);
                tv_vegetables.setSelected(false);
                tv_fruits.setSelected(false);
                tv_soybean.setSelected(false);
                tv_milk.setSelected(true);
                tv_meat.setSelected(false);
                tv_nut.setSelected(false);
                tv_grease.setSelected(false);
                break;
            case R.id.tv_small_tools_nut:
                tv_grain.setSelected(false);
                tv_vegetables.setSelected(false);
                tv_fruits.setSelected(false);
                tv_soybean.setSelected(false);
                tv_milk.setSelected(false);
                tv_meat.setSelected(false);
                tv_nut.setSelected(true);
                tv_grease.setSelected(false);
                break;
            case R.id.tv_small_tools_soybean:
                tv_grain.setSelected(false);
                tv_vegetables.setSelected(false);
                tv_fruits.setSelected(false);
                tv_soybean.setSelected(true);
                tv_milk.setSelected(false);
                tv_meat.setSelected(false);
                tv_nut.setSelected(false);
                tv_grease.setSelected(false);
                break;
            case R.id.tv_small_tools_vegetables:
                tv_grain.setSelected(false);
                tv_vegetables.setSelected(true);
                tv_fruits.setSelected(false);
                tv_soybean.setSelected(false);
                tv_milk.setSelected(false);
                tv_meat.setSelected(false);
                tv_nut.setSelected(false);
                tv_grease.setSelected(false);
                break;
        }
    }
}

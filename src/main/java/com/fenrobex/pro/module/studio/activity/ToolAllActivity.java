/*
 * Shows a menu screen of three query entries that open the drug, food and calculation tool
 * screens.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.calculate.activity.CalculateToolsActivity;
import com.fenrobex.pro.module.drug.activity.DrugActivity;
import com.fenrobex.pro.module.food.activity.FoodActivity;

public class ToolAllActivity extends BaseActivity {
	/**
	 * The three menu rows, whose clicks are all handled by onClick.
	 */
	private LinearLayout linear_yao, linear_food, linear_tool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_all);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		// The title is a literal string here, unlike the other screens, which use string
		// resources.
		setTitle("查询工具");
		setTitleLeft();
	}

	@Override
	public void initView() {
		linear_yao = (LinearLayout) findViewById(R.id.linear_yao);
		linear_food = (LinearLayout) findViewById(R.id.linear_food);
		linear_tool = (LinearLayout) findViewById(R.id.linear_tool);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {
		linear_yao.setOnClickListener(this);
		linear_food.setOnClickListener(this);
		linear_tool.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each row id opens its own screen; clicks from any other id, apart from what
		// super.onClick does with them, change nothing.
		switch (v.getId()) {
		case R.id.linear_yao:// 药品查询
			skip(DrugActivity.class, false);
			break;
		case R.id.linear_food:// 食物查询
			skip(FoodActivity.class, false);
			break;
		case R.id.linear_tool:// 工具查询
			skip(CalculateToolsActivity.class, false);
			break;
		}
	}

}

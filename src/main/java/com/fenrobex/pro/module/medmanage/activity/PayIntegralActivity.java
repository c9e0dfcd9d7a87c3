package com.fenrobex.pro.module.medmanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;

/**
 * 积分充值: shows the enterprise account's points balance (the "point" int of the "data" bundle)
 * and takes the amount to recharge. No payment channel is available in this app, so a recharge
 * is never completed here: the screen says so and the balance is left unchanged (no result is
 * set for the caller).
 */
public class PayIntegralActivity extends BaseActivity {

	private ImageView img_left;
	private TextView title_center_txt;
	private TextView tv_integral_num;
	private EditText et_num;
	private Button btn_pay;
	private int point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_integral);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		img_left = (ImageView) findViewById(R.id.img_left);
		title_center_txt = (TextView) findViewById(R.id.title_center_txt);
		title_center_txt.setText(getString(R.string.med_pay_integral_title));
	}

	@Override
	public void initView() {
		tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);
		et_num = (EditText) findViewById(R.id.et_num);
		btn_pay = (Button) findViewById(R.id.btn_pay);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			point = bundle.getInt("point");
		}
		tv_integral_num.setText(point + "");
	}

	@Override
	public void setListener() {
		img_left.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_left:
				this.finish();
				break;
			case R.id.btn_pay:
				payIntegral();
				break;
		}
	}

	/**
	 * 充值积分
	 */
	private void payIntegral() {
		int amount = StringUtil.StrTrimInt(et_num.getText().toString());
		if (amount <= 0) {
			ToastUtil.showToast("请输入充值积分数");
			return;
		}
		// Nothing is paid, so nothing is credited.
		ToastUtil.showToast("暂不支持在线充值");
	}
}

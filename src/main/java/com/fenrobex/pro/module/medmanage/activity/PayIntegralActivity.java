/*
 * Runs as a small state machine over orderId and paid: no order (orderId null), an order opened
 * and awaiting WeChat (orderId set, paid false), and paid (paid true). onCreate wires the views,
 * reads the starting balance, binds the WeChat API and registers the local broadcast receiver;
 * onDestroy undoes the receiver and the callbacks. Network answers come back through
 * onSuccessCallBack, split by whether the tag ends in 10303 or 10301.
 */
package com.fenrobex.pro.module.medmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.medmanage.response.CashRechargeResponseBean;
import com.fenrobex.pro.module.mine.request.CashRechargeRequestBean;
import com.fenrobex.pro.module.mine.response.IntegralBalanceResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 积分充值: shows the enterprise account's points balance (the "point" int of the "data" bundle)
 * and recharges points by WeChat Pay, one yuan per point. Paying opens a recharge order on the
 * server (10303, CashRechargeRequestBean purpose 1) and hands the pay request its answer carries to
 * WeChat; the server credits the points only once the payment service reports the order paid.
 * When WeChat answers (onResp, or WXPayEntryActivity's
 * "recevied_wx_pay" broadcast) the screen reloads the balance (10301) and, on success, answers
 * RESULT_OK. Without WeChat nothing is ordered and nothing is credited.
 */
public class PayIntegralActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Action of the local broadcast that also reports a payment; the receiver below routes it to
	 * onPaid, the same path as a successful onResp.
	 */
	private static final String WX_PAY_ACTION = "recevied_wx_pay";
	/** CashRechargeRequestBean purpose: points recharge. */
	private static final int PURPOSE_POINTS = 1;

	private ImageView img_left;
	private TextView title_center_txt;
	private TextView tv_integral_num;
	private TextView tv_pay_amount;
	private TextView tv_pay_result;
	private EditText et_num;
	private Button btn_pay;
	/**
	 * Balance shown in tv_integral_num; it starts from the launch bundle and is replaced by each
	 * 10301 answer.
	 */
	private int point;
	/**
	 * Id of the open recharge order; null means no order awaits an answer, and onPaid ignores
	 * reports while it is null.
	 */
	private String orderId;
	/**
	 * Set on the first payment report; it makes onPaid drop the second of the two reports (onResp
	 * and broadcast), so the balance is reloaded once per order.
	 */
	private boolean paid;
	private IWXAPI wxApi;

	/**
	 * The intent's content is not read: any broadcast with WX_PAY_ACTION counts as a paid report
	 * for the current order.
	 */
	private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onPaid();
		}
	};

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
		tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
		tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
		et_num = (EditText) findViewById(R.id.et_num);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		tv_pay_result.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// Without the bundle, point keeps its default 0, so the balance shows 0 until a reload.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			point = bundle.getInt("point");
		}
		tv_integral_num.setText(point + "");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Registers this screen for WeChat's answer to a payment started here.
		wxApi.handleIntent(getIntent(), this);
		// Registered here and unregistered in onDestroy; keep the two calls paired.
		LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver, new IntentFilter(WX_PAY_ACTION));
	}

	@Override
	public void setListener() {
		img_left.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current so later reads see the newest intent; WeChat then
		// parses that intent for a payment answer.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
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
	 * 充值积分: opens the recharge order when WeChat can take the payment.
	 */
	private void payIntegral() {
		// A second tap while an order awaits its answer does nothing, so at most one unpaid order
		// is open at a time.
		if (orderId != null && !paid) {
			return; // waiting for WeChat's answer
		}
		int amount = StringUtil.StrTrimInt(et_num.getText().toString());
		if (amount <= 0) {
			ToastUtil.showToast("请输入充值积分数");
			return;
		}
		// One point costs one yuan, so for example 50 typed gives the label 需支付：￥50.00.
		tv_pay_amount.setText("需支付：￥" + amount + ".00");
		// Checked before any request, so when WeChat is missing the amount label changes but no
		// order is opened.
		if (!wxApi.isWXAppInstalled()) {
			showResult("未安装微信，充值未支付");
			return;
		}
		// paid is cleared before ordering, so onPaid accepts the next report once the new orderId
		// is stored.
		paid = false;
		CashRechargeRequestBean bean = new CashRechargeRequestBean(10303, amount, PURPOSE_POINTS);
		bean.setDoctorId(GlobalConfig.getDoctorId());
		// The answer comes back through onSuccessCallBack with a tag ending in 10303.
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(10303, CashRechargeResponseBean.class));
	}

	private void requestBalance() {
		// Asks for the doctor's current points; the answer arrives in onSuccessCallBack under a
		// tag ending in 10301 and replaces point and the shown balance.
		CommonRequestBean bean = new CommonRequestBean(10301, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(10301, IntegralBalanceResponseBean.class));
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		MyUtil.showLog("支付", resp.errCode + " " + resp.errStr);
		// Only ERR_OK goes to onPaid; any other code drops the order so a new one can be opened,
		// showing a cancel message for ERR_USER_CANCEL and a failure message otherwise.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			onPaid();
		} else {
			orderId = null;
			showResult(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
					? getString(R.string.pay_cancel) + "，充值未到账" : "支付失败，充值未到账");
		}
	}

	/** WeChat reports the order paid: the balance the server now holds is shown. */
	private void onPaid() {
		// Runs at most once per order: a report arriving with no open order, or after the first
		// report, is dropped.
		if (orderId == null || paid) {
			return;
		}
		paid = true;
		showResult(getString(R.string.pay_success));
		// The caller receives RESULT_OK once any order on this screen is paid, and later failures
		// do not reset it.
		setResult(RESULT_OK);
		requestBalance();
	}

	private void showResult(String text) {
		tv_pay_result.setVisibility(View.VISIBLE);
		tv_pay_result.setText(text);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String tag) {
		super.onSuccessCallBack(response, tag);
		// Tags are matched by their ending, so each act id must differ as a suffix; 10303 and
		// 10301 do not end alike.
		if (tag.endsWith(String.valueOf(10303))) {
			CashRechargeResponseBean order = (CashRechargeResponseBean) response;
			orderId = order.getOrderId();
			// registerApp runs before every sendReq, so the app is registered with WeChat each
			// time a pay request goes out.
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			// The answer arrives in onResp or as the WXPayEntryActivity broadcast.
			wxApi.sendReq(order.getPayReq());
			showResult("订单" + StringUtil.StrTrim(orderId) + "等待微信支付结果，充值未到账");
		} else if (tag.endsWith(String.valueOf(10301))) {
			point = ((IntegralBalanceResponseBean) response).getPoint();
			tv_integral_num.setText(point + "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
		// Releases the callbacks for both act ids this screen requests, matching the ids passed to
		// getCallBack.
		baseCallBack.onDestroy(10303);
		baseCallBack.onDestroy(10301);
	}
}

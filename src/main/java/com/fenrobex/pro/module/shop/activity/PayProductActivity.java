/*
 * Drives one order from lookup to a single paid state. initData reads the extras, hooks up
 * WeChat's callback and the broadcast receiver, and asks for the order. The 21406 reply stores the
 * order and the prepared PayReq, then enables the pay button when the order is unpaid. pay hands
 * payReq to WeChat. The outcome returns through onResp or the broadcast receiver, and both success
 * routes end in onPaid, which acts only once. showResult is the one place status text and its
 * colour are written.
 */
package com.fenrobex.pro.module.shop.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.module.shop.bean.OrderBean;
import com.fenrobex.pro.module.shop.request.OrderDetailRequestBean;
import com.fenrobex.pro.module.shop.response.PayPrepareAndGetOrderResponseBean;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;

/**
 * 订单支付: loads the order (21406), shows what is to be paid and lets the doctor pay it with
 * WeChat Pay or Alipay. The order counts as paid only when the payment service reports success
 * (WeChat's answer reaches this screen through the WeChat SDK, or WXPayEntryActivity's
 * "recevied_wx_pay" broadcast); anything else leaves it unpaid and says so. On success the screen
 * answers RESULT_OK, which makes the web pages that started it reload.
 *
 * Extras, in the "data" bundle as BaseActivity.skip passes them: orderId, OFFSETMONEY (the points
 * deduction in yuan, -1 or absent when none) and fromOrder (kept as the starters pass it, always
 * false; it changes nothing here).
 */
public class PayProductActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Match this in onActivityResult to pick up the RESULT_OK from onPaid.
     */
    public static final int REQUEST_CODE = 200;
    /**
     * The spelling must match the action the sender broadcasts exactly, or the receiver never
     * fires.
     */
    private static final String WX_PAY_ACTION = "recevied_wx_pay";

    private TextView tv_pay_order_no, tv_pay_amount, tv_pay_offset, tv_pay_result;
    private RadioButton rb_pay_wechat, rb_pay_alipay;
    private Button btn_pay_confirm;

    private int orderId;
    /**
     * The points deduction in whole yuan. Only a value above 0 is shown.
     */
    private int offsetMoney;
    private boolean fromOrder;
    private OrderBean order;
    /**
     * The prepared WeChat request taken from the 21406 reply. It is null until that reply arrives.
     */
    private PayReq payReq;
    /**
     * Once true it stays true. It stops a second pay() and a repeat of onPaid.
     */
    private boolean paid;
    private IWXAPI wxApi;

    /**
     * Any broadcast with this action counts as success; the intent's contents are not read.
     */
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPaid();
        }
    };

    /**
     * Opens the pay screen for an order; the caller gets RESULT_OK for request code 200 once the
     * order is paid.
     */
    public static void startActivityForResult(Activity activity, int orderId, int offsetMoney, boolean fromOrder) {
        // The values go inside a bundle under "data", the layout initData reads back.
        Intent intent = new Intent(activity, PayProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        bundle.putInt("OFFSETMONEY", offsetMoney);
        bundle.putBoolean("fromOrder", fromOrder);
        intent.putExtra("data", bundle);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_product);
        initTitle();
        // initView must run before initData, because initData writes to the views and may call
        // showResult.
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle("订单支付");
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_pay_order_no = (TextView) findViewById(R.id.tv_pay_order_no);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_pay_offset = (TextView) findViewById(R.id.tv_pay_offset);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        rb_pay_wechat = (RadioButton) findViewById(R.id.rb_pay_wechat);
        rb_pay_alipay = (RadioButton) findViewById(R.id.rb_pay_alipay);
        btn_pay_confirm = (Button) findViewById(R.id.btn_pay_confirm);
        rb_pay_wechat.setChecked(true);
        tv_pay_result.setVisibility(View.GONE);
        // The button stays disabled until an unpaid order has loaded.
        btn_pay_confirm.setEnabled(false);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            orderId = bundle.getInt("orderId", 0);
            // A missing extra gives -1, and a missing bundle leaves 0. Either one hides the
            // deduction line.
            offsetMoney = bundle.getInt("OFFSETMONEY", -1);
            fromOrder = bundle.getBoolean("fromOrder", false);
        }
        if (offsetMoney > 0) {
            tv_pay_offset.setVisibility(View.VISIBLE);
            // For example, 5 shows as ￥5.00. The fraction is always .00 because the value is whole
            // yuan.
            tv_pay_offset.setText(String.format(Locale.CHINESE, "积分抵扣：￥%d.00", offsetMoney));
        } else {
            tv_pay_offset.setVisibility(View.GONE);
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registers this screen for WeChat's answer to a payment started here.
        wxApi.handleIntent(getIntent(), this);
        // Registered before the orderId check, so the early return still leaves a registration for
        // onDestroy to remove.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver, new IntentFilter(WX_PAY_ACTION));

        // 0 means the id never arrived. No request is made and the button stays disabled.
        if (orderId == 0) {
            showResult(false, "订单信息有误，无法支付");
            return;
        }
        requestOrder();
    }

    @Override
    public void setListener() {
        btn_pay_confirm.setOnClickListener(this);
        rb_pay_wechat.setOnClickListener(this);
        rb_pay_alipay.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent returns the newest intent. That intent is then handed to WeChat,
        // which calls back onResp with any reply it carries.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rb_pay_wechat:
                // Each click unchecks the other button, so exactly one payment method stays
                // chosen.
                rb_pay_alipay.setChecked(false);
                rb_pay_wechat.setChecked(true);
                break;
            case R.id.rb_pay_alipay:
                rb_pay_wechat.setChecked(false);
                rb_pay_alipay.setChecked(true);
                break;
            case R.id.btn_pay_confirm:
                pay();
                break;
        }
    }

    /**
     * The reply comes back through onSuccessCallBack or onFailureCallBack, under a tag ending in
     * 21406.
     */
    private void requestOrder() {
        OrderDetailRequestBean bean = new OrderDetailRequestBean(GlobalConfig.getDoctorId(), orderId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(21406, PayPrepareAndGetOrderResponseBean.class));
    }

    private void showOrder() {
        tv_pay_order_no.setText("订单编号：" + StringUtil.StrTrim(order.getOrderNO()));
        // For example, a totalPayPrice of 12.5 shows as ￥12.50.
        tv_pay_amount.setText(String.format(Locale.CHINESE, "￥%.2f", getPayAmount()));
        // A null status counts as unpaid. Any non-zero status is treated as already paid, and the
        // button stays disabled.
        if (order.getPayStatus() != null && order.getPayStatus() != 0) {
            // Already paid elsewhere.
            onPaid();
        } else {
            btn_pay_confirm.setEnabled(true);
        }
    }

    /**
     * Prefers totalPayPrice, then totalDiscount, then 0. The result is used only for display.
     */
    private float getPayAmount() {
        if (order.getTotalPayPrice() != null) {
            return order.getTotalPayPrice();
        }
        return order.getTotalDiscount() == null ? 0f : order.getTotalDiscount();
    }

    /**
     * Hands the payment to the chosen service. The app ships no Alipay SDK, and WeChat Pay needs
     * WeChat on the device; when the service cannot take the payment the order stays unpaid.
     */
    private void pay() {
        // Blocks a second payment after success, and a tap before the order has loaded.
        if (paid || order == null) {
            return;
        }
        // Alipay is checked first, so choosing it never reaches WeChat.
        if (rb_pay_alipay.isChecked()) {
            showResult(false, "支付宝支付暂不可用，订单未支付");
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            showResult(false, "未安装微信，订单未支付");
            return;
        }
        // Registration happens on each tap, just before the send, not in initData.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
        // The answer arrives in onResp or as the WXPayEntryActivity broadcast.
        tv_pay_result.setVisibility(View.VISIBLE);
        // Changes only visibility and text. The colour stays from any earlier showResult call.
        tv_pay_result.setText("等待微信支付结果，订单未支付");
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MyUtil.showLog("支付", resp.errCode + " " + resp.errStr);
        // Only ERR_OK marks the order paid. A cancel and every other code keep it unpaid, each
        // with its own message.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            onPaid();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            showResult(false, getString(R.string.pay_cancel) + "，订单未支付");
        } else {
            showResult(false, "支付失败，订单未支付");
        }
    }

    private void onPaid() {
        // Both success routes can fire for one payment. The second call returns here without
        // repeating the result.
        if (paid) {
            return;
        }
        paid = true;
        showResult(true, getString(R.string.pay_success));
        btn_pay_confirm.setEnabled(false);
        // The activity is not finished here. The caller gets RESULT_OK when the user leaves the
        // screen.
        setResult(RESULT_OK);
    }

    private void showResult(boolean success, String text) {
        tv_pay_result.setVisibility(View.VISIBLE);
        tv_pay_result.setText(text);
        tv_pay_result.setTextColor(getResources().getColor(success ? R.color.color_text_gray_black : R.color.red));
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Matched by suffix, so any tag ending in 21406 is treated as the order reply.
        if (tag.endsWith(String.valueOf(21406))) {
            PayPrepareAndGetOrderResponseBean bean = (PayPrepareAndGetOrderResponseBean) response;
            // Both fields are replaced on every reply. A null bean clears them and leads to the
            // load-error text.
            order = bean == null ? null : bean.getOrder();
            payReq = bean == null ? null : bean.getPayReq();
            if (order != null) {
                showOrder();
            } else {
                showResult(false, getString(R.string.sc_get_order_faild));
            }
        }
    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        super.onFailureCallBack(msg, tag);
        // Checks the tag for null before matching the suffix.
        if (tag != null && tag.endsWith(String.valueOf(21406))) {
            showResult(false, getString(R.string.sc_get_order_faild));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, which runs on every onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
        baseCallBack.onDestroy(21406);
    }
}

/*
 * Converts points into balance: the available total arrives as "point" in the "data" bundle, is
 * shown in tv_integral and caps the typed amount. convertPoint validates the input and sends
 * request 30412. On success the server message is shown, the result is set to 101 and the screen
 * closes.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.home.request.PointExchangeBalanceRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

public class ConvertIntegralActivity extends BaseActivity {
    private EditText et_integral;
    private Button ibtn_convert;
    private TextView tv_integral;
    /**
     * Stays 0 when no bundle is passed, so any positive input is then rejected as larger than the
     * total.
     */
    private int allPoint = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_integral);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.wallet_title_right));
        setTitleLeft();
    }

    @Override
    public void initView() {
        et_integral = (EditText) findViewById(R.id.et_integral);
        ibtn_convert = (Button) findViewById(R.id.ibtn_convert);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            allPoint = StringUtil.StrTrimInt(bundle.getInt("point"));
            tv_integral.setText(allPoint + "");
        }

    }

    @Override
    public void setListener() {
        ibtn_convert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_convert:
                convertPoint();
                break;
        }

    }

    private void convertPoint() {
        // Input must be positive, at most allPoint and a multiple of 100; e.g. with allPoint 350,
        // 300 is sent, 250 fails the multiple-of-100 check, 400 exceeds the total and 0 asks for
        // an amount.
        int point = StringUtil.StrTrimInt(et_integral.getText().toString().trim());
        if (point > 0 && point <= allPoint) {
            if (point % 100 == 0) {
                PointExchangeBalanceRequestBean request = new PointExchangeBalanceRequestBean(
                        30412,
                        point);
                RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                        request,
                        baseCallBack.getCallBack(30412,
                                CommonResponseBean.class));
            } else {
                ToastUtil.showToast("请输入100的整数倍");
            }
        } else if (point <= 0) {
            ToastUtil.showToast("请输入兑换的积分");
        } else {
            ToastUtil.showToast("您输入的积分大于您的积分总数");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under the conversion request's id.
        baseCallBack.onDestroy(30412);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T data, String taskId) {
        super.onSuccessCallBack(data, taskId);
        if (taskId.endsWith(String
                .valueOf(30412))) {
            CommonResponseBean response = (CommonResponseBean) data;
            ToastUtil.showToast(response.getErrMsg());
            // Result code 101 is set without an intent, telling the caller that points were
            // converted.
            setResult(101);
            finish();
        }
    }
}

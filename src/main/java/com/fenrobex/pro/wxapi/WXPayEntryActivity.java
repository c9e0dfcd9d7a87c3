/*
 * Receives WeChat payment results, toasts the outcome and closes. On success it also sends a local
 * "recevied_wx_pay" broadcast for receivers in the app. The SDK API object is created in onCreate
 * and reused in onNewIntent.
 */
package com.fenrobex.pro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
        setContentView(R.layout.pay_result);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
        // api was set in onCreate, which always runs before onNewIntent on an existing instance.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		MyUtil.showLog("支付", resp.errCode + " "+ resp.toString()+ " " + resp.errStr);

		// Going by the toasts, 0 is success, -1 is failure and -2 is cancel. Any other code leaves
		// the activity open on the pay_result layout.
		switch(resp.errCode){
			case -1:
				ToastUtil.showToast("支付失败");
				finish();
				break;
			case 0:
				ToastUtil.showToast(getString(R.string.pay_success));
				//支付状态变更
				Intent intent = new Intent("recevied_wx_pay");
				// Sent through LocalBroadcastManager, so only receivers registered in this app's
				// process see it.
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				finish();
				break;
			case -2:
				ToastUtil.showToast(getString(R.string.pay_cancel));
				finish();
				break;
			default:
				break;
		}
	}
}

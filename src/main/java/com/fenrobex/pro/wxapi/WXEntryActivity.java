/*
 * Receives WeChat SDK callbacks for both sharing and WeChat login. onResp branches on the static
 * currentAction. Share results are toasted and the activity finishes, while a successful login
 * authorization hands the code to WXHttpHelper, whose background threads report back through this
 * activity's handler. When the handler receives an openid it requests the app's quick login. The
 * success callback then opens either the main tab screen or the phone-binding screen.
 */
package com.fenrobex.pro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.login.request.QuickLoginRequestBean;
import com.fenrobex.pro.module.login.response.LoginResponseBean;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.register.activity.BindPhoneActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {


	public static final int WX_QUICKLOGIN = 1;
	public static final int WX_SHARE = 2;
	/**
	 * Static, so it outlives any single instance. onResp reads it to decide whether a response
	 * belongs to a share or a login, and it defaults to share.
	 */
	public static int currentAction = WX_SHARE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity shows only an empty layout; its work is handling the intent that WeChat
		// delivered.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		setContentView(relativeLayout);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, so later reads see the newest WeChat delivery instead
		// of the launch intent.
		setIntent(intent);
		IWXAPI api = ThirdPartyUtil.getWechat(getApplicationContext(), true);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Obtained up front but only sent at the end, when a login case has put a string resource
		// into arg1. The successful login path leaves arg1 at 0, so nothing is sent there.
		Message message = handler.obtainMessage();
		switch (resp.errCode) {
		// A general error takes no action for either flow, and the activity stays open.
		case BaseResp.ErrCode.ERR_COMM:
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (currentAction == WX_SHARE) {
				ToastUtil.showToast(getString(R.string.share_success));
				finish();
			}else if(currentAction == WX_QUICKLOGIN){
				SendAuth.Resp res = (SendAuth.Resp) resp;
				WXHttpHelper wxHttpHelper = WXHttpHelper.getInstance();
				// The helper must have this handler before getAccessToken starts its thread,
				// because that thread posts every result to it.
				wxHttpHelper.setHandler(handler);
				wxHttpHelper.getAccessToken(res.code);//微信登录不直接结束，根据请求结果处理
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if(currentAction == WX_QUICKLOGIN){
				message.what = -3;
				message.arg1 = R.string.wx_login_deny;
			}else if(currentAction == WX_SHARE){
				ToastUtil.showToast(getString(R.string.share_deny));
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			if(currentAction == WX_QUICKLOGIN){
				message.what = -3;
				message.arg1 = R.string.wx_login_fail;
			}else if(currentAction == WX_SHARE){
				ToastUtil.showToast(getString(R.string.share_deny));
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// what is set to -4 for both flows, but the message is only sent for login. Sharing
			// toasts and finishes here directly.
			message.what = -4;
			if(currentAction == WX_QUICKLOGIN){
				message.arg1 = R.string.wx_login_cancel;
			}else{
				ToastUtil.showToast(getString(R.string.share_cancel));
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			if(currentAction == WX_QUICKLOGIN){
				message.what = -3;
				message.arg1 = R.string.wx_login_fail;
			}else if(currentAction == WX_SHARE){
				ToastUtil.showToast(getString(R.string.share_deny));
				finish();
			}
			break;
		}
		// Login errors other than cancel arrive as -3, which only toasts in the handler, so the
		// activity stays open after a denied or failed login.
		if(currentAction == WX_QUICKLOGIN && message.arg1 != 0){
			handler.sendMessage(message);
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Codes 0, -1 and -2 come from WXHttpHelper threads; -3 and -4 come from onResp.
			switch (msg.what) {
			case 0:
				Bundle data = msg.getData();
				String openId = data.getString("openid");
				// 获取openid之后，用openid调用快捷登录
				requestQuickLogin(openId,WXEntryActivity.WX_QUICKLOGIN);
				// Clearing the helper's flag stops its request loops, which otherwise keep
				// repeating while the flag is true.
				WXHttpHelper.getInstance().setFalg(false);
				break;
			case -1:
				// A rejected request (-1) only stops the loop; its msg.obj text is never shown.
				WXHttpHelper.getInstance().setFalg(false);
				break;
			case -2:
				String errorCon = (String) msg.obj;
				ToastUtil.showToast(errorCon);
				WXHttpHelper.getInstance().setFalg(false);
				break;
			case -4://用户点击取消的回调
				String content = getResources().getString(msg.arg1);
				ToastUtil.showToast(content);
				finish();
				break;
			case -3:
				ToastUtil.showToast(getResources().getString(msg.arg1));
				break;
			default:
				break;
			}
			return false;
		}
	});

	/*快捷登录*/
	private void requestQuickLogin(String quickId,int quickType) {
		QuickLoginRequestBean quickLoginBean = new QuickLoginRequestBean();
		quickLoginBean.setQuickId(quickId);
		quickLoginBean.setQuickType(quickType);
		quickLoginBean.setChannel(DataModule.getInstance().getChannelId());
		quickLoginBean.setUuid(LoginDataUtil.getInstance().getUUID(this));
		RestAdapterUtils
			.getRestAPI(BaseAPI.class)
			.requestPostBase(quickLoginBean,baseCallBack.getCallBack(30103, LoginResponseBean.class));
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		IWXAPI wxapi = ThirdPartyUtil.getWechat(getApplicationContext(), false);
		wxapi.handleIntent(getIntent(), this);
	}

	@Override
	public <T> void onSuccessCallBack(T result, String id) {
		if (id.endsWith(String.valueOf(30103))) {
			// The stored mobile is the fallback. A returned doctor replaces it with the doctor's
			// own mobile and supplies the id; otherwise doctorId stays 0.
			String mobile = StringUtil.StrTrim(DataModule.getInstance().getMobile());
			DoctorBean doctorBean = ((LoginResponseBean) result).getDoctor();
			int doctorId = 0;
			if(null != doctorBean){
				DataModule.getInstance().saveLoginedUserInfo(doctorBean);
				mobile = StringUtil.StrTrim(doctorBean.getMobile());
				doctorId = doctorBean.getId();
			}
			if(!TextUtils.isEmpty(mobile)){
				ToastUtil.showToast(this.getString(R.string.login_quick_success));
				//登陆页注册完成退出
				Activity loginActivity = (Activity)DataModule.getInstance().registerInfoMap.get(String.valueOf(101));
				if(null != loginActivity){
					loginActivity.finish();
				}
				//进入主界面后退出本页
				DataModule.getInstance().setLoginStatus(true);
				skip(MainTabActivity.class, true);
				
			}else{
				//未绑定手机号，跳转绑定页
				Bundle bind = new Bundle();
				// With no mobile, the phone-binding screen receives the doctor id, which is 0 when
				// the response carried no doctor.
				bind.putInt("doctorId", doctorId);
				skip(BindPhoneActivity.class, bind, true);
			}
		}
	}

	@Override
	public void onFailureCallBack(String message, String id) {

	}

	@Override
	public void initTitle() {

	}

	@Override
	public void onReq(BaseReq arg0) {
		
	}

}

/*
 * Lets the user withdraw part of the wallet balance to a bank card passed in by the caller or
 * picked from BankListActivity. Confirming checks the amount locally, collects the payment
 * password through a dialog, and then chains two requests: 30410 checks the password, and only its
 * success triggers 30411, the withdrawal itself. The money, password and bankCard fields carry
 * values between these steps. A successful withdrawal returns result 101 and closes the screen.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.home.bean.BankCardBean;
import com.fenrobex.pro.module.home.request.CheckWithDrawPwdRequestBean;
import com.fenrobex.pro.module.home.request.WithDrawCashRequestBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WithdrawActivity  extends BaseActivity {
	private ImageView img_bank;
	private TextView tv_bank_name,tv_bank_num;
	private RelativeLayout rel_bank;
	
	private EditText et_money;
	private Button btn_confirm;
	
	/**
	 * balance is set once from the incoming bundle; money is the last amount that passed the
	 * checks in onClick and is what withdraw sends.
	 */
	private float balance,money;//balance余额
	private BankCardBean bankCard;
	private String password;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		initTitle();
		initView();
		initData();
		setListener();
	}
	
	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.wallet_title_right));
		setTitleRight(getString(R.string.wallet_question));
	}

	@Override
	public void initView() {
		img_bank=(ImageView) findViewById(R.id.img_bank);
		tv_bank_name=(TextView) findViewById(R.id.tv_bank_name);
		tv_bank_num=(TextView) findViewById(R.id.tv_bank_num);
		rel_bank=(RelativeLayout) findViewById(R.id.rel_bank);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		et_money=(EditText) findViewById(R.id.et_money);
	}

	@Override
	public void initData() {
		Bundle bundle=getIntent().getBundleExtra("data");
		if (bundle != null) {
			// balance余额
			balance = StringUtil.StrTrimFloat(bundle.getFloat("balance"));
			// Both values come from the bundle under key data; without it balance stays 0, so
			// every amount of 500 or more fails the balance check.
			bankCard= (BankCardBean) bundle.getSerializable("bank");
			if (bankCard!=null) {
				ImageLoaderUtil
						.displayListener(
								WAPI.urlFormatRemote(StringUtil.StrTrim(bankCard.getBankIcon())),
										img_bank, R.drawable.bank_icon,
										new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
											}
											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
											}
											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												// 处理原始图片
												loadedImage = ImageUtil
														.zoomImg(loadedImage, AppUtil.getScreenWidth(WithdrawActivity.this) / 10,
																AppUtil.getScreenWidth(WithdrawActivity.this) / 10);
												// The loaded bitmap is scaled to a tenth of the
												// screen width on each side; on a 1080-pixel-wide
												// screen the icon becomes 108 by 108.
												img_bank.setImageBitmap(loadedImage);
											}
											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {
											}
								});
				tv_bank_name.setText(StringUtil.StrTrim(bankCard.getBankName()));
				String bankco=StringUtil.StrTrim(bankCard.getBankCard());
				// Shows only the last four characters of the card number, e.g. 6222021234567890
				// gives 7890; with fewer than four characters substring throws
				// StringIndexOutOfBoundsException.
				tv_bank_num.setText("尾号"+bankco.substring(bankco.length()-4, bankco.length())+"快捷");
				et_money.setHint("当前可提现的金额为"+balance);
			}
		}
	}

	@Override
	public void setListener() {
		rel_bank.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			WebViewActivity2.startActivity(this, "http://oms.example/events/commonProblem/index.html", getString(R.string.wallet_question));
			break;
		case R.id.rel_bank:
			// Request code 100 is matched in onActivityResult, which only accepts result code 101
			// from the bank list.
			skipForResult(BankListActivity.class, 100);
			break;
		case R.id.btn_confirm://确认提现
			money=StringUtil.StrTrimFloat(et_money.getText().toString().trim());
			// Below 500 fails first, then above the balance; with a balance of 800, 300 fails the
			// first check, 900 the second, and 600 goes on to the password dialog.
			if (money<500) {
				ToastUtil.showToast("提现金额大于500方可提现");
				return;
			}else if (money>balance) {
				ToastUtil.showToast("你的余额只有"+balance+"元");
				return;
			}
			DialogUtil.showWithDraw(this, money, new OnClickCallBackListener() {
					@Override
					public void onClickCallBack(Bundle bundle) {
						// The password is kept in the field because withdraw sends it again after
						// the check request succeeds.
						password=StringUtil.StrTrim(bundle.getString("password"));
						isPassword(password);
					}
				}, 1);
			break;
		}
	}
	
	/** 验证支付密码是否正确 */
	private void isPassword(String password) {
		// Request 30410 only verifies the password; withdraw is only called from its success
		// branch in onSuccessCallBack.
		CheckWithDrawPwdRequestBean bean=new CheckWithDrawPwdRequestBean(30410, password);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(30410, CommonResponseBean.class));
	}
	
	private void withdraw(){
		// bankCard comes from the intent or from BankListActivity. Nothing is sent until a card
		// has been chosen.
		if (bankCard==null) {
			ToastUtil.showToast("请选择银行卡");
			return;
		}
		// The card is identified by its id, sent with the amount and the password that was just
		// verified.
		WithDrawCashRequestBean bean=new WithDrawCashRequestBean(30411, money, bankCard.getId(), password);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(30411, CommonResponseBean.class));
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(30410);
		baseCallBack.onDestroy(30411);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T t, String url) {
		super.onSuccessCallBack(t, url);
		if (url.endsWith(String.valueOf(30410))) {
			withdraw();
		}else if (url.endsWith(String.valueOf(30411))) {
			ToastUtil.showToast(((CommonResponseBean) t).getErrMsg());
			// Result 101 tells the starting screen that the withdrawal went through.
			setResult(101);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 101) {
			Bundle bundle = data.getBundleExtra("data");
			if (bundle != null) {
				// The chosen card replaces bankCard, so the next withdraw uses it; unlike
				// initData, the icon is shown without rescaling and with a different placeholder.
				bankCard= (BankCardBean) bundle.getSerializable("bank");
				if (bankCard!=null) {
					ImageLoaderUtil.display(WAPI.urlFormatRemote(StringUtil.StrTrim(bankCard.getBankIcon())), img_bank, R.drawable.ic_launcher);
					tv_bank_name.setText(StringUtil.StrTrim(bankCard.getBankName()));
					String bankco=StringUtil.StrTrim(bankCard.getBankCard());
					tv_bank_num.setText("尾号"+bankco.substring(bankco.length()-4, bankco.length())+"快捷");
				}
			}
		}
	}

	
	
}

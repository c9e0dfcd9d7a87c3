/*
 * Collects a user's bank card details, checks them locally and submits them with request 30409,
 * either while setting up withdrawal or only to add a card. The type read from the incoming bundle
 * decides both the form and the outcome. In withdrawal mode the user also sets a six-character
 * withdrawal password, and success opens WithdrawActivity with the new card. In add-card mode the
 * password section is hidden and success returns result 101. The bank is chosen from a list that
 * request 30407 fetches on first use and keeps in list for later taps.
 */
package com.fenrobex.pro.module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.home.bean.BankBean;
import com.fenrobex.pro.module.home.bean.BankCardBean;
import com.fenrobex.pro.module.home.request.DoMyBankInfoRequestBean;
import com.fenrobex.pro.module.home.response.BankListResponseBean;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

/**绑定银行*/
public class WithdrawCashActivity  extends BaseActivity {
	private TextView tv_bank,tv_kind;
	private EditText et_name,et_bank_number,et_money,et_password;
	
	private Button btn_confirm,btn_right;
	private int type=0;// 0是提现1是绑定银行卡
	/**
	 * Filled by the 30407 reply and reused, so the bank list is fetched again only while it is
	 * null or empty.
	 */
	private List<BankBean> list;
	/**
	 * Set only by a pick in the list dialog, at the same time as tv_bank gets the bank's name.
	 */
	private BankBean bank;
	private LinearLayout linear_password;
	/**
	 * One instance is filled in place on each submit, so values such as walletPassword stay set
	 * between attempts, and this same object is passed on to WithdrawActivity.
	 */
	private BankCardBean bankCardBean=new BankCardBean();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_add);
		initTitle();
		initView();
		initData();
		setListener();
	}
	
	@Override
	public void initTitle() {
		setTitle(getString(R.string.wallet_money_apply));
		setTitleLeft();
	}

	@Override
	public void initView() {
		tv_kind=(TextView) findViewById(R.id.tv_kind);
		et_name=(EditText) findViewById(R.id.et_name);
		et_bank_number=(EditText) findViewById(R.id.et_bank_number);
		tv_bank=(TextView) findViewById(R.id.tv_bank);
		et_money=(EditText) findViewById(R.id.et_money);
		et_password=(EditText) findViewById(R.id.et_password);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		linear_password=(LinearLayout) findViewById(R.id.linear_password);
		
		btn_right=(Button) findViewById(R.id.btn_right);
		btn_right.setText(getString(R.string.wallet_question));
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			// Without a bundle, type stays 0, which keeps the full withdrawal form.
			type=StringUtil.StrTrimInt(bundle.getInt("type"));
		}
		if (type==1) {
			linear_password.setVisibility(View.GONE);
			setTitle("添加银行卡");
			btn_right.setVisibility(View.GONE);
			btn_confirm.setText("提交");
		}
		tv_kind.setText("银行卡");
		// The name is prefilled from the verified profile; requestWithDraw later requires the
		// trimmed input to match it exactly.
		if (GlobalConfig.getDoctor()!=null) {
			et_name.setText(StringUtil.StrTrim(GlobalConfig.getDoctor().getName()));
		}
	}

	@Override
	public void setListener() {
		tv_kind.setOnClickListener(this);
		tv_bank.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			WebViewActivity2.startActivity(this,
					"http://oms.example/events/commonProblem/index.html",
					getString(R.string.wallet_question));
			break;
		case R.id.tv_kind:
			ToastUtil.showToast("目前只开通银行卡");
			break;
		case R.id.tv_bank:
			// With a cached list the dialog opens at once; otherwise the list is requested and
			// onSuccessCallBack opens the same dialog when it arrives.
			if (list!=null&&list.size()>0) {
				List<String> list2 = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					list2.add(StringUtil.StrTrim(list.get(i).getName()));
				}
				DialogUtil.createListDialog(
						WithdrawCashActivity.this, list2, new DialogUtil.ListDialogCallback() {
							@Override
							public void onItemClick(int position) {
								bank=list.get(position);
								tv_bank.setText(StringUtil.StrTrim(bank.getName()));
							}
						}).show();
			}else {
				requestBank();
			}
			break;
		case R.id.btn_confirm:
			requestWithDraw();
			break;
		}
	}

	/** 获取银行列表 */
	private void requestBank() {
		CommonRequestBean bean = new CommonRequestBean(30407, 0, LoginDataUtil.getInstance().getIsStarted(this));
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(30407, BankListResponseBean.class));
	}
	
	/** 提交银行卡信息 */
	private void requestWithDraw() {
		// Checks stop at the first failure, in order: name present, name equal to the profile
		// name, card number length, bank chosen, then in withdrawal mode the two password entries.
		String name=StringUtil.StrTrim(et_name.getText().toString());
		if ("".equals(name)) {
			ToastUtil.showToast("请输入您的姓名");
			return;
		}else if (GlobalConfig.getDoctor()==null || !StringUtil.StrTrim(GlobalConfig.getDoctor().getName()).equals(name)) {
			ToastUtil.showToast("您输入的姓名和您认证的姓名不一样");
			return;
		}
		String bankNumber=StringUtil.StrTrim(et_bank_number.getText().toString().trim());
		// Lengths 15 to 20 pass, so a 16-digit number is accepted and a 14- or 21-digit one is
		// rejected; no digit check is made here.
		if (bankNumber.length()<15||bankNumber.length()>20) {
			ToastUtil.showToast("请输入正确的银行卡号");
			return;
		}
		// A bank counts as chosen when tv_bank shows text; in the code here that text is only set
		// together with bank.
		if ("".equals(StringUtil.StrTrim(tv_bank.getText().toString()))) {
			ToastUtil.showToast("请选择银行");
			return;
		}
		if (type!=1) {
			// In withdrawal mode et_money holds the first six-character password entry and
			// et_password the repeat; 123456 twice passes, while 123456 and 123457 fail.
			String money=StringUtil.StrTrim(et_money.getText().toString());
			if ("".equals(money)) {
				ToastUtil.showToast("请输入六位提现密码");
				return;
			}else if (money.length()!=6) {
				ToastUtil.showToast("密码位数不对");
				return;
			}
			String password=StringUtil.StrTrim(et_password.getText().toString());
			if ("".equals(password)) {
				ToastUtil.showToast("请再次输入提现密码");
				return;
			}else if (password.length()!=6) {
				ToastUtil.showToast("再次输入的密码位数不对");
				return;
			}else if (!money.equals(password)) {
				ToastUtil.showToast("两次密码输入不一致");
				return;
			}
			bankCardBean.setWalletPassword(password);
		}
		
		bankCardBean.setBankId(StringUtil.StrTrimInt(bank.getId()));
		bankCardBean.setBankName(StringUtil.StrTrim(bank.getName()));
		bankCardBean.setBankDesc(StringUtil.StrTrim(bank.getDesc()));
		bankCardBean.setBankIcon(StringUtil.StrTrim(bank.getIcon()));
		bankCardBean.setBankImg(StringUtil.StrTrim(bank.getImg()));
		
		bankCardBean.setBankCard(bankNumber);
		// The new card is always submitted as default, with account type 1.
		bankCardBean.setIsDefault(1);
		bankCardBean.setAccountType(1);
		
		DoMyBankInfoRequestBean bean=new DoMyBankInfoRequestBean(30409,bankCardBean);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(30409, CommonResponseBean.class));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(30407);
		baseCallBack.onDestroy(30409);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T t, String url) {
		super.onSuccessCallBack(t, url);
		if (url.endsWith(String.valueOf(30407))) {
			BankListResponseBean responseBean = (BankListResponseBean) t;
			list = responseBean.getRecordList();
			// On an empty or missing list, list is left empty or null, so the next tap on tv_bank
			// requests it again.
			if (list != null && list.size() > 0) {
				List<String> list2 = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					list2.add(StringUtil.StrTrim(list.get(i).getName()));
				}
				DialogUtil.createListDialog(WithdrawCashActivity.this, list2,
						new DialogUtil.ListDialogCallback() {
							@Override
							public void onItemClick(int position) {
								bank = list.get(position);
								tv_bank.setText(StringUtil.StrTrim(bank.getName()));
							}
						}).show();
			} else {
				ToastUtil.showToast("没有匹配银行");
			}
		} else if (url.endsWith(String.valueOf(30409))) {
			ToastUtil.showToast(((CommonResponseBean) t).getErrMsg());
			// Withdrawal mode moves on to WithdrawActivity with the submitted card under key bank;
			// add-card mode reports result 101 and closes.
			if (type!=1) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("bank", bankCardBean);
				skip(WithdrawActivity.class, bundle, true);
			}else {
				setResult(101);
				finish();
			}
		}
	}
	
}

/*
 * Shows the doctor's wallet: balance, pending and total income, income ranking and recent records,
 * loaded with request 30405 when the screen opens. Replies arrive in onSuccessCallBack, which
 * tells requests apart by the end of the cancel tag, fills the views and keeps the point and
 * balance values that later navigation passes on. The title's right button asks for bank cards
 * with request 30408, and the reply decides which withdraw screen opens. A screen started with
 * request code 100 that returns result 101 triggers a reload of the wallet, and onDestroy cancels
 * both requests.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.home.adapter.WalletAdapter;
import com.fenrobex.pro.module.home.bean.BankCardBean;
import com.fenrobex.pro.module.home.bean.WalletBean;
import com.fenrobex.pro.module.home.request.MyBankListRequestBean;
import com.fenrobex.pro.module.home.response.DoctorWalletHomeResponse;
import com.fenrobex.pro.module.home.response.MyBankListResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

	private TextView tv_balance;
	private ListView listView;
	private Button ibtn_convert;

	private TextView tv_for_income;   //待入账收益
	private TextView tv_general_income;   //总收益
	private TextView tv_ranking;   //收益榜排名

	private TextView tv_null;
	private WalletAdapter adapter;
	/**
	 * Footer inflated from layout_text; linear_all lives inside it, so the view-all link only
	 * appears on screen once this footer is attached to the list.
	 */
	private View view;
	private LinearLayout linear_all;
	private View view_cutline;

	private List<WalletBean> list;

	/**
	 * Point balance from the last wallet reply, handed to the convert screen.
	 */
	private int point;
	/**
	 * The one list instance the adapter shows; replies copy records into it rather than replacing
	 * it.
	 */
	private List<WalletBean> dataList = new ArrayList<WalletBean>();
	/**
	 * Ensures the footer is added at most once, even when the wallet is reloaded.
	 */
	private boolean isAdd = true;
	/**
	 * Balance parsed as a float from the last wallet reply and passed to the withdraw screen; it
	 * stays 0 until the wallet has loaded.
	 */
	private float balance = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_wallet);

		initTitle();

		initView();

		initData();

		setListener();
	}

	@Override
	public void initTitle() {
		setTitleBackground(0);
		setTitle(getString(R.string.wallet_title));
		setTitleLeft();
		setTitleRight(getString(R.string.wallet_title_right));
	}

	@Override
	public void initView() {
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		listView = (ListView) findViewById(R.id.listView);
		ibtn_convert = (Button) findViewById(R.id.ibtn_convert);
		tv_for_income=(TextView) findViewById(R.id.tv_for_income);
		tv_general_income=(TextView) findViewById(R.id.tv_general_income) ;
		tv_ranking=(TextView) findViewById(R.id.tv_ranking);
		tv_null = (TextView) findViewById(R.id.tv_null);
		view = LayoutInflater.from(this).inflate(R.layout.layout_text, null);
		linear_all = (LinearLayout) view.findViewById(R.id.linear_all);
		view_cutline = findViewById(R.id.view_cutline);
	}

	@Override
	public void initData() {
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new WalletAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);

		getWallet();
	}

	@Override
	public void setListener() {
		linear_all.setOnClickListener(this);
		ibtn_convert.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_right:
			getBank();
			break;
		case R.id.linear_all:
			skip(WalletListActivity.class, false);
			break;
		case R.id.ibtn_convert:
			Bundle bundle = new Bundle();
			bundle.putInt("point", point);
			// Request code 100 is shared with the withdraw screen, so if either screen returns
			// result 101 the wallet reloads.
			skipForResult(ConvertIntegralActivity.class, bundle,
					100);
			break;

		default:
			break;
		}
	}

    /**
     * 获得银行卡
     */
    private void getBank() {
        // The same 30408 id is passed as the callback tag, which onSuccessCallBack matches to
        // route the reply.
        MyBankListRequestBean requestBean=new MyBankListRequestBean(30408,1);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,baseCallBack.getCallBack(30408, MyBankListResponseBean.class));
    }

	/**
	 * 获得钱包
	 */
	private void getWallet() {
		CommonRequestBean requestBean = new CommonRequestBean(30405,0,GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				requestBean,
				baseCallBack.getCallBack(30405,
						DoctorWalletHomeResponse.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(30405);
        baseCallBack.onDestroy(30408);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String wCancelTag) {
		super.onSuccessCallBack(response, wCancelTag);


		// The check uses endsWith on the request id, so a reply is recognised by the last digits
		// of its cancel tag.
		if (wCancelTag.endsWith(String.valueOf(30405))) {// 获得钱包
			DoctorWalletHomeResponse res = (DoctorWalletHomeResponse) response;
			point = res.getCurPoint();
			balance=StringUtil.StrTrimFloat(res.getBalance());

			tv_balance.setText("￥"+StringUtil.StrTrim(res.getBalance()));
			tv_for_income.setText("￥"+StringUtil.StrTrim(res.getWaitIncome()));
			tv_general_income.setText("￥"+StringUtil.StrTrim(res.getTotalIncome()));
			tv_ranking.setText(StringUtil.StrTrim(res.getIncomeSort()));

			list = res.getRecordList();
			// A null or empty record list shows the empty placeholder instead and hides the list,
			// the footer link and the divider line.
			if (list != null && list.size() > 0) {
				dataList.clear();
				dataList.addAll(list);
				tv_null.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				linear_all.setVisibility(View.VISIBLE);
				// Five or more records add the view-all footer. The adapter is created and set
				// again after addFooterView so the ListView picks up the footer.
				if (list.size() >=5) {
					if (isAdd == true) {
						listView.addFooterView(view);
						adapter = new WalletAdapter(this);
						listView.setAdapter(adapter);
						adapter.setData(dataList);
						isAdd = false;
					}
				}
				adapter.notifyDataSetChanged();
				view_cutline.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.GONE);
				tv_null.setVisibility(View.VISIBLE);
				tv_null.setBackgroundResource(R.drawable.img_wallet_mx);
				linear_all.setVisibility(View.GONE);
				view_cutline.setVisibility(View.GONE);
			}
		} else if (wCancelTag.endsWith(String.valueOf(30408))) {  //银行卡数据返回
            MyBankListResponseBean res = (MyBankListResponseBean) response;
            List<BankCardBean> list=res.getRecordList();
            // With at least one card, the first card and the current balance go to the withdraw
            // screen for a result; with no cards, the user goes to WithdrawCashActivity instead.
            if(list!=null&&list.size()>0){
                Bundle bundle = new Bundle();
                bundle.putFloat("balance", balance);
                bundle.putSerializable("bank", list.get(0));
                skipForResult(WithdrawActivity.class, bundle, 100);

            }
            else {
                skip(WithdrawCashActivity.class, false);
            }
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 for request 100 triggers a refresh; any other result, such as
		// backing out, leaves the shown data as it is.
		if (requestCode == 100
				&& resultCode==101) {
			getWallet();
		}
	}
}

/*
 * Lists the user's bound bank cards, returns a tapped card to the caller, unbinds a card after a
 * long press and a confirmation, and opens the add-card screen from a footer row. getBank fetches
 * the list under id 30408 and deleteBank unbinds under id 10107. Both replies arrive in
 * onSuccessCallBack, which either refills dataList for the adapter or, after an unbind, shows the
 * message and fetches again. Coming back from the add screen with result 101 also triggers a new
 * fetch.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.home.adapter.BankListAdapter;
import com.fenrobex.pro.module.home.bean.BankCardBean;
import com.fenrobex.pro.module.home.request.MyBankListRequestBean;
import com.fenrobex.pro.module.home.response.MyBankListResponseBean;
import com.fenrobex.pro.module.pub.api.request.DeleteAllRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity {
    private TextView tv_add_bank;
    private ListView listview;
    private BankListAdapter adapter;
    /**
     * The single list handed to the adapter; it is cleared and refilled in place so that
     * notifyDataSetChanged picks up new content.
     */
    private List<BankCardBean> dataList = new ArrayList<>();
    /**
     * Footer row holding tv_add_bank; it is inflated in initView before setListener attaches its
     * click handler.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banklist);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.wallet_my_bank));
    }

    @Override
    public void initView() {
        view = LayoutInflater.from(BankListActivity.this).inflate(R.layout.layout_add_bank, null);
        tv_add_bank = (TextView) view.findViewById(R.id.tv_add_bank);
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        // The footer is added before setAdapter, which older Android releases require for ListView
        // footers.
        listview.addFooterView(view);
        adapter = new BankListAdapter(this);
        listview.setAdapter(adapter);
        adapter.setData(dataList);
        getBank();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addFooterView(view) registers the footer with null data, so a tap on the add row
                // returns null here and is ignored.
                BankCardBean bean = (BankCardBean) listview.getItemAtPosition(position);
                if (bean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank", bean);
                Intent intent = new Intent(BankListActivity.this, WithdrawActivity.class);
                intent.putExtra("data", bundle);
                // Returns the chosen card, serialized under "bank" in a bundle under "data", with
                // result code 101.
                setResult(101, intent);
                finish();
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final BankCardBean bean = (BankCardBean) listview.getItemAtPosition(position);
                if (bean == null) {
                    return false;
                }
                // Only the confirm button calls deleteBank; cancelling leaves the card bound.
                DialogUtil.chooseDiffentButton(BankListActivity.this, getResources().getString(R.string.reminder), "确定解除绑定吗?", getResources().getString(R.string.confirm), getResources().getString(R.string.cancle), new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        deleteBank(bean);
                    }
                });
                // Returning true consumes the long press, so the item click does not also fire and
                // return the card.
                return true;
            }
        });
    }

    @Override
    public void setListener() {
        tv_add_bank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_bank:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Request code 100 is matched in onActivityResult, which refetches when the add
                // screen returns 101.
                skipForResult(WithdrawCashActivity.class, bundle, 100);
                break;
        }
    }

    private void getBank() {
        MyBankListRequestBean request = new MyBankListRequestBean(
                30408, 0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                request,
                baseCallBack.getCallBack(30408,
                        MyBankListResponseBean.class));
    }

    private void deleteBank(BankCardBean bean) {
        // The unbind request carries the doctor id and the trimmed card id.
        DeleteAllRequestBean request = new DeleteAllRequestBean(
                10107, GlobalConfig.getDoctorId(),
                StringUtil.StrTrim(bean.getId()), 31);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(10107, CommonResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for both task ids this screen uses.
        baseCallBack.onDestroy(30408);
        baseCallBack.onDestroy(10107);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T data, String taskId) {
        super.onSuccessCallBack(data, taskId);
        if (taskId.endsWith(String.valueOf(30408))) {
            MyBankListResponseBean response = (MyBankListResponseBean) data;
            List<BankCardBean> records = response.getRecordList();
            // An empty or null result clears the list, so after the last card is unbound it no
            // longer stays on screen.
            dataList.clear();
            if (records != null) {
                dataList.addAll(records);
            }
            adapter.notifyDataSetChanged();

        } else if (taskId.endsWith(String.valueOf(10107))) {
            CommonResponseBean response = (CommonResponseBean) data;
            ToastUtil.showToast(response.getErrMsg());
            // Refetches after an unbind, so the 30408 branch replaces dataList and the removed
            // card disappears.
            getBank();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            getBank();
        }
    }

}

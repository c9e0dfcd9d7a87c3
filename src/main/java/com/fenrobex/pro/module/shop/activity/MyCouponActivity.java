/*
 * Shows the user's coupons in a checkable list, lets them tick coupons to hand back to the caller,
 * and lets them long-press one to delete it on the server. onCreate wires the views and then asks
 * for the list. The response fills both recordList and voucherList with the same coupons in the
 * same order, so a row position indexes either list. A long press stores deletePosition, a
 * confirmed dialog sends the delete for that row's id, and the success callback removes that index
 * from both lists and rebuilds the adapter. Responses are told apart by the request code at the
 * end of each callback tag.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.shop.adapter.CouponListAdapter;
import com.fenrobex.pro.module.shop.bean.VoucherBean;
import com.fenrobex.pro.module.shop.response.VoucherListResponeBean;
import com.fenrobex.pro.module.shop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity {


    private RelativeLayout default_relative;
    private TextView de_text;
    private ListView listView;
    private CouponListAdapter adapter;
    /**
     * Row chosen by the last long press; it must stay unchanged until the delete response arrives,
     * because both the request and the later removal read it.
     */
    private int deletePosition;
    /**
     * Coupons from the latest list response, handed to the adapter; null until that response
     * arrives, and possibly null after it.
     */
    private List<VoucherBean> recordList;// 所有优惠券对象

    /**
     * Coupons the caller passed under "chosed"; getSerializableExtra yields null when the extra is
     * absent, and the adapter receives it as is.
     */
    private ArrayList<VoucherBean> chosedList;// 上个页面已选择的优惠券集合
    /**
     * Mirror of recordList used to look up the coupon for a ticked row; it grows by addAll, so it
     * matches recordList because the list is requested only once per activity.
     */
    private List<VoucherBean> voucherList = new ArrayList<>();// 所有优惠券对象

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_list);
        initTitle();
        initView();
        initData();
        setListener();

        // The list is requested only here, so the screen shows what the server returned at
        // creation time.
        requestGetCouponList();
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
    public void initTitle() {
        setTitle(getString(R.string.mine_coupon));
        setTitleLeft();
        // The right title button, which returns the ticked coupons, only appears when the caller
        // supplied its label.
        String right = getIntent().getStringExtra("right");
        if (!TextUtils.isEmpty(right)) {
            setTitleRight(right);
        }
    }

    @Override
    public void initView() {

        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);
        listView = (ListView) findViewById(R.id.listView);


        // The "coupon" extra, false when absent, is handed to the adapter when it is built.
        adapter = new CouponListAdapter(this, getIntent().getBooleanExtra("coupon", false));
        listView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        chosedList = (ArrayList<VoucherBean>) getIntent().getSerializableExtra("chosed");
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The row's ViewHolder, stored as its tag by the adapter, gives access to the
                // checkbox, which is flipped by a click anywhere on the row.
                CouponListAdapter.ViewHolder vHollder = (CouponListAdapter.ViewHolder) view.getTag();
                vHollder.cb.toggle();
                // The position-to-checked map and the position-to-coupon array are updated
                // together, so the adapter's checked state and its selected coupons agree for
                // every position.
                adapter.getIsSelected().put(position, vHollder.cb.isChecked());// 记录cb对应的选中状态
                if (vHollder.cb.isChecked())
                    adapter.getSelectedItemSparseArray().put(position, voucherList.get(position));
                else
                    adapter.getSelectedItemSparseArray().delete(position);
            }
        });
        // 长按删除记录
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved for the dialog callback and for the delete response, which both run later.
                deletePosition = position;
                DialogUtil.confirmDialog(MyCouponActivity.this,
                        getString(R.string.basic_notice),
                        getString(R.string.sc_delete_coupon_submit),
                        getString(R.string.basic_confirm), getString(R.string.basic_cancel),
                        new DialogUtil.ConfirmDialog() {

                            @Override
                            public void onOKClick(Bundle data) {
                                requestDeleteCoupon();
                            }

                            @Override
                            public void onCancleClick() {

                            }
                        }).show();
                // Returning true consumes the long press, so the list does not also treat it as a
                // click after the dialog is shown.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                passValue();
                break;
            case R.id.btn_right:
                // 返回选中的优惠券
                Intent data = getIntent();
                // The selected coupons go back on the launching intent under "list" with
                // RESULT_OK; the left button and back key also report RESULT_OK, but without that
                // extra.
                data.putExtra("list", adapter.getSelectedItemList());
                setResult(RESULT_OK, data);
                finish();
                break;
        }

    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Tags are matched by their trailing request code, the same number given to the request
        // bean and to getCallBack.
        if (tag.endsWith(String.valueOf(21412))) {
            VoucherListResponeBean bean = (VoucherListResponeBean) response;
            recordList = bean.getRecordList();
            if (recordList != null) {
                voucherList.addAll(recordList);
            }
            // The adapter gets the fresh list plus the caller's earlier choice, which may be null.
            adapter.setData(recordList, chosedList);

            // A null or empty list swaps the list for the placeholder layout with the no-data
            // text.
            if (recordList == null || recordList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                de_text.setText(getString(R.string.mine_coupon_nodata));
            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else if (tag.endsWith(String.valueOf(10110))) {
            // Raises the coupon-changed flag in ShopUtil after a confirmed delete.
            ShopUtil.setCouponChanged(true);

            // Removing the same index from both lists keeps voucherList aligned with the rows; for
            // example, deleting row 2 of 5 shifts rows 3 and 4 down to 2 and 3 in both.
            recordList.remove(deletePosition);
            voucherList.remove(deletePosition);

            // The position-keyed selection is rebuilt from the coupons still chosen, so it stays
            // in step with the rows after the removal.
            adapter.setData(recordList, adapter.getSelectedItemList());
            if (recordList == null || recordList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                de_text.setText(getString(R.string.mine_coupon_nodata));
            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            ToastUtil.showToast(getString(R.string.basic_delete_success));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                passValue();
                break;
            default:
                break;
        }
        // passValue has already called finish before the key event is passed on to the base class.
        return super.onKeyDown(keyCode, event);
    }

    private void passValue() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailureCallBack(String error, String tag) {
        super.onFailureCallBack(error, tag);
        if (tag.endsWith(String.valueOf(10110))) {
        }
    }

    // =====消息发送
    // 获取优惠券列表
    private void requestGetCouponList() {
        CommonListRequestBean request = new CommonListRequestBean(
                21412, GlobalConfig.getDoctorId(), 0, 0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(21412, VoucherListResponeBean.class));
    }

    // 删除优惠券
    private void requestDeleteCoupon() {
        // The id comes from recordList at the saved position, so the list must not change between
        // the long press and this call.
        int couponId = recordList.get(deletePosition).getId();
        DeleteRequestBean request = new DeleteRequestBean(
                10110, GlobalConfig.getDoctorId(), couponId,
                28);
        RestAdapterUtils
                .getRestAPI(BaseAPI.class)
                .requestPostBase(
                        request,
                        baseCallBack.getCallBack(10110,
                                CommonResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same two request codes as the getCallBack registrations, one call for each.
        baseCallBack.onDestroy(10110);
        baseCallBack.onDestroy(21412);
    }
}

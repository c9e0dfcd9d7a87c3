/*
 * Lets the user select or clear one coupon for an order from a list passed in by the caller, then
 * returns the choice. The list comes from the "vouchersList" extra, and the "id" extra is given to
 * the adapter along with it. A row click selects that row or, if its radio button is already
 * checked, clears the selection. The right button returns RESULT_OK with the chosen coupon's
 * typeId, name and money. The left button and back key return the custom code 100, so the caller
 * can tell a confirmation from leaving.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.module.shop.adapter.OrderCouponAdapter;
import com.fenrobex.pro.module.shop.bean.VoucherBean;

import java.util.ArrayList;
import java.util.Map;

// 订单中优惠券列表
public class OrderCouponActivity extends BaseActivity {

    private OrderCouponAdapter adapter;
    private ListView listView;
    private ArrayList<VoucherBean> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_list);
        initTitle();
        initData();
        initView();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitleRight(getString(R.string.basic_confirm));
    }

    @Override
    public void initView() {
        // Read here rather than in initData, which runs first but is empty; a missing extra leaves
        // dataList null.
        dataList = (ArrayList<VoucherBean>) getIntent().getSerializableExtra("vouchersList");
        String id = getIntent().getStringExtra("id");
        listView = (ListView) findViewById(R.id.listView);
        adapter = new OrderCouponAdapter(OrderCouponActivity.this);
        adapter.setData(dataList, id);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the ListView position past any header rows so it indexes dataList; clicks
                // at or beyond the data size, such as on footer rows, are ignored.
                position = position - listView.getHeaderViewsCount();
                if (position >= dataList.size())
                    return;
                OrderCouponAdapter.ViewHolder holder = (OrderCouponAdapter.ViewHolder) view.getTag();
                boolean currentSeleted = holder.rb_check.isChecked();
                if (!currentSeleted)
                    adapter.setSelected(position);
                else
                    adapter.setSelected(-1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // 100 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller sees that
                // no choice was confirmed.
                setResult(100);
                finish();
                break;
            case R.id.btn_right:
                Intent data = getIntent();
                Map<String, String> datas = adapter.getSelectedData();
                // With nothing selected, the intent still goes back with RESULT_OK, just without
                // the three extras.
                if (!datas.isEmpty()) {
                    data.putExtra("typeId", datas.get("typeId"));
                    data.putExtra("name", datas.get("name"));
                    data.putExtra("money", datas.get("money"));
                }
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(100);
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

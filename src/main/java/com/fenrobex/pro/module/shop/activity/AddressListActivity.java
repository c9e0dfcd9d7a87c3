/*
 * Lists the user's delivery addresses and lets each one be set as default, edited, deleted, or,
 * when opened with a deliverId, picked and returned. The list is fetched on create under tag
 * 21409. Row actions arrive as messages on handler, which is given to ShopAddressListAdapter, and
 * drive a set-default post (21411, followed by a reload), the edit screen, or a confirmed delete
 * (10110). handler stores the touched row in position and id, so the delete callback and doDelete
 * act on that row. Leaving through finishBack reports whether the caller's selected address was
 * deleted.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteAllRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.shop.adapter.ShopAddressListAdapter;
import com.fenrobex.pro.module.shop.bean.DeliverBean;
import com.fenrobex.pro.module.shop.request.AddAndUpdateDeliverRequestBean;
import com.fenrobex.pro.module.shop.response.DeliverListResponseBean;
import com.fenrobex.pro.module.shop.response.DoDeliverResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 收货地址管理Activity
 */

public class AddressListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    // 数据
    private List<DeliverBean> dataList = new ArrayList<DeliverBean>();


    private ShopAddressListAdapter adapter;
    // 控件
    private ListView listView;
    private Button bottom_button;
    private RelativeLayout default_relative;
    // 变量
    private int position;
    /**
     * Server id of the row last touched through handler (msg.arg2); it is recorded into list when
     * a delete succeeds.
     */
    private int id;
    /**
     * Deliver id passed in by the caller; a nonzero value switches item taps into pick-and-return
     * mode, and the value is handed to the adapter as the preselected address.
     */
    private int currentId = 0;// 购物车进入传参
    /**
     * Set when a successful delete removed the caller's selected address; finishBack then returns
     * an empty placeholder address.
     */
    private boolean isCurrentAddressDel = false;
    /**
     * Ids of addresses deleted during this visit, kept as strings so that currentId can be looked
     * up with contains.
     */
    private List<String> list = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_addresslist);
        // 初始化
        initTitle();
        initView();
        initData();
        setListener();
        reqeustDeliverList();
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
        this.setTitle(getString(R.string.sc_addressmanager));
        setTitleLeft();
    }

    @Override
    public void initView() {
        default_relative = (RelativeLayout) this
                .findViewById(R.id.default_relative);
        btn_right = (Button) this.findViewById(R.id.btn_right);
        bottom_button = (Button) this.findViewById(R.id.btn_add);
        listView = (ListView) this.findViewById(R.id.listView);
    }

    // 注意：这里的bundle也需要有中转，不能和得到收货人地址的bundle混淆因为默认地址页面也有得到传参的bundle
    // 所以这里的传参bundle做中转处理
    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            currentId = bundle.getInt("deliverId", 0);
            // The 999 marker overrides any deliverId with 2; later, currentId 2 makes every
            // successful delete count as removing the current address.
            if (bundle.getInt("int") == 999) {// 推送页面
                currentId = 2;
            }
        }

        adapter = new ShopAddressListAdapter(this, handler);
        listView.setAdapter(adapter);
        // 设置数据源及默认收货地址
        adapter.setData(dataList, currentId + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        bottom_button.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /*
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_add) {
            // 添加收货人地址
            skipForResult(AddressManagerActivity.class, 0);
        } else if (i == R.id.btn_left) {
            finishBack();
        }

    }

    /*
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishBack runs first, so any result is set before super applies the default back
            // handling.
            finishBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 返回数据处理
     */
    private void finishBack() {
        // 当前地址被删除时回传空地址
        if (isCurrentAddressDel) {
            // Result code 1 is the same code onItemClick uses, so the caller receives a bean with
            // id 0, empty texts and "del" true; when nothing was deleted, no result is set before
            // finishing.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("del", isCurrentAddressDel);
            DeliverBean bean = new DeliverBean();
            bean.setId(0);
            bean.setName("");
            bean.setMobile("");
            bean.setAddress("");

            bundle.putSerializable("data", bean);
            intent.putExtras(bundle);
            setResult(1, intent);
        }

        this.finish();
    }

    /**
     * 收货地址信息返回
     *
     * @param result
     * @param tag
     * @param <T>
     */
    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);
        if (tag.endsWith(String.valueOf(21409))) {
            List<DeliverBean> data = ((DeliverListResponseBean) result).getRecordList();

            // 接受列表数据并设置到适配器中
            if (data.size() > 0) {
                dataList.clear();
                dataList.addAll(data);
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        } else if (tag.endsWith(String
                .valueOf(10110))) {
            // The deleted id is recorded before the check. Example: with currentId 15, deleting
            // the row with id 15 gives list ["15"], and contains("15") is true, so the flag is
            // set.
            list.add(id + "");
            if (list.contains(currentId + "") || currentId == 2) {
                isCurrentAddressDel = true;
            }
            doDelete();
        } else if (tag.endsWith(String
                .valueOf(21411))) {
            // After a default is saved, the list is fetched again from the server rather than
            // updated locally.
            reqeustDeliverList();
        }

    }

    /**
     * 收货地址信息返回
     *
     * @param result
     * @param tag
     */
    @Override
    public void onFailureCallBack(String result, String tag) {
        super.onFailureCallBack(result, tag);
        if (tag.endsWith(String
                .valueOf(21409))) {
        } else if (tag.endsWith(String
                .valueOf(10110))) {
        } else if (tag.endsWith(String
                .valueOf(21411))) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for all three request tags this activity uses.
        baseCallBack.onDestroy(21409);
        baseCallBack.onDestroy(10110);
        baseCallBack.onDestroy(21411);
    }

    /*
     * 添加默认收货人地址
     */
    private void requestDeliver(DeliverBean bean) {
        // Marks the bean held in dataList with status 1, then sends it with the doctor id as an
        // add/update request; success arrives under tag 21411.
        bean.setStatus(1);
        AddAndUpdateDeliverRequestBean request = new AddAndUpdateDeliverRequestBean(GlobalConfig.getDoctorId(), bean);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request, baseCallBack.getCallBack(
                21411, DoDeliverResponseBean.class));
    }

    /*
     * 请求收货人列表
     */
    private void reqeustDeliverList() {
        CommonRequestBean requestBean = new CommonRequestBean(
                21409, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(
                21409, DeliverListResponseBean.class));

    }

    /*
     * 请求服务器删除收货人信息
     */
    private void requestDeleteDeliver() {
        // The address is chosen through the position field that handler set; success arrives under
        // tag 10110 and leads to doDelete.
        DeleteAllRequestBean requestBean = new DeleteAllRequestBean(
                10110,
                GlobalConfig.getDoctorId(), dataList.get(position).getId() + "", 17);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(
                10110, CommonResponseBean.class));
    }

    /**
     * 删除适配器中数据
     */
    private void doDelete() {
        // Removes the same position the delete request used; once the list is empty, the empty
        // view replaces the list.
        dataList.remove(position);
        adapter.notifyDataSetChanged();
        ToastUtil.showToast(getString(R.string.basic_delete_success));
        if (dataList == null || dataList.size() == 0) {
            default_relative.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only in pick mode (currentId not 0) does a tap return the row's bean with result code 1
        // and close; otherwise taps do nothing.
        if (currentId != 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", dataList.get(position));
            intent.putExtras(bundle);
            setResult(1, intent);
            this.finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        DialogUtil.confirmDialog(this, getString(R.string.sc_cart_clear), getString(R.string.basic_clear)
                , getString(R.string.basic_cancel), new DialogUtil.ConfirmDialog() {
            @Override
            public void onCancleClick() {

            }

            @Override
            public void onOKClick(Bundle bundle) {

            }
        });
        return false;
    }

    /**
     * 处理点击事件，编辑/删除/点击收货人
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the row position, arg1 the action (1 default checkbox, 2 edit, 3
            // delete), arg2 the address id and obj the CheckBox.
            position = msg.what;
            CheckBox cb = (CheckBox) msg.obj;
            id = msg.arg2;
            int flag = msg.arg1;
            // 减去一个header的个数
            int index = position - listView.getHeaderViewsCount();
            // 当ListView中没有数据时return
            if (index >= dataList.size()) {
                return;
            }

            // Flag 1 follows the checkbox state: checked marks the row and saves it as default on
            // the server, unchecked only clears the mark in the adapter.
            if (flag == 1) {

                if (cb.isChecked()) {
                    adapter.setSelected(index);
                    DeliverBean bean = dataList.get(index);
                    // 请求服务器设置默认地址
                    requestDeliver(bean);
                } else {
                    adapter.setCancelSelected(index);
                }
            } else if (flag == 2) {
                editDeliver(position);
            } else if (flag == 3) {
                // Deletion waits for confirmation; requestDeleteDeliver then uses the position
                // stored above.
                DialogUtil.confirmDialog(AddressListActivity.this, getString(R.string.sc_delete_address), getString(R.string.basic_confirm)
                        , getString(R.string.basic_cancel), new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onCancleClick() {

                    }

                    @Override
                    public void onOKClick(Bundle bundle) {
                        requestDeleteDeliver();
                    }
                }).show();
            }
        }
    };

    /**
     * 编辑信息
     */
    private void editDeliver(int position) {
        Bundle bundle = new Bundle();
        DeliverBean bean = dataList.get(position);
        bundle.putString("tv_name", bean.getName());
        bundle.putString("tv_phone", bean.getMobile());
        bundle.putString("tv_address", bean.getStreet());
        // Concatenating with "" makes each name a String, so a null name is passed as the text
        // "null".
        bundle.putString("tv_province", bean.getProvinceName() + "");
        bundle.putString("tv_city", bean.getCityName() + "");
        bundle.putString("tv_area", bean.getAreaName() + "");

        // The province, city and area ids and the record id travel alongside the names; the edit
        // result comes back through onActivityResult.
        bundle.putInt("pID", bean.getProvince());
        bundle.putInt("cID", bean.getCity());
        bundle.putInt("aID", bean.getArea());
        bundle.putInt("id", bean.getId());

        skipForResult(AddressManagerActivity.class, bundle, 0);
        adapter.notifyDataSetChanged();

    }


    // 返回数据时候传值
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only result code 1 with a non-null "data" bean triggers a reload from the server; the
        // returned bean itself is not inserted into the list.
        if (resultCode == 1) {
            DeliverBean bean = (DeliverBean) data.getExtras().getSerializable(
                    "data");
            if (bean != null) {
                reqeustDeliverList();
            }

        }
    }

}

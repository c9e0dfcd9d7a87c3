/*
 * Drives the order confirmation screen: it takes the products passed in the intent's "data"
 * bundle, fetches the user's point balance (task 10301) and asks the server to prepare the order
 * (task 21403), then shows the items, address, shipping fee, coupons and a points stepper. Shared
 * fields hold the price inputs (totalPrice, deliverFee, postage, coupon money and chosen point),
 * and doTotalPayPrice recomputes the payable amount from them after every change. Address and
 * coupon choices come back through onActivityResult from AddressListActivity and
 * OrderCouponActivity. Submitting sends the assembled OrderBean as task 21407, and its success
 * reply opens PayProductActivity with the new order id. Replies are told apart by the suffix of
 * their task id.
 */
package com.fenrobex.pro.module.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.constant.RequestCode;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.data.MyDBUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.mine.utils.MineUtil;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.shop.bean.DeliverBean;
import com.fenrobex.pro.module.shop.bean.OrderBean;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.bean.VoucherBean;
import com.fenrobex.pro.module.shop.request.AddAndUpdateOrderRequestBean;
import com.fenrobex.pro.module.shop.request.PayPrepareRequestBean;
import com.fenrobex.pro.module.shop.response.AddOrderReponseBean;
import com.fenrobex.pro.module.shop.response.GetBalanceReponseBean;
import com.fenrobex.pro.module.shop.response.PayPrepareAndGetOrderResponseBean;
import com.fenrobex.pro.module.shop.util.ShopUtil;
import com.netease.nim.uikit.session.emoji.ColorPhrase;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderSubmitActivity extends BaseActivity {
    private ListView listView;
    private TextView tv_express_price;// 快递价格
    private TextView tv_totalPayPrice; // 实付
    private TextView tv_load_error;
    private View view_line;
    private LinearLayout headLayout;
    private LinearLayout footer_layout;
    private RelativeLayout rel_address;
    private RelativeLayout relative_coupon;
    private Button btn_submit_order;
    private ImageView ima_addbutton_address;
    /**
     * Address the order ships to. Only showAddress sets it, and it is cleared when the chosen
     * address comes back marked deleted; submission stops while it is null.
     */
    private DeliverBean deliverBean = null;
    /**
     * Products handed in by the caller. Both the prepare and the submit request send this list,
     * and the submitted total count is summed from it.
     */
    private List<ProductBean> productList = null;
    /**
     * Comes from the prepare response and is added to the payable amount only while totalPrice is
     * below postage.
     */
    private float deliverFee = 0F; // 运费
    /**
     * Set from the prepare response. doTotalPayPrice compares this pre-discount sum, not the
     * discounted amount, against postage.
     */
    private float totalPrice; // 商品总金额
    /**
     * Written by each doTotalPayPrice call; onBtnSubmit reads the value left by the last call.
     */
    private boolean isNeedDeliverFee = true; // 是否需要运费
    /**
     * 0 means no address is known yet, and the address picker is then opened with deliverId 2.
     */
    private int currentDeliverId = 0;
    /**
     * True when the caller passed iscar = 1; a successful submit then empties the local cart.
     */
    private boolean isCar;
    private RelativeLayout layout_data;

    /**
     * Looked up in showDataUI. Its tag 1 marks that vouchers exist, so the coupon picker may open.
     */
    private TextView tv_totalVoucher; // 优惠券
    /**
     * Vouchers from the prepare response, passed as a whole to OrderCouponActivity.
     */
    private ArrayList<VoucherBean> vouchersList;

    /**
     * Id of the coupon returned by OrderCouponActivity, null until one is chosen. It is sent as
     * the voucher id only when no points are used.
     */
    private String typeId;
    // 积分
    private RelativeLayout layout_integral;
    private ImageButton ibtn_integralsubtract_num;
    private ImageButton ibtn_integraladd_num;
    private EditText et_integral_num;
    private TextView text_withchange;
    /**
     * Summed as usePoints × count over the prepared products, so two items allowing 300 points
     * each give 600.
     */
    private Integer maxPoints = 0;//当前可使用的最多积分数量，主要是各种限制下的数量
    /**
     * Stays 0 until the balance reply arrives, so until then the add button reports too few
     * points.
     */
    private int pointBalance;//当前用户积分余额
    /**
     * Points chosen with the stepper, in steps of 100. Integer division turns each 100 points into
     * 1 yuan off the price.
     */
    private int point = 0;
    /**
     * Coupon amount in whole yuan from OrderCouponActivity. While it is non-zero, the points
     * stepper is refused.
     */
    private int money = 0;

    /**
     * Replaced by the server's full-free fee in showDataUI. The check is strict less-than, so an
     * order totalling exactly this amount ships free.
     */
    private int postage = 99;//达到此额度，包邮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_submit);
        initTitle();
        initView();
        initData();
        setListener();

        // The balance request goes out first, even when the screen is about to close for lack of
        // products.
        requestGetBalance();//积分余额

        // Without products nothing can be prepared, so the screen reports bad data and closes
        // instead of asking the server.
        if (productList != null && productList.size() > 0) {
            requestPayPrepare(true);
        } else {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            finish();
        }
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
        setTitle(getString(R.string.sc_order_detail));
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_load_error = (TextView) findViewById(R.id.order_tv_loading_error);
        layout_data = (RelativeLayout) findViewById(R.id.order_data_layout);
        listView = (ListView) findViewById(R.id.listView);
        tv_totalPayPrice = (TextView) findViewById(R.id.tv_total_price);
        btn_submit_order = (Button) findViewById(R.id.btn_submit_order);

        // The address card and the coupon footer are inflated on their own and attached as list
        // header and footer. Their children must therefore be found through headLayout and
        // footer_layout.
        headLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_shop_address, null);
        listView.addHeaderView(headLayout);

        footer_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_shop_order_submit_newfooter, null);
        listView.addFooterView(footer_layout);

        rel_address = (RelativeLayout) headLayout.findViewById(R.id.relative_choose);
        ima_addbutton_address = (ImageView) headLayout.findViewById(R.id.ima_addbutton_address);
        relative_coupon = (RelativeLayout) footer_layout.findViewById(R.id.relative_coupon);
        view_line = footer_layout.findViewById(R.id.view_line);

        // 积分
        layout_integral = (RelativeLayout) findViewById(R.id.shop_ordersubmit_layout_integral);
        ibtn_integralsubtract_num = (ImageButton) findViewById(R.id.ibtn_integralsubtract_num);
        ibtn_integraladd_num = (ImageButton) findViewById(R.id.ibtn_integraladd_num);
        et_integral_num = (EditText) findViewById(R.id.et_integral_num);
        text_withchange = (TextView) findViewById(R.id.text_withchange);
    }

    @Override
    public void initData() {
        // The caller passes everything inside a nested Bundle under "data". If it is absent,
        // productList stays null and onCreate finishes the screen.
        Bundle bundle = getIntent().getBundleExtra("data");

        if (bundle != null) {
            productList = (List<ProductBean>) bundle.getSerializable("productList");
            isCar = bundle.getInt("iscar") == 1 ? true : false;
        }

    }

    @Override
    public void setListener() {
        // The coupon text is not wired here; showDataUI attaches its listener only when vouchers
        // exist.
        tv_load_error.setOnClickListener(this);
        btn_submit_order.setOnClickListener(this);
        rel_address.setOnClickListener(this);
        ibtn_integralsubtract_num.setOnClickListener(this);
        ibtn_integraladd_num.setOnClickListener(this);
        ima_addbutton_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit_order:
                onBtnSubmit();
                break;
            case R.id.ibtn_integraladd_num:
                // Points and coupons exclude each other: once a coupon sets money, both stepper
                // buttons only show a notice.
                if (money == 0) {
                    getDataAdd(maxPoints);
                } else {
                    text_withchange.setText("您已使用优惠券积分不可用");
                }
                break;
            case R.id.ibtn_integralsubtract_num:
                if (money == 0) {
                    getDataSubtract();
                } else {
                    text_withchange.setText("您已使用优惠券积分不可用");
                }
                break;
            case R.id.ima_addbutton_address:
                Bundle bundle_type = new Bundle();
                bundle_type.putInt("deliverId", 2);
                skipForResult(AddressListActivity.class, bundle_type, RequestCode.SHOPRESSSELECT_REQUEST_CODE);
                break;
            // Tapping the error text resends the prepare request after a failure.
            case R.id.order_tv_loading_error:
                requestPayPrepare(false);
                break;
            case R.id.relative_choose:
                Bundle bundle = new Bundle();
                // Passes the current address id, or 2 while none is set.
                bundle.putInt("deliverId", currentDeliverId == 0 ? 2 : currentDeliverId);
                skipForResult(AddressListActivity.class, bundle, RequestCode.SHOPRESSSELECT_REQUEST_CODE);
                break;
            case R.id.tv_pay_coupon:
                //我的优惠券
                if (1 == StringUtil.StrTrimInt(tv_totalVoucher.getTag())) {
                    if (vouchersList != null && !vouchersList.isEmpty()) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("vouchersList", vouchersList);
                        intent1.putExtra("id", typeId);
                        intent1.setClass(this, OrderCouponActivity.class);
                        startActivityForResult(intent1, RequestCode.SHOPCOUPON_REQUEST_CODE);
                    }
                }

                break;
            default:
                break;
        }
    }

    // 积分加法
    private void getDataAdd(int maxUsePoints) {
        if (maxPoints > 0) {//商品可用积分
            if (pointBalance < 100) {//积分余额不足
                ToastUtil.showToast("您的积分余额不足100，暂无法使用");
            } else {
                // Reads the current value from the field rather than from point, using a lenient
                // parse.
                point = StringUtil.StrTrimInt(et_integral_num.getText().toString());
                point += 100;
                // On this branch `point` goes back to the value the field still shows.
                if (point > pointBalance - 100) {
                    ibtn_integraladd_num.setEnabled(false);
                    point -= 100;
                    ToastUtil.showToast("使用积分不能大于积分总数");
                } else if (point > maxUsePoints) {
                    ibtn_integraladd_num.setEnabled(false);
                    point -= 100;
                    ToastUtil.showToast("该商品最多使用" + maxUsePoints + "积分");
                } else if (point <= pointBalance - 100 && point <= maxUsePoints) {
                    et_integral_num.setText(String.valueOf(point));
                    text_withchange.setText("已经抵扣" + point / 100 + ".0元");
                    tv_totalPayPrice.setText(String.format(Locale.getDefault(), getString(R.string.format_payment_real), doTotalPayPrice()));
                }
            }
        } else {
            ToastUtil.showToast("此商品不可使用积分");
        }

    }

    // 积分减法
    private void getDataSubtract() {
        // Parses strictly, so the field must hold a plain integer here.
        point = Integer.parseInt(et_integral_num.getText().toString());
        if (point > 0) {
            point -= 100;
            et_integral_num.setText(String.valueOf(point));
            // Lowering re-enables the add button, which getDataAdd disables at a limit.
            ibtn_integraladd_num.setEnabled(true);
            text_withchange.setText("已经抵扣" + point / 100 + ".0元");
            tv_totalPayPrice.setText(String.format(Locale.getDefault(), getString(R.string.format_payment_real), doTotalPayPrice()));
        } else if (point == 0) {
            // At zero the value stays as it is, and only the minus button stops being focusable.
            ibtn_integralsubtract_num.setFocusable(false);
        }
    }

    /**
     * Subtracts coupon money and point/100 from totalPrice, adds deliverFee when totalPrice is
     * below postage, and updates the shipping label and isNeedDeliverFee to match. The result has
     * a floor of 0.01. Example: totalPrice 50, postage 99, deliverFee 8, money 0 and point 300
     * give 50 − 3 + 8 = 55; with totalPrice 120 the fee is dropped and 117 is returned. It writes
     * tv_express_price, which exists only after showDataUI has run.
     */
    private float doTotalPayPrice() {
        float totalPayPrice = (totalPrice - money) - (point / 100);
        if (totalPrice < postage) {
            isNeedDeliverFee = true;
            totalPayPrice += deliverFee;
            tv_express_price.setText(ColorPhrase.from(getString(R.string.shop_express_price) + "{" + deliverFee + "元}").innerColor(getResources().getColor(R.color.red)).outerColor(getResources().getColor(R.color.color_text_gray_light)).format());
        } else {
            isNeedDeliverFee = false;
            tv_express_price.setText(ColorPhrase.from(getString(R.string.shop_express_price) + "{" + 0.0f + "元}").innerColor(getResources().getColor(R.color.red)).outerColor(getResources().getColor(R.color.color_text_gray_light)).format());
        }
        if (totalPayPrice < 0.01F) {//抵扣后最低支付0.01
            totalPayPrice = 0.01F;
        }
        return totalPayPrice;
    }

    /**
     * Fills the screen from a prepared order: list adapter, price inputs, points row, address
     * card, coupon row and finally the payable amount. The price fields are set before the closing
     * doTotalPayPrice call. The caller must already have summed maxPoints, because it decides
     * whether the points row shows.
     */
    private void showDataUI(OrderBean orderBean) {

        PayAdapter adapter = new PayAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(orderBean.getProducts());

        totalPrice = orderBean.getTotalPrice();

        tv_express_price = (TextView) headLayout.findViewById(R.id.text_address_expressage);
        postage = orderBean.getFullFreeFee();
        deliverFee = orderBean.getDeliverFee();

        if (maxPoints > 0) {//商品可用积分
            layout_integral.setVisibility(View.VISIBLE);
            text_withchange.setText("已经抵扣0.0元");
            text_withchange.setVisibility(View.VISIBLE);
        } else {
            layout_integral.setVisibility(View.GONE);
            text_withchange.setVisibility(View.GONE);
        }

        // This local shadows the field; showAddress is what stores the bean into the field.
        DeliverBean deliverBean = orderBean.getDeliver();
        if (deliverBean != null) {
            showAddress(deliverBean);
            currentDeliverId = deliverBean.getId();
        } else {
            // With no default address the card is hidden and the add icon shown, and
            // currentDeliverId stays 0.
            rel_address.setVisibility(View.GONE);
            ima_addbutton_address.setVisibility(View.VISIBLE);
        }

        //优惠券相关
        tv_totalVoucher = (TextView) footer_layout.findViewById(R.id.tv_pay_coupon);
        vouchersList = (ArrayList<VoucherBean>) orderBean.getVouchers();

        // Tag 1 and the click listener are set only here, so with no vouchers the coupon text
        // cannot open the picker.
        if (vouchersList != null && !vouchersList.isEmpty()) {
            view_line.setVisibility(View.VISIBLE);
            relative_coupon.setVisibility(View.VISIBLE);
            tv_totalVoucher.setOnClickListener(this);
            tv_totalVoucher.setTag(1);
        } else {
            relative_coupon.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            tv_totalVoucher.setText(getString(R.string.mine_coupon_nodata));
        }
        tv_totalPayPrice.setText(String.format(Locale.getDefault(), getString(R.string.format_payment_real), doTotalPayPrice()));
    }

    /**
     * Writes the address, recipient and phone into the header card and records the bean as the one
     * to submit. Callers set currentDeliverId themselves.
     */
    private void showAddress(DeliverBean bean) {
        TextView text_address_content = (TextView) headLayout.findViewById(R.id.text_address_content); // 详细地址
        text_address_content.setText(bean.getAddress());

        TextView text_address_name = (TextView) headLayout.findViewById(R.id.text_address_name); // 联系人名字
        text_address_name.setText("收件人：" + bean.getName());

        TextView text_number = (TextView) headLayout.findViewById(R.id.text_address_phonenumber); // 联系电话
        text_number.setText("" + bean.getMobile());
        deliverBean = bean;
    }

    private void requestGetBalance() {
        // Asks for the user's point balance as task 10301; the reply sets pointBalance in
        // onSuccessCallBack.
        CommonRequestBean requestBean = new CommonRequestBean(10301, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(10301, GetBalanceReponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T response, String taskId) {
        super.onSuccessCallBack(response, taskId);
        if (taskId.endsWith(String.valueOf(21403))) {

            OrderBean orderBean = ((PayPrepareAndGetOrderResponseBean) response).getOrder();
            MyUtil.showLog(OrderSubmitActivity.class.getSimpleName(), "onSuccessCallBack order = " + orderBean);
            if (orderBean != null) {
                List<ProductBean> products = orderBean.getProducts();
                // Summed before showDataUI, which uses maxPoints to show or hide the points row.
                for (ProductBean p : products) {
                    maxPoints += p.getUsePoints() * p.getCount();
                }
                showDataUI(orderBean);

                // A retry after a failure left the error text showing and the data hidden, so both
                // are swapped back here.
                if (tv_load_error.isShown()) {
                    tv_load_error.setVisibility(View.GONE);
                }
                if (!layout_data.isShown()) {
                    layout_data.setVisibility(View.VISIBLE);
                }
            }

        } else if (taskId.endsWith(String.valueOf(21407))) {
            int orderId = ((AddOrderReponseBean) response).getOrderId();

            // Bumps a shared counter of order changes before leaving the screen.
            int orderNum = MineUtil.getOrderChangedNum();
            orderNum++;
            MineUtil.setOrderChangedNum(orderNum);
            // Orders placed from the cart empty the local cart and flag it as changed. The
            // instance stored in DataModule.activityMap under this class name is then finished and
            // the map cleared. Any exception there, such as from a missing entry, is reported
            // through TestinAgent and swallowed, so the jump to payment still happens.
            if (isCar) {
                MyDBUtil.getInstance().emptyCart();
                ShopUtil.setCartChanged(true);

                try {
                    if (null != DataModule.getInstance().activityMap) {
                        Activity activity = (Activity) DataModule.getInstance().activityMap.get(OrderSubmitActivity.class.getName());
                        activity.finish();
                        DataModule.getInstance().activityMap.clear();
                    }
                } catch (Exception e) {
                    TestinAgent.uploadException(this, e.getMessage(), e.getCause());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", orderId);
            // OFFSETMONEY is the points discount in whole yuan, so 300 points give 3.
            bundle.putInt("OFFSETMONEY", point / 100);
            skip(PayProductActivity.class, bundle, true);
        } else if (taskId.endsWith(String.valueOf(10301))) {
            pointBalance = ((GetBalanceReponseBean) response).getPoint();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls baseCallBack.onDestroy for every task id this screen registers through
        // getCallBack.
        baseCallBack.onDestroy(21407);
        baseCallBack.onDestroy(21403);
        baseCallBack.onDestroy(10301);
    }

    @Override
    public void onFailureCallBack(String errorCode, String taskId) {
        super.onFailureCallBack(errorCode, taskId);
        // A failed prepare swaps the data area for the error text, whose click resends the
        // request. A failed submit gets no handling beyond the base class.
        if (taskId.endsWith(String.valueOf(21403))) {
            if (tv_load_error.getVisibility() != View.VISIBLE) {
                tv_load_error.setVisibility(View.VISIBLE);
            }
            if (layout_data.getVisibility() != View.GONE) {
                layout_data.setVisibility(View.GONE);
            }
        } else if (taskId.endsWith(String.valueOf(21407))) {

        }
    }

    /**
     * Read-only rows for the prepared products, each with image, name, discounted unit price and
     * count.
     */
    public class PayAdapter extends BaseAdapter<ProductBean> {

        public PayAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ValueHolder holder;
            // Inflates a row once and caches its views in a ValueHolder stored as the tag;
            // recycled rows reuse them.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.layout_pay_item, parent, false);
                holder = new ValueHolder();
                holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ValueHolder) convertView.getTag();
            }

            // Cleared first so a recycled row does not show the previous product's image.
            holder.imgView.setImageDrawable(null);
            ProductBean bean = dataList.get(position);
            ImageLoaderUtil.display(bean.getImage(), holder.imgView, R.drawable.default_image);
            holder.tv_name.setText(String.valueOf(bean.getName()));
            // Shows getDiscount with two decimals, so 12.5 appears as ￥12.50.
            holder.tv_price.setText(String.format("￥%.2f", bean.getDiscount()));
            holder.tv_num.setText(String.format("x%d", bean.getCount()));

            return convertView;
        }

        private class ValueHolder {
            private ImageView imgView;
            private TextView tv_name;
            private TextView tv_price;
            private TextView tv_num;
        }
    }

    /**
     * Builds and sends the order as task 21407, but only after checking that an address is chosen
     * and products exist.
     */
    private void onBtnSubmit() {
        // Both checks are needed, because deleting the chosen address nulls deliverBean but leaves
        // currentDeliverId set.
        if (deliverBean == null || currentDeliverId == 0) {
            ToastUtil.showToast(getString(R.string.sc_deliver_add_notnull));
            return;
        }

        if (productList == null) {
            ToastUtil.showToast(getString(R.string.sc_order_notexist));
            finish();
            return;
        }

        OrderBean orderBean = new OrderBean();
        orderBean.setDeliver(deliverBean);
        orderBean.setPayMethod(2);
        // isNeedDeliverFee still holds the value from the last doTotalPayPrice call, since the
        // next call comes only after this line. totalPrice has not changed since, so the value
        // matches.
        orderBean.setDeliverFee(isNeedDeliverFee ? deliverFee : 0F);

        int totalCount = 0;
        for (ProductBean bean : productList) {
            totalCount += bean.getCount();
        }

        orderBean.setProducts(productList);
        orderBean.setTotalPrice(totalPrice);
        // Both totals are the payable figure with the coupon amount added back. Example:
        // totalPrice 120, coupon 10 and no points give doTotalPayPrice 110, so 120 is sent.
        orderBean.setTotalPayPrice(money + doTotalPayPrice());
        orderBean.setTotalDiscount(money + doTotalPayPrice());
        orderBean.setTotalCount(totalCount);
        // typeId is null until a coupon is picked. A chosen coupon is sent only while point is 0,
        // and ShopUtil is then told that coupons changed.
        if (point == 0 && typeId != null) {//使用积分时不使用优惠券
            orderBean.setVoucherId(Integer.valueOf(typeId));//订单优惠券使用
            ShopUtil.setCouponChanged(true);
        } else {
            orderBean.setVoucherId(0);
        }
        // Takes the points from the field text and not from `point`, so the two must stay equal.
        // The lenient parse also accepts an empty field.
        orderBean.setUseTotalpoints(StringUtil.StrTrimInt(et_integral_num.getText().toString().trim()));

        // Records the submit event under id 400001 before the request goes out.
        ThirdPartyUtil.addEvent(this, "400001", getString(R.string.event_tjdd_400001));

        AddAndUpdateOrderRequestBean requestBean = new AddAndUpdateOrderRequestBean(21407, GlobalConfig.getDoctorId(), orderBean);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(21407, AddOrderReponseBean.class));
    }

    private void requestPayPrepare(boolean isRefresh) {
        // Sends the doctor id and productList as task 21403; onSuccessCallBack or
        // onFailureCallBack handles the reply.
        PayPrepareRequestBean requestBean = new PayPrepareRequestBean(GlobalConfig.getDoctorId(), productList);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(21403, PayPrepareAndGetOrderResponseBean.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address picker reports success with result code 1, while the coupon picker uses
        // RESULT_OK.
        if (requestCode == RequestCode.SHOPRESSSELECT_REQUEST_CODE && resultCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // The deletion check runs after a new bean is shown, so when both are present the card
            // ends up hidden and deliverBean null.
            boolean deleted = bundle.getBoolean("del", false);
            DeliverBean bean = (DeliverBean) bundle.getSerializable("data");
            if (bean != null) {
                currentDeliverId = bean.getId();
                showAddress(bean);
                rel_address.setVisibility(View.VISIBLE);
                ima_addbutton_address.setVisibility(View.GONE);
            }
            if (deleted) {
                deliverBean = null;
                rel_address.setVisibility(View.GONE);
                ima_addbutton_address.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == RequestCode.SHOPCOUPON_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // money must be an integer string or Integer.valueOf throws; missing extras fall back
            // to "0".
            typeId = bundle.getString("typeId", "0");
            money = Integer.valueOf(bundle.getString("money", "0"));
            // Choosing a coupon clears any points: the field, point and the deduction text go back
            // to zero before the total is recomputed.
            text_withchange.setText("已经抵扣0.0元");
            tv_totalVoucher.setText(bundle.getString("name", getString(R.string.shop_button_coupon)));
            et_integral_num.setText("0");
            point = 0;
            tv_totalPayPrice.setText(String.format(Locale.getDefault(), getString(R.string.format_payment_real), doTotalPayPrice()));
        }
    }

}

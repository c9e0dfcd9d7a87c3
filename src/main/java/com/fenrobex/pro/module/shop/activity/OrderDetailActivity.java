/*
 * Loads one order from the server and shows its products, delivery address, shipping number,
 * shipping fee, point deduction, coupon amount and payable total, with a pay button while its pay
 * status is 0. The order id comes from a string extra read in printKeyValue or, overriding it,
 * from an int inside the "data" bundle; with no id the screen shows a toast and closes. The list
 * stays invisible until the response arrives. updateUI then fills the header and footer views and
 * copies the products into productList, which the inner PayAdapter reads for its rows. The pay
 * button hands the order id on to PayProductActivity.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.login.activity.SplashScreenActivity;
import com.fenrobex.pro.module.shop.bean.OrderBean;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.request.OrderDetailRequestBean;
import com.fenrobex.pro.module.shop.response.PayPrepareAndGetOrderResponseBean;
import com.netease.nim.uikit.session.emoji.ColorPhrase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单详情
 **/
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Hidden together with its divider when the order carries no voucher amount.
     */
    private View couponview;//支付时选择优惠卷
    private View view_line;
    private RelativeLayout buttonLayout;//支付按钮布局
    private TextView text_address_name;//收件人
    private TextView text_address_phonenumber;//电话
    private TextView text_address_content;//地址
    private TextView text_address_expressage;//运费
    private TextView tv_voucher_value;//优惠卷
    private TextView text_realpay;
    private TextView text_express_number;//运单编号信息
    private TextView text_express_time;//下单时间
    private TextView tv_integral;//积分
    private Button btn_pay;
    /**
     * Rows read by PayAdapter; refilled each time updateUI runs.
     */
    private List<ProductBean> productList = new ArrayList<>();
    /**
     * 0 means no order id was found, and initData closes the screen in that case.
     */
    private int orderId = 0;

    private int payWay = 0;//支付方式

    /**
     * Point deduction passed in the "data" bundle, shown as whole yuan with a fixed ".00" suffix.
     */
    private int offsetmoney = 0;//积分抵扣
    private OrderBean order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_pay);
        // Must run before initData, which may override the id it reads.
        printKeyValue();
        initTitle();
        initView();
        initData();
        setListener();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        listView = (ListView) findViewById(R.id.listView);
        buttonLayout = (RelativeLayout) findViewById(R.id.rel_pay);
        // Inflated with a null parent because ListView attaches header and footer views itself;
        // adding them before any adapter is set also keeps this working on older Android versions.
        LinearLayout headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_shop_address, null);
        LinearLayout footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_shop_order_pay_footer, null);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        text_address_name = (TextView) headerView.findViewById(R.id.text_address_name);
        text_address_phonenumber = (TextView) headerView.findViewById(R.id.text_address_phonenumber);
        text_address_content = (TextView) headerView.findViewById(R.id.text_address_content);
        text_address_expressage = (TextView) headerView.findViewById(R.id.text_address_expressage);
        text_express_number = (TextView) headerView.findViewById(R.id.text_express_number);
        text_express_time = (TextView) headerView.findViewById(R.id.text_express_time);
        // INVISIBLE keeps the arrow's space in the address layout.
        headerView.findViewById(R.id.ima_arrows).setVisibility(View.INVISIBLE);
        text_express_time.setVisibility(View.VISIBLE);

        //积分抵扣
        View view1 = footerView.findViewById(R.id.order_pay_layout_integral);
        TextView tv_leftright_left = (TextView) view1.findViewById(R.id.tv_leftright_left);
        tv_integral = (TextView) view1.findViewById(R.id.tv_leftright_right);
        tv_integral.setTextColor(getResources().getColor(R.color.color_text_gray_light));
        tv_leftright_left.setText("积分抵扣");

        //优惠券
        couponview = footerView.findViewById(R.id.order_pay_layout_coupon);
        TextView tv_leftright_left1 = (TextView) couponview.findViewById(R.id.tv_leftright_left);
        tv_voucher_value = (TextView) couponview.findViewById(R.id.tv_leftright_right);
        // Looked up on the activity layout rather than the footer; it is shown and hidden together
        // with the coupon row.
        view_line = findViewById(R.id.view_line);
        tv_leftright_left1.setText(getString(R.string.shop_coupon));

        btn_pay = (Button) findViewById(R.id.btn_order_pay);
        text_realpay = (TextView) findViewById(R.id.text_realpay);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            orderId = bundle.getInt("orderId");
            // Bundle.getInt yields 0 for a missing key, so a "data" bundle without "orderId"
            // resets the id read by printKeyValue.
            offsetmoney = bundle.getInt("OFFSETMONEY");//积分抵扣
        }
        if (orderId != 0) {
            // Content stays hidden until the detail response either fills the UI or closes the
            // screen.
            showContentUI(false);
            reqeustGetOrderDetail();
        } else {
            ToastUtil.showToast((getString(R.string.sc_get_order_faild)));
            finish();
        }
    }

    @Override
    public void setListener() {
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_left:
                if (GlobalConfig.restart == 0) {
                    startActivity(new Intent(this, SplashScreenActivity.class));
                }
                finish();
                break;
            case R.id.btn_order_pay:
                // Only the order id is passed on to the payment screen.
                bundle.putInt("orderId", orderId);
                skip(PayProductActivity.class, bundle, true);
                break;
        }
    }

    private void printKeyValue() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the activity is started without extras, so no id is read
        // then.
        String id = bundle != null ? bundle.getString("orderId") : null;
        // The string id is used only if no id is set yet; StringUtil.StrTrimInt turns it into an
        // int.
        if (id != null && orderId == 0) {
            orderId = StringUtil.StrTrimInt(id);
        }
    }

    private void showContentUI(boolean isShow) {
        if (isShow) {
            buttonLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout sized while the request is pending.
            buttonLayout.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateUI() {
        // Locale.CHINESE fixes the formatting regardless of the device locale; offsetmoney is an
        // int, so 12 shows as ￥12.00.
        tv_integral.setText(String.format(Locale.CHINESE, "￥%d.00", offsetmoney));//显示积分
        text_express_time.setText(getString(R.string.order_ordertime) + order.getTime());
        //显示运单编号
        if (order.getExpress() != null) {
            text_express_number.setVisibility(View.VISIBLE);
            // ColorPhrase colours the text inside braces with innerColor and the rest with
            // outerColor, so the label is light gray and the number and carrier name are darker.
            CharSequence expressText = ColorPhrase.from("{运单编号：}" +
                    order.getExpress().getExpressNO() + "(" + order.getExpress().getName() + ")")
                    .innerColor(getResources().getColor(R.color.color_text_gray_light))
                    .outerColor(getResources().getColor(R.color.color_text_gray_black)).format();

            text_express_number.setText(expressText);
        } else {
            text_express_number.setVisibility(View.GONE);
        }

        //收货人
        if (order.getDeliver() != null) {
            text_address_name.setText(order.getDeliver().getName());
            text_address_phonenumber.setText(order.getDeliver().getMobile());
            text_address_content.setText(order.getDeliver().getAddress());
        }
        //根据优惠券金额，对优惠券控件进行显隐
        int status = order.getPayStatus();
        int couponPice = order.getTotalVoucherPrice();
        // A zero voucher total hides both the coupon row and its divider.
        if (couponPice == 0) {
            couponview.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
            couponview.setVisibility(View.VISIBLE);
            tv_voucher_value.setTextColor(getResources().getColor(R.color.color_order_nocou));
            tv_voucher_value.setText(String.format(Locale.getDefault(),
                    getString(R.string.format_coupon), couponPice));
        }


        // Here the braces wrap the fee, so the amount is red and the label gray.
        String priceStr = String.format(Locale.CHINESE, "￥%.2f", order.getDeliverFee());
        CharSequence prices = ColorPhrase.from(getString(R.string.shop_express_price2) + "{" + priceStr + "}")
                .innerColor(getResources().getColor(R.color.red))
                .outerColor(getResources().getColor(R.color.color_text_gray_light)).format();
        text_address_expressage.setText(prices);

        //合计金额
        String allPriceStr = String.format(Locale.CHINESE, "￥%.2f",
                doPayPrice(order.getTotalDiscount(), order.getTotalVoucherPrice()));
        CharSequence allPrice = ColorPhrase.from("合计{:" + allPriceStr + "}")
                .innerColor(getResources().getColor(R.color.red))
                .outerColor(getResources().getColor(R.color.color_text_gray_black)).format();
        text_realpay.setText(allPrice);

        //支付状态非0时不显示支付按钮
        if (status != 0) {
            btn_pay.setVisibility(View.GONE);
        }
        List<ProductBean> products = order.getProducts();
        // Clearing first keeps rows from an earlier response from piling up.
        if (productList.size() > 0) productList.clear();
        if (products != null && products.size() > 0) {
            productList.addAll(products);
        }
        // A new adapter is set on each update, and it reads productList directly for its count and
        // rows.
        OrderDetailActivity.PayAdapter adapter = new OrderDetailActivity.PayAdapter(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Only the 21406 reply is handled; a null order is treated like a missing id and closes
        // the screen.
        if (tag.endsWith(String.valueOf(21406))) {
            PayPrepareAndGetOrderResponseBean bean = (PayPrepareAndGetOrderResponseBean) response;
            order = bean.getOrder();
            if (order != null) {
                updateUI();
                showContentUI(true);
            } else {
                ToastUtil.showToast((getString(R.string.sc_get_order_faild)));
                finish();
            }
        }
    }

    @Override
    public void onFailureCallBack(String error, String tag) {
        super.onFailureCallBack(error, tag);
        if (tag.endsWith(String.valueOf(21406))) {

        } else if (tag.endsWith(String.valueOf(21408))) {

        }
    }

    private void reqeustGetOrderDetail() {
        OrderDetailRequestBean request = new OrderDetailRequestBean(
                GlobalConfig.getDoctorId(), orderId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(21406, PayPrepareAndGetOrderResponseBean.class));
    }

    /**
     * Subtracts the coupon from the whole-yuan part of the order's discounted total and adds the
     * fractional part back. If that is not positive, only the fraction is charged, and anything
     * under 0.01 becomes 0.01. For a total of 25.50 and coupon 10: 25 - 10 + 0.50 = 15.50. For
     * 8.30 and coupon 10: -2 + 0.30 is negative, so about 0.30 is charged. For 10.00 and coupon
     * 10: 0, then fraction 0, raised to 0.01.
     */
    private float doPayPrice(float allPrice, float couponPrice) {
        float value = 0f;
        value = (float) (Math.floor(order.getTotalDiscount()) - couponPrice);
        value = value + (float) (order.getTotalDiscount() - Math.floor(order.getTotalDiscount()));
        if (value <= 0) {
            value = (float) (order.getTotalDiscount() - Math.floor(order.getTotalDiscount()));
        }
        //支付金额最少为一分钱
        if (value < 0.01f) {
            value = 0.01f;
        }
        MyUtil.showLog(" 初步处理完毕   value " + value);
        // Formats through the "#.00" pattern and parses the string back, leaving at most two
        // decimals.
        return Float.valueOf(StringUtil.formatnum(value, "#.00"));
    }

    /**
     * Rows for the order's products; it reads the outer productList, so it has to stay an inner
     * class of this activity.
     */
    public class PayAdapter extends BaseAdapter<ProductBean> {

        public PayAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Counts only the outer productList, whatever data the base adapter may hold.
            return productList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderDetailActivity.PayAdapter.ValueHolder valueHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_pay_item, parent, false);
                valueHolder = new OrderDetailActivity.PayAdapter.ValueHolder();
                valueHolder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
                valueHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                valueHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                valueHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

                convertView.setTag(valueHolder);
            } else {
                valueHolder = (OrderDetailActivity.PayAdapter.ValueHolder) convertView.getTag();
            }
            // Clearing the recycled image first stops a previous row's picture from showing while
            // the new one loads.
            valueHolder.imgView.setImageDrawable(null);
            //数据解析
            ProductBean bean = productList.get(position);
            // ic_launcher is the placeholder passed to the loader.
            ImageLoaderUtil.display(bean.getImage(), valueHolder.imgView, R.drawable.ic_launcher);
            valueHolder.tv_name.setText(String.valueOf(bean.getName()));
            valueHolder.tv_price.setText(String.format("￥%.2f", bean.getDiscount()));
            valueHolder.tv_num.setText(String.format("x%d", bean.getCount()));

            return convertView;
        }

        /**
         * Cached child views of a row, stored as the row's tag so recycled rows skip findViewById.
         */
        private class ValueHolder {
            private ImageView imgView;
            private TextView tv_name;
            private TextView tv_price;
            private TextView tv_num;
        }

    }
}

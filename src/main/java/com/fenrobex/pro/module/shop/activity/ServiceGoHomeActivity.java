/*
 * Books an at-home service for one product. The product comes either serialized in the launching
 * intent's "data" bundle or is fetched from the server by id, and the form then collects a
 * quantity, start time, address, contact and phone. initData picks the product source, and a fetch
 * result comes back through onSuccessCallBack under tag 21402, which stores the product that
 * onBtnSubmit requires. The address picker returns through onActivityResult, and the date-time
 * dialog reports through onClickCallBack. Submission posts a ServiceBean under tag 21417 and
 * closes the screen once the user confirms the success dialog.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.NoneZeroInputFilterUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.mine.utils.MineUtil;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.shop.bean.DeliverBean;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.request.ProductRequestBean;
import com.fenrobex.pro.module.shop.request.ServiceBean;
import com.fenrobex.pro.module.shop.response.ProductResponseBean;

public class ServiceGoHomeActivity extends BaseActivity implements OnClickCallBackListener {

    ImageView servicegohome_goods_ima;
    ImageView servicegohome_imaadd;
    TextView servicegohome_goods_texttitle;
    TextView servicegohome_goods_textprice;
    TextView servicegohome_type_change;
    TextView servicegohome_time_change;
    EditText servicegohome_number_change;
    EditText servicegohome_add_change;
    EditText servicegohome_linkman_change;
    EditText servicegohome_phone_change;
    EditText servicegohome_remark_change;
    Button servicegohome_indent;

    /**
     * Null until it is passed in or loaded; onBtnSubmit refuses to submit while it is null or its
     * id is 0.
     */
    private ProductBean product;
    /**
     * Stays 0 when the intent has no bundle or no "productId" key, and 0 or less means no fetch is
     * attempted.
     */
    private int productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicegohomeactivity);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.servicegohome_title));
    }

    @Override
    public void initView() {
        servicegohome_goods_texttitle = (TextView) findViewById(R.id.servicegohome_goods_texttitle);
        servicegohome_goods_textprice = (TextView) findViewById(R.id.servicegohome_goods_textprice);
        servicegohome_goods_ima = (ImageView) findViewById(R.id.servicegohome_goods_ima);
        servicegohome_imaadd = (ImageView) findViewById(R.id.servicegohome_imaadd);
        servicegohome_type_change = (TextView) findViewById(R.id.servicegohome_type_change);
        servicegohome_time_change = (TextView) findViewById(R.id.servicegohome_time_change);
        servicegohome_number_change = (EditText) findViewById(R.id.servicegohome_number_change);
        servicegohome_add_change = (EditText) findViewById(R.id.servicegohome_add_change);
        servicegohome_linkman_change = (EditText) findViewById(R.id.servicegohome_linkman_change);
        servicegohome_phone_change = (EditText) findViewById(R.id.servicegohome_phone_change);
        servicegohome_remark_change = (EditText) findViewById(R.id.servicegohome_remark_change);
        servicegohome_indent = (Button) findViewById(R.id.servicegohome_indent);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            this.product = (ProductBean) bundle.getSerializable("data");
            this.productId = bundle.getInt("productId", 0);
        }

        // A serialized product wins over an id, and the id is used only when no product was
        // passed. finish() does not end this method, so the two default field values below are
        // still set before the screen closes.
        if (product != null) {
            showServiceDetail();
        } else if (productId > 0) {
            getGoodsDetail(productId);
        } else {
            ToastUtil.showToast(getString(R.string.sc_goodsdetail_data_error));
            finish();
        }

        // Pre-fills the start time with the current time in the time_format_16 pattern; submission
        // later appends ":00" to whatever this field holds.
        servicegohome_time_change.setText(TimeUtil.getInstance().getStandardDate(getResources().getString(R.string.time_format_16)));
        servicegohome_type_change.setText(getResources().getStringArray(R.array.servicegohome_type)[1]);
    }

    @Override
    public void setListener() {
        servicegohome_imaadd.setOnClickListener(this);
        servicegohome_time_change.setOnClickListener(this);
        servicegohome_indent.setOnClickListener(this);
        // Attaches the project's non-zero filter as a text watcher on the quantity field,
        // alongside the 1 to 100 range check done at submit.
        servicegohome_number_change.addTextChangedListener(new NoneZeroInputFilterUtil(servicegohome_number_change));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.servicegohome_imaadd:
                Bundle extras = new Bundle();
                extras.putInt("int", 999);
                // Request code 1001 is the one onActivityResult checks for.
                skipForResult(ShopAddressListActivity.class, extras, 1001);
                break;
            case R.id.servicegohome_time_change:
                // onClickCallBack only handles bundles whose "type" is 1, the last value passed
                // here.
                DialogUtil.showDateTimeDialogafter(this, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, 1);
                break;
            case R.id.servicegohome_indent:
                onBtnSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: loaded product
     * with a non-zero id, then quantity, then start time, then address, contact and phone. Nothing
     * is sent unless every check passes.
     */
    private void onBtnSubmit() {
        if (product == null || product.getId().intValue() == 0) {
            ToastUtil.showToast(getString(R.string.basic_data_error));
            return;
        }

        // A quantity field that does not parse is handed to MineUtil.isValid in whatever form
        // StrTrimInt returns; the bounds passed are 1.0 and 100.0.
        int number = StringUtil.StrTrimInt(servicegohome_number_change.getText().toString().trim());
        if (!MineUtil.isValid(number, 1.0, 100.0, true, false)) {
            ToastUtil.showToast(getString(R.string.check_login_num_beyond));
            return;
        }

        String startTime = servicegohome_time_change.getText().toString();
        if (!TimeUtil.getInstance().afterToday(startTime, null)) {
            ToastUtil.showToast(getString(R.string.check_login_time_limit));
            return;
        }

        String address = StringUtil.StrTrim(servicegohome_add_change.getText().toString().trim());
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(getString(R.string.sc_deliver_add_notnull));
            return;
        }
        String linkman = StringUtil.StrTrim(servicegohome_linkman_change.getText().toString().trim());
        if (TextUtils.isEmpty(linkman)) {
            ToastUtil.showToast(getString(R.string.sc_deliver_add_linkman));
            return;
        }
        String phone = servicegohome_phone_change.getText().toString().trim();
        if (!StringUtil.checkPhoneNumber(phone)) {
            ToastUtil.showToast(getString(R.string.check_login_phone));
            return;
        }

        // 21417 is also the tag given to the callback below, and onSuccessCallBack and
        // onFailureCallBack match on it. The start time gains seconds here, so a field ending in
        // 14:30 is sent ending in 14:30:00.
        ServiceBean serviceBean = new ServiceBean(21417, GlobalConfig.getDoctorId(), product.getId().intValue(),
                product.getPrice().floatValue(), 2, number, startTime + ":00", linkman, phone, address, servicegohome_remark_change.getText().toString().trim());
        // The response arrives asynchronously through onSuccessCallBack or onFailureCallBack, and
        // the form stays open until then.
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(serviceBean,
                baseCallBack.getCallBack(21417, CommonResponseBean.class));
    }

    private void showServiceDetail() {
        servicegohome_goods_texttitle.setText(product.getName());
        // Shows the discount value as the price text, with an empty concatenation turning the
        // number into a string.
        servicegohome_goods_textprice.setText(product.getDiscount() + "");
        ImageLoaderUtil.display(WAPI.urlFormatRemote(product.getImage()),
                servicegohome_goods_ima, R.drawable.default_image);
    }

    private void getGoodsDetail(int productId) {
        ProductRequestBean requestBean = new ProductRequestBean(GlobalConfig.getDoctorId(), productId);
        // Tag 21402 routes the reply to the product branch of onSuccessCallBack.
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
                baseCallBack.getCallBack(21402, ProductResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T response, String type) {
        super.onSuccessCallBack(response, type);
        // Tags are matched by the end of the type string, so the two tags used here must not end
        // in the same digits.
        if (type.endsWith(String.valueOf(21417))) {
            // The dialog has no cancel action, and confirming it closes the screen.
            DialogUtil.confirmDialog(this, getString(R.string.sc_order_submit_success), getString(R.string.basic_confirm), "", new DialogUtil.ConfirmDialog() {

                @Override
                public void onOKClick(Bundle bundle) {
                    finish();
                }

                @Override
                public void onCancleClick() {
                }
            }).show();
        } else if (type.endsWith(String.valueOf(21402))) {
            // Replaces any product held so far with the server's. If the reply carries none, the
            // screen closes, because submission could never pass its first check.
            product = ((ProductResponseBean) response).getProduct();
            if (product != null) {
                showServiceDetail();
            } else {
                ToastUtil.showToast(getString(R.string.sc_goodsdetail_data_error));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for both tags this screen registers.
        baseCallBack.onDestroy(21417);
        baseCallBack.onDestroy(21402);
    }

    @Override
    public void onFailureCallBack(String error, String type) {
        // Only submission failures are reported, so a failed product fetch leaves the form empty
        // without a message.
        if (type.endsWith(String.valueOf(21417))) {
            ToastUtil.showToast(getString(R.string.submit_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the address list is handled. Any other code, including a cancel,
        // leaves the fields untouched.
        if (1001 == requestCode && 1 == resultCode) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            DeliverBean deliverBean = (DeliverBean) extras.getSerializable("data");

            // All three fields are overwritten together from the chosen entry, replacing anything
            // the user typed.
            if (deliverBean != null) {
                servicegohome_linkman_change.setText(deliverBean.getName());
                servicegohome_phone_change.setText(deliverBean.getMobile());
                servicegohome_add_change.setText(deliverBean.getAddress());
            }
        }
    }

    @Override
    public void onClickCallBack(Bundle bundle) {
        // Builds the date part first and validates it before the time is appended, so a rejected
        // date leaves the time field unchanged. Month and day are zero-padded by formatnum, so
        // month 3 becomes "03".
        if (bundle.getInt("type") == 1) {
            int year = bundle.getInt("year");
            int month = bundle.getInt("month");
            int day = bundle.getInt("day");
            int theHour = bundle.getInt("hour");
            int theMinute = bundle.getInt("minute");

            StringBuffer sb = new StringBuffer();
            sb.append(year);
            sb.append("-");
            String m = StringUtil.formatnum(month, "00");
            sb.append(m);
            sb.append("-");
            String d = StringUtil.formatnum(day, "00");
            sb.append(d);

            if (!TimeUtil.getInstance().afterToday(sb.toString(), null)) {
                ToastUtil.showToast(getString(R.string.check_login_time_limit));
                return;
            }

            sb.append(" ");
            // The dialog's hour is shifted by 8 before padding, with no wrap: hour 6 is written as
            // "14".
            sb.append(String.format("%02d", theHour + 8) + ":");
            sb.append(StringUtil.formatnum(theMinute, "00"));

            servicegohome_time_change.setText(sb.toString());
            // The screen title becomes the zero-padded month and day joined by a slash, replacing
            // the title set in initTitle.
            setTitle(m + "/" + d);

            sb.setLength(0);
        }
    }
}

/*
 * Edits one delivery address and saves it to the server. When the screen is opened with a "data"
 * bundle, it pre-fills name, phone, street and region from that bundle. Tapping the region row
 * opens a district dialog, which reports the chosen ids and names back through onClickCallBack.
 * Save runs checkInfo, then requestDeliver builds a DeliverBean from the checked fields and posts
 * it under request flag 21411. onSuccessCallBack copies the returned id into that same bean, hands
 * it back to the caller as the "data" extra with result code 1 and finishes, and onDestroy
 * releases the callback registered under the same flag.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.fenrobex.pro.module.shop.bean.DeliverBean;
import com.fenrobex.pro.module.shop.request.AddAndUpdateDeliverRequestBean;
import com.fenrobex.pro.module.shop.response.DoDeliverResponseBean;

public class AddressManagerActivity extends BaseActivity implements OnClickCallBackListener {
    private EditText nameEditText,phoneEditText,streetEditText;
    private Button btn_save;
    private TextView addressTextView;
    private RelativeLayout relative_layoutl;
    /**
     * Region ids and the delivery id stay 0 unless initData or the district dialog sets them, and
     * checkInfo treats any region id of 0 as no region chosen.
     */
    private int deliverId,provinceId,cityId,districtId;
    private String sName,sPhone,sStreet;
    private String tv_name,tv_phone,tv_province,tv_city,tv_area,tv_address;
    /**
     * Built in requestDeliver and read again in onSuccessCallBack, so a success callback relies on
     * this instance having sent a request first.
     */
    private DeliverBean deliver;

    /**
     * Region names from the district dialog stay null until it reports a choice, which switches
     * requestDeliver and onSuccessCallBack to their dialog-based branches.
     */
    private String provinceName,cityName,districtName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.sc_addressmanager_add));
        setTitleLeft();
    }

    @Override
    public void initView() {
        relative_layoutl = (RelativeLayout) findViewById(R.id.rl_address_info);
        addressTextView = (TextView) findViewById(R.id.tv_address_info);
        streetEditText = (EditText) findViewById(R.id.addressmanager_et_input_street);
        nameEditText = (EditText) findViewById(R.id.addressmanager_et_input_name);
        phoneEditText = (EditText) findViewById(R.id.addressmanager_et_input_phone);
        btn_save = (Button) findViewById(R.id.bottom_red_center_btn);
        btn_save.setText(getResources().getString(R.string.basic_save));

     }

    @Override
    public void initData() {
        // Without this bundle every field stays empty and all ids stay 0, so saving fails in
        // checkInfo until a region is picked.
        Bundle data = getIntent().getBundleExtra("data");
        if(data != null) {
            tv_name = StringUtil.StrTrim(data.get("tv_name"));
            tv_phone = StringUtil.StrTrim(data.get("tv_phone"));
            tv_address = StringUtil.StrTrim(data.get("tv_address"));
            tv_province = StringUtil.StrTrim(data.get("tv_province"));
            tv_city = StringUtil.StrTrim(data.get("tv_city"));
            tv_area = StringUtil.StrTrim(data.get("tv_area"));
            provinceId = StringUtil.StrTrimInt(data.get("pID"));
            cityId = StringUtil.StrTrimInt(data.get("cID"));
            districtId = StringUtil.StrTrimInt(data.get("aID"));
            deliverId = StringUtil.StrTrimInt(data.get("id"));

            nameEditText.setText(tv_name);
            phoneEditText.setText(tv_phone);
            streetEditText.setText(tv_address);

            // The three parts are joined with no separator, so "A", "B" and "C" show as "ABC".
            addressTextView.setText(tv_province+tv_city+tv_area);
        }

    }

    @Override
    public void setListener() {
        btn_save.setOnClickListener(this);
        relative_layoutl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_red_center_btn:
                if (checkInfo()){
                    requestDeliver();
                }
                break;

            case R.id.rl_address_info:
                // Passes this activity as the listener, so the chosen region arrives in
                // onClickCallBack.
                DialogUtil.showSystemDistrictialog(this, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this,5);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order (region ids, then street, name and phone) and stop at the first
     * failure with a single toast. sStreet, sName and sPhone are assigned only as each check is
     * reached, so requestDeliver must run only after this returns true.
     */
    private boolean checkInfo() {
        if (provinceId == 0 || cityId == 0 || districtId == 0 ){
            ToastUtil.showToast(getString(R.string.sc_address_click_province));
            return false;
        }

        sStreet = streetEditText.getText().toString().trim();
        if (sStreet.length() < 1) {
            ToastUtil.showToast(getString(R.string.sc_input_street));
            return false;
        }

        sName = nameEditText.getText().toString().trim();
        if (sName.length() < 1) {
            ToastUtil.showToast(getString(R.string.sc_input_name));
            return false;
        }

        sPhone = phoneEditText.getText().toString().trim();
        if(!StringUtil.checkPhoneNumber(sPhone)){
            ToastUtil.showToast(getString(R.string.check_login_phone));
            return false;
        }
        return true;
    }

    @Override
    public <T> void onSuccessCallBack(T response, String urlFlag) {
        super.onSuccessCallBack(response, urlFlag);
        // Matches the flag under which requestDeliver registered the callback, so responses with
        // other flags are handled only by the base class.
        if (urlFlag.endsWith(String.valueOf(21411))){
            DoDeliverResponseBean doDeliverResponseBean = (DoDeliverResponseBean) response;
            // The success toast shows only when the region came from the dialog in this session,
            // and with a pre-filled region the screen closes without it.
            if (provinceName == null || cityName == null || districtName == null){
            }else {
                ToastUtil.showToast(getString(R.string.basic_add_success));
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Copies the server-assigned id onto the bean posted in requestDeliver, so the caller
            // receives the saved address together with its id.
            deliver.setId(doDeliverResponseBean.getId());
            bundle.putSerializable("data", deliver);
            intent.putExtras(bundle);
            this.setResult(1,intent);
            this.finish();
        }
    }

    @Override
    public void onFailureCallBack(String message, String urlFlag) {
        super.onFailureCallBack(message, urlFlag);
        if (urlFlag.endsWith(String.valueOf(21411))){
        }
    }

    /**
     * Reads the fields checkInfo has just validated and the current region state, and keeps the
     * posted bean in deliver for onSuccessCallBack.
     */
    private void requestDeliver(){
        deliver = new DeliverBean();
        deliver.setId(deliverId);
        deliver.setName(sName);
        deliver.setMobile(sPhone);
        deliver.setStreet(sStreet);
        deliver.setCode("");
        // When no region was picked in the dialog, falls back to the pre-filled names from the
        // bundle, again joined without separators.
        if (provinceName == null || cityName == null || districtName == null){
            deliver.setAddress(tv_province+tv_city+tv_area);
        }else{
            deliver.setAddress(provinceName+cityName+districtName);
        }
        if (provinceId == 0 || provinceId == 0 || provinceId == 0){
        }else {
            deliver.setProvince(provinceId);
            deliver.setCity(cityId);
            deliver.setArea(districtId);
        }
        // These names stay null unless the dialog was used, even when the address string came from
        // the bundle.
        deliver.setProvinceName(provinceName);
        deliver.setCityName(cityName);
        deliver.setAreaName(districtName);
        AddAndUpdateDeliverRequestBean requestBean = new AddAndUpdateDeliverRequestBean(GlobalConfig.getDoctorId(),deliver);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,baseCallBack.getCallBack(21411, DoDeliverResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same flag as the registration in requestDeliver.
        baseCallBack.onDestroy(21411);
    }

    @Override
    public void onClickCallBack(Bundle object) {
        provinceId = object.getInt("provinceId");
        cityId = object.getInt("cityId");
        districtId = object.getInt("districtId");
        provinceName = object.getString("provinceName");
        cityName = object.getString("cityName");
        districtName = object.getString("districtName");
        String address = provinceName+cityName+districtName;
        addressTextView.setText(address);

    }
}

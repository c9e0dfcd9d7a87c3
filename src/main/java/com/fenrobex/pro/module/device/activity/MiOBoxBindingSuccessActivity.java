/*
 * Screen shown after a box is bound. It displays the box identifier from the launching intent's
 * "data" bundle, using "device" and falling back to "boxSn" when "device" trims to empty. The
 * upload button passes the displayed identifier to the patient selection screen. The unbind button
 * posts a request registered under code 10505. On success, a confirm dialog appears, and its OK
 * button closes the screen. Responses are routed by checking the end of the request tag, and
 * onDestroy releases the 10505 callback that doMioBoxCancelBind registers.
 */
package com.fenrobex.pro.module.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.module.device.request.MioBoxBindingTestRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

//盒子-绑定成功
public class MiOBoxBindingSuccessActivity extends BaseActivity {

    /**
     * This holds the trimmed "device" extra, and an empty value means number_two is the identifier
     * in use.
     */
    private String      number;               //数据编号
    /**
     * Set only when number is empty; it holds the trimmed "boxSn" extra.
     */
    private String      number_two;           //数据编号
    private Button      miobox_uploading_userdata;
    private Button      miobox_btn_undo;
    private TextView    miyou_txt_number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miyou_binding_sf);
        initTitle();
        initView();
        initData();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.miobox_title) ,getResources().getColor(R.color.deep_yellow));
        setTitleLeft();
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
    public void initView() {
        miobox_uploading_userdata       = (Button) findViewById(R.id.miobox_uploading_userdata);
        miobox_btn_undo                 = (Button) findViewById(R.id.miobox_btn_undo);
        miyou_txt_number                = (TextView) findViewById(R.id.miyou_txt_number);
        //添加所有的监听器
        miobox_uploading_userdata.setOnClickListener(this);     //上传绑定数据到健康易
        miobox_btn_undo.setOnClickListener(this);               //解绑
    }

    @Override
    public void setListener() {

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.miobox_btn_undo :
                //解绑
                doMioBoxCancelBind();
                break;

            case R.id.miobox_uploading_userdata : //上传绑定数据到健康易

                Bundle bundle = new Bundle();
                // Sends whatever text initData put on screen, so it matches the identifier that
                // doMioBoxCancelBind chooses.
                bundle.putString("DATANUMBER",     miyou_txt_number.getText().toString().trim()); //跳转数据编号
                skip(MiOBoxSelectPatientActivity.class,bundle,false);
                break;
        }
    }

    /**
     * 解绑设备
     */
    private  void doMioBoxCancelBind(){

        String numberstr = "";

        // Repeats initData's choice so the unbind request names the same identifier the screen
        // shows. If no "data" bundle arrived, number is still null, so the else branch passes
        // null.
        if("".equals(number)){
            numberstr = number_two;
        }else{
            numberstr = number;
        }

        // The code 10505 passed here matches the getCallBack key on the next line and the tag
        // suffix checked in onSuccessCallBack, so all three must change together.
        MioBoxBindingTestRequestBean    bindUndoBean        = new MioBoxBindingTestRequestBean(10505,0,numberstr,0,GlobalConfig.getDoctorId(),2);

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bindUndoBean, baseCallBack.getCallBack(10505, CommonResponseBean.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getCallBack(10505, ...) registration in doMioBoxCancelBind.
        baseCallBack.onDestroy(10505);
    }

    /**
     * 接口调用成功的callback
     */
    @Override
    public <T> void onSuccessCallBack(T response, String requestTag) {
        super.onSuccessCallBack(response, requestTag);

        // The cast response is not inspected, so any success on this tag shows the confirmation
        // dialog.
        if (requestTag.endsWith(String.valueOf(10505))) {//取消绑定

            final CommonResponseBean bean = (CommonResponseBean) response;
            DialogUtil.confirmDialog(this, getString(R.string.miobox_removebind), getString(R.string.basic_confirm), "", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick(Bundle data) {
                    // Only OK closes the screen; cancel leaves it open and still bound in the UI.
                    finish();
                }
                @Override
                public void onCancleClick() {

                }
            }).show();
        }
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailureCallBack(String error_msg, String requestTag) {
        super.onFailureCallBack(error_msg, requestTag);

        if (requestTag.endsWith(String.valueOf(10505))) {//取消绑定

        }
    }

    @Override
    public void initData() {

        // Without a "data" bundle, the text view keeps its layout text and both identifier fields
        // stay null.
        Bundle data = this.getIntent().getBundleExtra("data");
        if (data != null) {

            this.number  = StringUtil. StrTrim(data.getString("device"));

            // A "device" value that trims to "" makes boxSn the displayed and unbound identifier.
            if("".equals(number)){
                this.number_two  = StringUtil. StrTrim(data.getString("boxSn"));
                miyou_txt_number.setText(number_two);
            }else{
                miyou_txt_number.setText(number);
            }
        }

    }
}

/*
 * Second step of password recovery: it takes the number and code passed in the "data" bundle,
 * collects a new password twice and sends the reset request (tag 30104) with the device UUID.
 * checkInfo must pass first, because it is what stores password. On success it shows a toast,
 * finishes the step 1 activity registered under key 111 and closes itself. A failure gets only the
 * base handling and leaves the screen open.
 */
package com.fenrobex.pro.module.register.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.register.request.UpdatePasswordRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

public class FindBackPwdStep2Activity extends BaseActivity {
    private Button regist_next;// 下一步
    private TextView tv_mobile;
    private EditText edittext_password, edittext_password2;// 用户输入的密码/确认密码
    /**
     * mobile and verify come from the launching bundle and stay null without it; password is set
     * only by a passing checkInfo.
     */
    private String password, mobile, verify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setnewpwd);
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
        setTitleLeft(0);
    }

    @Override
    public void initView() {
        regist_next = (Button) findViewById(R.id.regist_next);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        edittext_password2 = (EditText) findViewById(R.id.edittext_password2);
        tv_mobile = (TextView) findViewById(R.id.newpwd_tv_mobile);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            verify = bundle.getString("verify");
        }
        // Shows the number the code was sent to; this screen offers no way to change it.
        tv_mobile.setText(mobile);
    }

    @Override
    public void setListener() {
        regist_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.regist_next:// 下一步
                if (checkInfo()) {
                    requestUpdatePassword();
                }
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T rpData, String tag) {
        super.onSuccessCallBack(rpData, tag);
        // Matched by suffix against the code given to getCallBack in requestUpdatePassword.
        if (tag.endsWith(String.valueOf(30104))) {// 修改密码
            ToastUtil.showToast(getString(R.string.regist_mend_password_success));
            // Step 1 stored itself under key 111 before starting this screen, so finishing it here
            // closes both steps.
            Activity oldActivity = (Activity) DataModule.getInstance().registerInfoMap.get(String.valueOf(111));
            if (oldActivity != null)
                oldActivity.finish();
            finish();
        }
    }

    @Override
    public void onFailureCallBack(String rpData, String tag) {
        super.onFailureCallBack(rpData, tag);

    }

    /**
     * 找回密码
     *
     */
    private void requestUpdatePassword() {
        UpdatePasswordRequestBean bean = new UpdatePasswordRequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        bean.setVerify(verify);
        // The reply is parsed as SendVerifyResponseBean, but on success only its tag is used.
        bean.setUuid(GlobalConfig.getUUID(this));
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(30104,
                        SendVerifyResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(30104);
    }

    /**
     * 验证页面/参数
     *
     * @return
     */
    private boolean checkInfo() {
        String _password = edittext_password.getText().toString();
        if (_password.length() < 1) {
            ToastUtil.showToast(getString(R.string.regist_new_password));
            return false;
        }

        String _password2 = edittext_password2.getText().toString();
        if (_password2.length() < 1) {
            ToastUtil.showToast(getString(R.string.regist_password_too));
            return false;
        }
        // Checks run in the order empty password, empty confirmation, mismatch, then length. So
        // "abc"/"abd" reports a mismatch, while "abc"/"abc" reports the six-character minimum.
        if (!_password.equals(_password2)) {
            ToastUtil.showToast(getString(R.string.regist_password_different));
            return false;
        }
        if (_password.length() < 6) {
            ToastUtil.showToast(getString(R.string.regist_min_six_password));
            return false;
        }
        // Either entry works since they are equal. Nothing is trimmed, so spaces count toward the
        // length.
        password = _password2;
        return true;
    }

}

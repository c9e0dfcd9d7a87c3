/*
 * Screen that takes a mobile number, checks it as the user types and again on tap, then posts an
 * add-friend request with action code 10615. The text watcher drives the add button's enabled
 * state. The click handler repeats the checks before building the request. The reply comes back
 * through the base activity's callback hooks, matched by action type. On success the server
 * message is shown, result code 101 is set for the caller and the field is cleared. The callback
 * registered for 10615 is released in onDestroy.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.tyq.request.AddFriendsRequestBean;

/**
 * function：添加好友
 */
public class AddTyqFriendActivity extends BaseActivity {


    private ClearEditText recommend_et_content;
    private Button recommend_btn_add;
    /**
     * When checked, the request's last field is sent as 1, otherwise 0.
     */
    private ToggleButton tgb_health;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tyq);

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
        setTitleLeft();
        setTitle(getString(R.string.mine_add_friends));
    }

    @Override
    public void initView() {
        recommend_btn_add = (Button) findViewById(R.id.recommend_btn_add);
        recommend_et_content = (ClearEditText) findViewById(R.id.recommend_et_content);
        tgb_health = (ToggleButton) findViewById(R.id.tgb_health);
    }

    @Override
    public void setListener() {
        recommend_btn_add.setOnClickListener(this);
        recommend_et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            // Runs on every edit with the trimmed text. An invalid number disables the add button.
            // A valid number equal to the signed-in doctor's mobile only shows a toast and leaves
            // the button as it was. Any other valid number enables it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String temp = s.toString().trim();
                    if (StringUtil.checkPhoneNumber(temp)) {

                        if(TextUtils.equals(temp, GlobalConfig.getDoctor().getMobile())){
                            ToastUtil.showToast("无法添加自己为好友，请重新填写手机号");
                        }
                        else{
                            recommend_btn_add.setEnabled(true);
                        }

                    } else {
                        recommend_btn_add.setEnabled(false);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.recommend_btn_add:

                addFriend();

                break;
            default:
                break;
        }
    }

    /**
     * 添加好友
     */
    private void addFriend() {
        // The same two checks are repeated here so no request is built from an invalid number or
        // from the user's own number. Each rejection shows a toast, disables the button and
        // returns without sending.
        String mobile = recommend_et_content.getText().toString().trim();
        if (!StringUtil.checkPhoneNumber(mobile)) {
            ToastUtil.showToast(getString(R.string.add_patient_true_phone));
            recommend_btn_add.setEnabled(false);
            return;
        }
        if(TextUtils.equals(mobile, GlobalConfig.getDoctor().getMobile())){
            ToastUtil.showToast("无法添加自己为好友，请重新填写手机号");
            recommend_btn_add.setEnabled(false);
            return;
        }

        // 10615 is both the action code in the request and the key for the callback, so the reply
        // is routed back to the handlers below by that code.
        AddFriendsRequestBean requestBean = new AddFriendsRequestBean( 10615,0,0,1,mobile,tgb_health.isChecked()?1:0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).
                requestPostBase(requestBean, baseCallBack.
                        getCallBack(10615, CommonResponseBean.class));

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the callback registered under 10615 when the screen is destroyed.
        baseCallBack.onDestroy(10615);
    }


    @Override
    public <T> void onSuccessCallBack(T data, String actionType) {
        super.onSuccessCallBack(data, actionType);


        // Action types are matched by their ending, so only replies whose type ends in 10615 are
        // handled here.
        if (actionType.endsWith(String.valueOf(10615))) {

            CommonResponseBean bean= (CommonResponseBean) data;
            ToastUtil.showToast(StringUtil.StrTrim(bean.getErrMsg()));
            // Result code 101 tells the launching screen the request went through. Clearing the
            // field fires the watcher again with empty text.
            setResult(101);
            recommend_et_content.setText("");

        }


    }


    @Override
    public void onFailureCallBack(String message, String actionType) {
        super.onFailureCallBack(message, actionType);

        // A failed 10615 request gets no handling here beyond what the base class does.
        if (actionType.endsWith(String.valueOf(10615))) {

        }

    }
}

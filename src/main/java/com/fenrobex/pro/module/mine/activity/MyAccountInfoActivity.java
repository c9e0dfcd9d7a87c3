/*
 * Account screen with two rows built from a shared row layout, one for the phone number and one
 * for the password, plus an exit button. Both rows reuse the same child ids, so their right-hand
 * text views are told apart by tag: 0 opens the phone change screen and 1 opens password update.
 * Exiting ends the login state and third-party sessions, finishes the stored account activity and
 * opens the login-register screen.
 */
package com.fenrobex.pro.module.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;

public class MyAccountInfoActivity extends BaseActivity {
    private LinearLayout layout_phone;
    private LinearLayout layout_pwd;
    private Button btn_exit;
    private TextView tv_update;
    private TextView tv_phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myaccountinfo);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The number is set in onResume rather than once in initData, so a number changed on
        // another screen shows when the user returns.
        tv_phone.setText(GlobalConfig.getMobile());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.mine_account));
        setTitleLeft();
    }

    @Override
    public void initView() {
        layout_phone = findViewById(R.id.myaccountinfo_layout_mobile);
        layout_pwd = findViewById(R.id.myaccountinfo_layout_pwd);
        // The exit button is the child with id btn inside an included layout, which is why onClick
        // matches R.id.btn.
        btn_exit = findViewById(R.id.myaccountinfo_layout_exit).findViewById(R.id.btn);
    }

    @Override
    public void initData() {
        layout_phone.setBackgroundColor(Color.TRANSPARENT);
        TextView tv_bound = layout_phone.findViewById(R.id.tv_arrow_left);
        tv_bound.setText(getString(R.string.bound_new_title));
        tv_phone = layout_phone.findViewById(R.id.tv_arrow_right);
        // Hides the row's top and bottom divider views.
        layout_phone.findViewById(R.id.tv_arrow_cuttop).setVisibility(View.GONE);
        layout_phone.findViewById(R.id.tv_arrow_cutbottom).setVisibility(View.GONE);
        tv_phone.setTextColor(ResLoader.Color(this, R.color.yellow));
        // Both rows use tv_arrow_right, so this tag is what onClick uses to tell the phone row
        // from the password row.
        tv_phone.setTag(0);
        layout_pwd.setBackgroundColor(Color.TRANSPARENT);
        TextView tv_pwd = layout_pwd.findViewById(R.id.tv_arrow_left);
        tv_pwd.setText(getString(R.string.mine_accountinfo_pwd));
        tv_update = layout_pwd.findViewById(R.id.tv_arrow_right);
        tv_update.setTextColor(ResLoader.Color(this, R.color.yellow));
        tv_update.setText(getString(R.string.basic_update));
        tv_update.setTag(1);
        layout_pwd.findViewById(R.id.tv_arrow_cuttop).setVisibility(View.GONE);
        layout_pwd.findViewById(R.id.tv_arrow_cutbottom).setVisibility(View.GONE);
        btn_exit.setText(getString(R.string.basic_exit_number));
        ResLoader.setBackgroundDrawable(btn_exit, this, R.drawable.btn_half_confirm_normal,
                R.drawable.btn_half_confirm_pressed, 0);
    }

    @Override
    public void setListener() {
        btn_exit.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn:
                logout(this);
                break;
            case R.id.tv_arrow_right:
                // A view without a tag is handled as the phone row.
                Integer tag = (Integer) v.getTag();
                if (tag == null) {
                    tag = 0;
                }
                if (tag == 0) {
                    skip(ChangAccountActivity.class, false);
                } else if (tag == 1) {
                    // Stores this activity in DataModule's activityMap under UpdatePwdActivity's
                    // class name before opening that screen.
                    DataModule.getInstance().activityMap.put(UpdatePwdActivity.class.getName(),
                            MyAccountInfoActivity.this);
                    skip(UpdatePwdActivity.class, false);
                }
                break;
            default:
        }
    }

    /**
     * 退出
     */
    private void logout(Context context) {
        // All session teardown shares one try block: an exception in any step skips the rest,
        // including setLoginStatus(false), but the navigation below still runs.
        try {
            GlobalConfig.logout();
            ThirdPartyUtil.getTencent(context).logout(context);
            ThirdPartyUtil.getWechat(context, true).unregisterApp();
            ThirdPartyUtil.doNIMLogout();
            DataModule.getInstance().setLoginStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If nothing is stored under this key, the null dereference throws and is swallowed,
            // and activityMap is then not cleared.
            Activity activity = (Activity) DataModule.getInstance().activityMap.get(MyAccountInfoActivity.class.getName());
            activity.finish();
            DataModule.getInstance().activityMap.clear();
        } catch (Exception e) {
        }
        // Opens the login-register screen whatever happened in the blocks above.
        skip(LoginRegisterActivity.class, true);
    }
}

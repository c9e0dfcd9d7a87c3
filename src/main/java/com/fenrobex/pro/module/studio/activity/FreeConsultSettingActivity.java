/*
 * Lets the user choose one of two mutually exclusive checkboxes and opens a service introduction
 * page from the title bar. When started with isFromHome set in the "data" bundle, the confirm
 * button becomes a next step toward ImgTextConsultSettingActivity. The activity stays subscribed
 * to EventBus for its whole lifetime, so a close event posted by a later screen can finish it.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 免费咨询设置
 */
public class FreeConsultSettingActivity extends BaseActivity {
    private Button btn_confirm;

    private CheckBox checkbox_item;
    private CheckBox checkbox_day;

    private EditText edittext_item;//服务项目
    private EditText edittext_day;//服务日期

    /**
     * Selection code kept in step with the checkboxes: "1" for the item checkbox and "2" for the
     * day checkbox; it starts at "1".
     */
    private String type = "1";
    private boolean isFromHome;//为true时,确认后进入下一步设置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_free_consult_setting);
        // Registered here and unregistered in onDestroy, so the WHAT_CLOSE_SETTING_ACTIVITY finish signal reaches
        // only live instances.
        EventBus.getDefault().register(this);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Any BaseEvent with what == WHAT_CLOSE_SETTING_ACTIVITY closes this screen, so the next-step flow can close the
        // whole setup chain at once.
        if (event != null && event.what == BaseEventType.WHAT_CLOSE_SETTING_ACTIVITY) {
            this.finish();
        }
    }

    /**
     * 初始化标题
     */
    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.free_consult_setting_title));
        setTitleRight(getString(R.string.consult_setting_right));
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        checkbox_item = findViewById(R.id.checkbox_item);
        checkbox_day = findViewById(R.id.checkbox_day);

        edittext_item = findViewById(R.id.edittext_item);
        edittext_day = findViewById(R.id.edittext_day);

        btn_confirm = findViewById(R.id.btn_confirm);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // 获取参数
        Bundle bundle = getIntent().getBundleExtra("data");
        // Without the "data" bundle, isFromHome stays false and the button keeps the text from the
        // layout.
        if (bundle != null) {
            isFromHome = bundle.getBoolean("isFromHome");
            if (isFromHome) {
                btn_confirm.setText("下一步");
            }

        }
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListener() {
        checkbox_item.setOnClickListener(this);
        checkbox_day.setOnClickListener(this);

        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // A CheckBox toggles itself on click, so both boxes are set explicitly to act like a
            // radio pair. Tapping the already checked box unchecks it, and this line checks it
            // again.
            case R.id.checkbox_item:
                //服务项目
                this.type = "1";
                checkbox_item.setChecked(true);
                checkbox_day.setChecked(false);
                break;

            case R.id.checkbox_day:
                //服务日期
                this.type = "2";
                checkbox_day.setChecked(true);
                checkbox_item.setChecked(false);
                break;

            case R.id.btn_confirm: //确认内容
                // Only the isFromHome flow navigates here, and it passes the flag on so the next
                // settings screen also runs as part of the setup chain.
                if (isFromHome) {
                    //点击下一步进入图文咨询设置
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromHome", true);
                    skip(ImgTextConsultSettingActivity.class, bundle, false);
                }
                break;

            case R.id.btn_right://服务介绍
                // The page address is built from a relative path by WAPI.urlFormatRemoteNew, and
                // the page title reuses the right-button text.
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew("events/fenrobex-docApp/ServiceIntro/FreeFef.html"), getString(R.string.consult_setting_right));
                break;

        }
    }
}

/*
 * Settings screen with two toggles stored in DataModule, a cache-size entry that clears the app
 * cache, links to the feedback and about screens, and an update check. The version entry posts
 * request 10102. Its response is kept in clientUpdateBean and passed to doClientUpdate, which
 * shows the update dialog and runs ClientUpgrade's download, offering retry dialogs if the
 * download fails. The push toggle also enables or disables the Umeng PushAgent obtained in
 * initData, so initData must run before any toggle change is handled.
 */
package com.fenrobex.pro.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.util.ClientUpgrade;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.login.bean.ClientUpdateBean;
import com.fenrobex.pro.module.mine.request.ClientUpdateRequestBean;
import com.fenrobex.pro.module.mine.response.ClientUpdateResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.umeng.message.PushAgent;

public class MySettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private RelativeLayout rel_about;
    private TextView tvFeedback, tvClearCache, tvUpdate;
    private ToggleButton push;
    private ToggleButton gps;
    /**
     * Created in initData; onCheckedChanged calls it directly whenever the push toggle changes.
     */
    private PushAgent mPushAgent;
    /**
     * Last update info from the server; the retry dialogs re-run doClientUpdate with this field
     * rather than with their own argument.
     */
    private ClientUpdateBean clientUpdateBean;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        initTitle();
        initView();
        // initData runs before setListener, so restoring the toggles' saved states does not fire
        // onCheckedChanged and does not re-enable or disable push each time the screen opens.
        initData();
        setListener();
    }
    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.mine_settings));
        setTitleLeft();
    }
    @Override
    public void initView() {
        gps = (ToggleButton) findViewById(R.id.settings_gps);
        push = (ToggleButton) findViewById(R.id.settings_push);
        tvFeedback = (TextView) findViewById(R.id.settings_tv_feedback);
        tvClearCache = (TextView) findViewById(R.id.settings_tv_cache);
        tvUpdate = (TextView) findViewById(R.id.settings_tv_version);
        rel_about = (RelativeLayout) findViewById(R.id.rel_about);

    }
    @Override
    public void initData() {
        // Any exception from getInstance is printed and the rest of the screen still loads.
        try {
            mPushAgent = PushAgent.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gps.setChecked(DataModule.getInstance().isGPSEnable());
        push.setChecked(DataModule.getInstance().isMsgPushEnable());
        tvUpdate.setText(String.format("v%s", "4.0.7"));
        //获取缓存的大小
        mcacheSize = PublicUtil.getCacheLongSize();
        String cacheSizeText = FileUtil.formatFileSize(mcacheSize);
        if (mcacheSize > 0) {
            tvClearCache.setText(cacheSizeText);
        } else {
            tvClearCache.setText("无需清理");
        }
    }
    @Override
    public void setListener() {
        tvFeedback.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        gps.setOnCheckedChangeListener(this);
        push.setOnCheckedChangeListener(this);
        rel_about.setOnClickListener(this);
    }

    /**
     * Filled by initData; zero means there is nothing to clear.
     */
    private long mcacheSize =0;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.settings_tv_feedback:
                skip(UserFeedbackActivity.class, false);
                break;
            case R.id.settings_tv_cache:
                // Clearing happens only when initData measured a positive size; the label is then
                // blanked and a toast confirms the clear.
                if (mcacheSize > 0) {
                    PublicUtil.cleanAppCache(this);
                    tvClearCache.setText("");
                    ToastUtil.showToast(getString(R.string.mine_settings_cache_cleaned));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.set_no_cache));
                }
                break;
            case R.id.settings_tv_version:
                //升级app
                getAppUpdate();
                break;
            case R.id.rel_about:
                skip(AboutUsActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T result, String callFlag) {
        super.onSuccessCallBack(result, callFlag);
        // Only the 10102 response is handled here; its update bean is stored before the dialog is
        // built so that retries can reuse it.
        if (callFlag.endsWith(String.valueOf(10102))) {
            ClientUpdateResponseBean bean = (ClientUpdateResponseBean) result;
            clientUpdateBean = bean.getUpdate();
            doClientUpdate(clientUpdateBean);
        }
    }

    @Override
    public void onFailureCallBack(String msg, String callFlag) {
        super.onFailureCallBack(msg, callFlag);
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the 10102 callback so that a late update response is not delivered after the
        // screen is gone.
        baseCallBack.onDestroy(10102);
    }

    /**
     * APP更新接口
     */
    private void getAppUpdate() {
        // deviceOS is sent as 0, together with the doctor id, version name, version code and
        // channel.
        int deviceOS=0;
        ClientUpdateRequestBean bean = new ClientUpdateRequestBean(10102, deviceOS, GlobalConfig.getDoctorId(), GlobalConfig.getVersion(this), GlobalConfig.getVersionCode(this), GlobalConfig.getChannel());

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
                baseCallBack.getCallBack(10102, ClientUpdateResponseBean.class));
    }

    /**
     * 升级app的弹框
     */
    private void doClientUpdate(final ClientUpdateBean bean) {

        final String splash_update = getResources().getString(R.string.splash_update);
        final String splash_cancel = getResources().getString(R.string.splash_next_update);
        final String splash_fail_down = getResources().getString(R.string.splash_fail_down);
        final String retry = getResources().getString(R.string.retry);
        final String exit = getResources().getString(R.string.exit);
        final String cancle = getResources().getString(R.string.cancle);

        // isMust 0 marks the update as optional, and the dialog gets the "later" label as its
        // second button; for any other value that label is an empty string.
        final String splash_cancleUpdate = (bean.getIsMust() == 0) ? splash_cancel : "";
        final String downloadUrl = bean.getUpdateUrl();
        MyUtil.showLog("", " 下载地址   " + downloadUrl);
        // The dialog is made non-cancelable, so it closes only through its buttons.
        DialogUtil.confirmDialog(MySettingsActivity.this, bean.getRemark(), splash_update,
                splash_cancleUpdate, new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick(Bundle bundle) {
                        new ClientUpgrade(MySettingsActivity.this).downloadApk(downloadUrl, new ClientUpgrade.ClientUpgradeCallback() {
                            @Override
                            public void onSuccess() {
                                // A completed download closes this screen.
                                finish();
                            }
                            @Override
                            public void onFailed() {
                                // Both failure dialogs offer a retry that restarts doClientUpdate
                                // from the stored response. Mandatory updates label the other
                                // button exit and optional ones label it cancel; in both cases
                                // that button does nothing.
                                if (bean.getIsMust() != 0) {
                                    DialogUtil.confirmDialog(MySettingsActivity.this, splash_fail_down, retry,
                                            exit, new DialogUtil.ConfirmDialog() {
                                                @Override
                                                public void onOKClick(Bundle bundle) {
                                                    // 重新下载
                                                    doClientUpdate(clientUpdateBean);
                                                }

                                                @Override
                                                public void onCancleClick() {
                                                }
                                            }).show();
                                } else {
                                    DialogUtil.confirmDialog(MySettingsActivity.this, splash_fail_down, retry,
                                            cancle, new DialogUtil.ConfirmDialog() {
                                                @Override
                                                public void onOKClick(Bundle bundle) {
                                                    // 重新下载
                                                    doClientUpdate(clientUpdateBean);
                                                }

                                                @Override
                                                public void onCancleClick() {
                                                }
                                            }).show();
                                }
                            }
                            @Override
                            public void onCancel() {
                                if (bean.getIsMust() != 0) {
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancleClick() {
                    }
                }).setCancelable(false)
                .setTitle(getResources().getString(R.string.splash_new_version))
                .show();
    }

  @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any button other than the GPS toggle falls through to default, which is how the push
        // toggle gets handled.
        switch (buttonView.getId()) {
            case R.id.settings_gps://GPS服务
                if (isChecked) {
                    // The GPS choice is only stored in DataModule; nothing else is started or
                    // stopped here.
                    DataModule.getInstance().setGPSState(true);
                } else {
                    DataModule.getInstance().setGPSState(false);
                }
                break;
           default://消息通知
               if (isChecked) {
                // The push choice is saved and the PushAgent is switched to match it, with a toast
                // shown in each direction.
                DataModule.getInstance().setMessagePushState(true);
                ToastUtil.showToast(getResources().getString(R.string.set_open_push));
                mPushAgent.enable();
            } else {
                ToastUtil.showToast(getResources().getString(R.string.set_close_push));
                DataModule.getInstance().setMessagePushState(false);
                mPushAgent.disable();
            }
                break;
        }
    }

    protected void initWidget() {
    }
}

/*
 * Screen that shows the about page, asks the server for the about info (request 10103) right after
 * its views are wired, and keeps the returned service number for the dial button. Tapping the
 * service button opens the phone dialer with that number, or with a fixed fallback number when
 * none has arrived. Tapping the image quickly several times shows the channel id string from
 * resources as a toast. The callback for 10103 is released by the same id in onDestroy.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.AboutBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.mine.response.ClientAboutResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

public class AboutUsActivity extends BaseActivity {
    private Button btn_service;
    /**
     * Start of the current tap window in milliseconds; 0 means no window, so the next tap opens a
     * new one.
     */
    private long firstTime = 0;
    /**
     * Taps counted after the one that opened the window; reaching 4 shows the toast.
     */
    private int index = 0;
    private ImageView img_click;
    /**
     * Trimmed service number from the about reply; null until a non-blank one arrives.
     */
    private String serviceNum;

    @Override
    public void onCreate (Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_aboutus);
        initTitle();
        initView();
        initData();
        setListener();
        // Runs after setListener, so the button works before the reply; until the reply arrives
        // the fallback number is used.
        getAppAboutInfo();
    }

    @Override
    public void initTitle () {
        setTitle(getString(R.string.mine_setting_aboutus));
        setTitleLeft();
    }

    @Override
    public void initData () {

    }

    @Override
    public void initView () {
        btn_service = (Button) findViewById(R.id.aboutus_btn_service);
        img_click = (ImageView) findViewById(R.id.img_click);
    }

    @Override
    public void setListener () {
        btn_service.setOnClickListener(this);
        img_click.setOnClickListener(this);
    }

    @Override
    public <T> void onSuccessCallBack (T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Tags from baseCallBack end with the request id, so this matches the reply to
        // getAppAboutInfo, and the cast uses the class given there.
        if (tag.endsWith(String.valueOf(10103))) {
            AboutBean aboutBean = ((ClientAboutResponseBean) response).getAbout();
            // A missing or blank service value keeps the previous number, leaving the fallback to
            // onClick.
            if (aboutBean != null && !StringUtil.isBlank(aboutBean.getService())) {
                serviceNum = StringUtil.StrTrim(aboutBean.getService());
            }
        }
    }

    @Override
    public void onFailureCallBack (String errCode, String errMsg) {
        super.onFailureCallBack(errCode, errMsg);
    }


    private void getAppAboutInfo () {
        CommonRequestBean requestBean = new CommonRequestBean(10103, GlobalConfig.getDoctorId(),
                0);
        // Posts request 10103 with the doctor id; the reply arrives in onSuccessCallBack as a
        // ClientAboutResponseBean.
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
                baseCallBack.getCallBack(10103, ClientAboutResponseBean.class));
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Uses the same id as the getCallBack call in getAppAboutInfo.
        baseCallBack.onDestroy(10103);
    }

    @Override
    public void onClick (View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.aboutus_btn_service:
                if (TextUtils.isEmpty(serviceNum)) {
                    // The fallback is stored in serviceNum, so later clicks reuse it unless a
                    // reply replaces it.
                    serviceNum = "4000000000";
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceNum));
                // ACTION_DIAL only fills in the dialer and places no call itself; the dialer is
                // started as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.img_click:
                long secondTime = System.currentTimeMillis();
                // The window is measured from its first tap, not from the previous one. Example:
                // taps at 0, 400, 800, 1200 and 1600 ms give index 0 to 4 and show the toast; a
                // tap at 2100 ms instead starts a new window with index 0.
                if (secondTime - firstTime <= 2000) {
                    index++;
                } else { //重新计数
                    index = 0;
                    firstTime = secondTime;
                }
                if (index == 4) {
                    ToastUtil.showToast((getResources().getString(R.string.channelID)), 1);
                    // firstTime goes back to 0 so the next tap always opens a fresh window.
                    index = 0;
                    firstTime = 0;
                }
                break;
        }
    }
    @Override
    public void onResume () {
        super.onResume();
    }

    @Override
    public void onPause () {
        super.onPause();
    }

}

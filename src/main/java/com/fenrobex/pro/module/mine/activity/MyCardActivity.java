/*
 * Shows a QR code image as a square half the screen width. The image comes either from an address
 * passed in through start or from the logged-in doctor's stored profile.
 */
package com.fenrobex.pro.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;

public class MyCardActivity extends BaseActivity {

    private String qrcode;
    /**
     * Set to 1 only when launched through start; any other launch leaves it at 0, so the doctor's
     * own QR code is shown.
     */
    private int isP2P = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_card);
        initTitle();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Wraps the values in a Bundle under the "data" extra, the key initView reads, and always
     * marks the launch with isP2P 1.
     */
    public static void start(Context context, String qrCode, String code) {
        Intent intent = new Intent();
        intent.setClass(context, MyCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("qrcode", qrCode);
        bundle.putString("code", code);
        bundle.putInt("isP2P", 1);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.mine_card));
        setTitleLeft();
    }

    @Override
    public void initView() {
        Intent it = null;
        Bundle bundle = null;
        it = getIntent();
        bundle = it.getBundleExtra("data");
        if (bundle != null) {
            qrcode = bundle.getString("qrcode");
            isP2P = bundle.getInt("isP2P");
        }

        ImageView imgCard = (ImageView) findViewById(R.id.img_card);
        // These view sizes are replaced below by the display size before they are used.
        int width = imgCard.getWidth();
        int height = imgCard.getHeight();

        ViewGroup.LayoutParams params = imgCard.getLayoutParams();
        WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wManager.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // The image side is half the display width: a display 1080 pixels wide gives a 540 by 540
        // square, with height forced equal to width.
        params.width = width / 2;
        params.height = params.width;

        imgCard.setLayoutParams(params);

        // Both the passed address and the doctor's stored one go through WAPI.urlFormatRemote, and
        // the stored one is trimmed first. With no doctor in GlobalConfig, nothing is loaded.
        if (isP2P == 1)
            ImageLoaderUtil.displayKnowledgeImage((WAPI.urlFormatRemote(qrcode)), imgCard, R.drawable.default_image);
        else {
            DoctorBean doctorBean = GlobalConfig.getDoctor();
            if (doctorBean != null) {
                ImageLoaderUtil.displayKnowledgeImage((WAPI.urlFormatRemote(StringUtil.StrTrim(doctorBean.getQrcode()))), imgCard, R.drawable.default_image);
            }

    }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}

package com.fenrobex.pro.module.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.util.ToastUtil;

/**
 * Gets the device code of a MiO box for binding. The app carries no barcode decoder, so the code
 * printed under the box's QR code is typed in. On confirm the code is returned with result code
 * RETURN_ID under "__camera_data__", the way MyBoxActivity reads it; back returns nothing.
 */
public class QRScanActivity extends BaseActivity {

    /** Result code of a successful scan. */
    public static final int RETURN_ID = 1;

    /** Extra holding the scanned code. */
    public static final String EXTRA_CAMERA_DATA = "__camera_data__";

    private EditText et_code;
    private Button btn_confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getString(R.string.qrscan_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        et_code = (EditText) findViewById(R.id.qrscan_et_code);
        btn_confirm = (Button) findViewById(R.id.qrscan_btn_confirm);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.qrscan_btn_confirm) {
            String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("请输入设备编码");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CAMERA_DATA, code);
            setResult(RETURN_ID, intent);
            finish();
        }
    }
}

/*
 * Scan screen that sets its title and hands a scanned code back to the screen that started it as
 * an activity result. onCreate sets the layout, then runs the base class's setup steps in a fixed
 * order; the view, data and listener steps are empty here. onScanned is the only exit that carries
 * data, and back leaves no result set.
 */
package com.fenrobex.pro.module.device.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;

/**
 * The scan screen MyBoxActivity starts to read a MiO box's QR code. The camera is a device and is
 * not rebuilt: the screen shows the scan frame's hint only, and the scanned text comes from a call
 * of {@link #onScanned(String)} (a test's own call stands in for the camera). A scan is returned
 * with result code RETURN_ID under "__camera_data__", the way MyBoxActivity reads it; back returns
 * nothing.
 */
public class QRScanActivity extends BaseActivity {

    /** Result code of a successful scan. */
    public static final int RETURN_ID = 1;

    /** Extra holding the scanned code. */
    public static final String EXTRA_CAMERA_DATA = "__camera_data__";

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
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
    }

    /** A code was read: it goes back to the screen that asked for the scan. */
    public void onScanned(String text) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CAMERA_DATA, text);
        // RETURN_ID is 1, which equals Activity.RESULT_FIRST_USER, so it differs from RESULT_OK
        // (-1) and RESULT_CANCELED (0). The caller must test for this code, not RESULT_OK.
        setResult(RETURN_ID, intent);
        // The result reaches the caller only when the activity finishes, so setResult must come
        // before this call.
        finish();
    }
}

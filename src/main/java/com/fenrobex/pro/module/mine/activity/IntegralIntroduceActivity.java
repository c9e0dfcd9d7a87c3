/*
 * Shows one image with a title, chosen from the int stored under "KEY_CHOOSE" in the intent's
 * "data" bundle.
 */
package com.fenrobex.pro.module.mine.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;

public class IntegralIntroduceActivity extends BaseActivity {

    private ImageView introduce_imageview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_introduce_singleimage);
        initTitle();
        initView();
        initData();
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
    }

    @Override
    public void initView() {
        introduce_imageview = findViewById(R.id.introduce_imageview);
    }

    @Override
    public void initData() {
        Bundle data = getIntent().getBundleExtra("data");
        // With no bundle the type defaults to 1. A bundle without the key gives 0 from getInt, and
        // any type other than 1 sets no image and no title.
        int type = 1;
        if (data != null) {
            type = data.getInt("KEY_CHOOSE");
        }
        if (type == 1) {
            introduce_imageview.setBackgroundResource(R.drawable.doctor_attention_weixin);
            setTitle(getString(R.string.mine_use_weixin));
        }
    }

    @Override
    public void setListener() {
    }
}

/*
 * Opens a one-page pager that holds a SugarRecordListFragment for a patient, with the id and a
 * type code passed in through the launch bundle. onCreate sets the title, reads the bundle and
 * then builds the pager, so the fragment gets the values initData stored. Leaving through the
 * title's left button or the back key sets result code 1001 for the caller.
 */
package com.fenrobex.pro.module.sugar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.sugar.fragment.SugarRecordListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖记录列表页面
 *
 */
public class SugarRecordListActivity extends BaseActivity {

    private int sourceType;
    private ViewPager record_viewpager;
    private int patientId;
    private List<Fragment> fragments;

    /**
     * Both values go in a nested bundle under the data extra, which initData reads back with the
     * same keys.
     */
    public static void start(Context context, int patientId, int type) {
        Intent intent = new Intent(context, SugarRecordListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("patientId", patientId);
        bundle.putInt("type", type);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sugar_list);
        this.initTitle();
        this.initData();
        this.initView();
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
    public void initData() {
        Bundle bData = this.getIntent().getBundleExtra("data");
        // With no bundle only a toast appears; patientId and sourceType stay 0, and the fragment
        // is still created with them.
        if (bData == null || bData.isEmpty()) {
            ToastUtil.showToast(this.getString(R.string.basic_data_error));
            return;
        } else {
            patientId = bData.getInt("patientId");
            sourceType = bData.getInt("type");
        }
    }

    @Override
    public void initTitle() {
        this.setTitle("血糖记录");
        this.setTitleLeft();
    }

    @Override
    public void initView() {

        record_viewpager = (ViewPager) findViewById(R.id.record_viewpager);
        fragments = new ArrayList<Fragment>();
        // This is the only entry in the list, so the adapter reports a single page.
        fragments.add(SugarRecordListFragment.newInstance(patientId, sourceType));
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        record_viewpager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_left) {
            setResult(1001);// 刷新标志
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is stored ahead of the base key handling, so back navigation reports the same
        // 1001 code as the left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1001);// 刷新标志
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener() {
    }

    /**
     * Returns fragments by position from the shared list; with one element, the pager only asks
     * for position 0.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

/*
 * Shows the first-run guide as a swipeable pager. It builds one SplashFragment for each entry in
 * GlobalConfig.imgs and hands the list to ViewPagerAdapter. The back key ends the screen with
 * result code 101, which a caller that started it for a result receives.
 */
package com.fenrobex.pro.module.login.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.module.login.adapter.ViewPagerAdapter;
import com.fenrobex.pro.module.login.fragment.SplashFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆之前第一次进入APP时的引导页面
 */

public class SplashViewPageActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * ViewPager的适配器
     */
    private PagerAdapter mPgAdapter;
    /**
     * FragmentList
     */
    private List<Fragment> mListFragment = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aplash_viewpager);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void initData() {
        for (int i = 0; i < GlobalConfig.imgs.length; i++) {
            SplashFragment fragment = new SplashFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its position under the key "type"; an empty imgs array gives an
            // empty pager.
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            mListFragment.add(fragment);
        }

        mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        viewPager.setAdapter(mPgAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets result 101 and finishes first; the method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            setResult(101);
            finish();
        }
        return false;
    }

}

/*
 * Shows three consultation lists as ViewPager pages backed by ConsultFragment, with three
 * RelativeLayout tabs that follow the current page. Tapping a tab only calls setCurrentItem. The
 * page-change listener then recolors the tabs, shows the marker under the selected one and
 * disables it, so all tab state comes from onPageSelected. The right title button opens
 * ImgTextConsultSettingActivity. refresh(status, size) updates a tab's count and needs the labels
 * found in initView, which onCreate runs before initData and setListener.
 */
package com.fenrobex.pro.module.studio.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.FragmentViewPagerAdapter;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.studio.fragment.ConsultFragment;

import java.util.ArrayList;

/**
 * 图文咨询
 */
public class ImgTextConsultActivity extends BaseActivity{
    /**
     * Each tab's child 0 is cast to TextView and child 1 is shown or hidden in onPageSelected, so
     * the layout must keep that child order.
     */
    private RelativeLayout rl_no_callback;
    private RelativeLayout rl_has_callback;
    private RelativeLayout rl_refund;


    private TextView tv_no_callback;
    private TextView tv_has_callback;
    private TextView tv_refund;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    /**
     * initData fixes the pager order as 0 noCallbackFragment, 1 hasCallbackFragment and 2
     * refundFragment, and the setCurrentItem calls in onClick depend on it.
     */
    private ConsultFragment noCallbackFragment;
    private ConsultFragment hasCallbackFragment;
    private ConsultFragment refundFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_imgtext_cousult);
        initTitle();
        initView();
        initData();
        setListener();
    }
    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    /**
     * 初始化标题
     */
    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.imgtext_consult_title));
        setTitleRight(getString(R.string.genetic_setting));
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        //viewpager
        viewPager = findViewById(R.id.free_consult_viewpager);
        rl_no_callback = findViewById(R.id.rl_no_callback);
        rl_has_callback = findViewById(R.id.rl_has_callback);
        rl_refund = findViewById(R.id.rl_refund);
        tv_no_callback = findViewById(R.id.tv_no_callback);
        tv_has_callback = findViewById(R.id.tv_has_callback);
        tv_refund = findViewById(R.id.tv_refund);

        // Labels start at 0. They use the same string keys, service_wait_response, service_finish
        // and service_back, that refresh formats later for status 1, 2 and 3.
        tv_no_callback.setText(getString(R.string.service_wait_response, 0));
        tv_has_callback.setText(getString(R.string.service_finish, 0));
        tv_refund.setText(getString(R.string.service_back, 0));

        // Copies the enabled state that onPageSelected gives index 0, because the pager opens on
        // the first page.
        rl_no_callback.setEnabled(false);
        rl_has_callback.setEnabled(true);
        rl_refund.setEnabled(true);

        // Both colors are resolved once, outside the listener, so each page change only applies
        // stored ints. The selected color comes from the title bar color resource.
        final int selectedColor =  ResLoader.Color(this,R.color.default_titlebar);
        final int normalColor = Color.parseColor("#333333");

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each branch sets all three tabs so the previous selection is cleared. The
                // selected tab is disabled, which stops a repeat tap from calling setCurrentItem
                // again.
                if (i == 0) {
                    ((TextView) rl_no_callback.getChildAt(0)).setTextColor(selectedColor);
                    ((TextView) rl_has_callback.getChildAt(0)).setTextColor(normalColor);
                    ((TextView) rl_refund.getChildAt(0)).setTextColor(normalColor);
                    rl_no_callback.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_has_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_refund.getChildAt(1).setVisibility(View.GONE);

                    rl_no_callback.setEnabled(false);
                    rl_has_callback.setEnabled(true);
                    rl_refund.setEnabled(true);
                }else if (i == 1) {
                    ((TextView) rl_no_callback.getChildAt(0)).setTextColor(normalColor);
                    ((TextView) rl_has_callback.getChildAt(0)).setTextColor(selectedColor);
                    ((TextView) rl_refund.getChildAt(0)).setTextColor(normalColor);
                    rl_no_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_has_callback.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_refund.getChildAt(1).setVisibility(View.GONE);

                    rl_no_callback.setEnabled(true);
                    rl_has_callback.setEnabled(false);
                    rl_refund.setEnabled(true);
                } else {
                    ((TextView) rl_no_callback.getChildAt(0)).setTextColor(normalColor);
                    ((TextView) rl_has_callback.getChildAt(0)).setTextColor(normalColor);
                    ((TextView) rl_refund.getChildAt(0)).setTextColor(selectedColor);
                    // With three pages, index 2 is the only value that reaches this branch.
                    rl_no_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_has_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_refund.getChildAt(1).setVisibility(View.VISIBLE);

                    rl_no_callback.setEnabled(true);
                    rl_has_callback.setEnabled(true);
                    rl_refund.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

        fragmentList = new ArrayList<>();

        noCallbackFragment = new ConsultFragment();
        // Status 1, 2, 3 follows page order and matches the status codes that refresh maps to the
        // three labels.
        noCallbackFragment.setTypeStatus(1, 1);
        hasCallbackFragment = new ConsultFragment();
        hasCallbackFragment.setTypeStatus(1, 2);
        refundFragment = new ConsultFragment();
        refundFragment.setTypeStatus(1, 3);

        fragmentList.add(noCallbackFragment);
        fragmentList.add(hasCallbackFragment);
        fragmentList.add(refundFragment);

        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count keeps all three pages retained, so switching tabs does
        // not destroy and recreate the other fragments' views.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListener() {
        rl_has_callback.setOnClickListener(this);
        rl_no_callback.setOnClickListener(this);
        rl_refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. Tab clicks arrive only while that tab is enabled, which means
        // it is not the current page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                skip(ImgTextConsultSettingActivity.class, false);
                break;

            case R.id.rl_no_callback:
                viewPager.setCurrentItem(0);
                break;

            case R.id.rl_has_callback:
                viewPager.setCurrentItem(1);
                break;

            case R.id.rl_refund:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 按状态刷新对应标签上的数量
     */
    public void refresh(int status, int size) {
        // Any status other than 1, 2 or 3 is ignored. Example: refresh(3, 4) writes service_back
        // formatted with 4 into tv_refund.
        if (status == 1) {
            tv_no_callback.setText(getString(R.string.service_wait_response, size));
        } else if (status == 2) {
            tv_has_callback.setText(getString(R.string.service_finish, size));
        } else if (status == 3) {
            tv_refund.setText(getString(R.string.service_back, size));
        }
    }

}

/*
 * Shows three follow-up lists as pages of a ViewPager, each backed by a FollowUpFragment, with a
 * row of three RelativeLayout tabs above them. Tapping a tab only moves the pager to that tab's
 * index. The page-change listener then restyles all three tabs, so tab selection state comes only
 * from onPageSelected. Tab labels start with a count of 0, and the public refresh(status, size)
 * updates them later. onCreate must run initView before initData and setListener, because both use
 * the views it finds.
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
import com.fenrobex.pro.module.studio.fragment.FollowUpFragment;

import java.util.ArrayList;

/**
 * 随访
 */
public class FollowUpActivity extends BaseActivity{
    /**
     * Each tab is read by child index in onPageSelected: child 0 is cast to TextView as the label,
     * and child 1 is shown only under the selected tab. The layout must keep that child order.
     */
    private RelativeLayout rl_no_callback;
    private RelativeLayout rl_has_callback;
    private RelativeLayout rl_refund; //已结束


    /**
     * Count labels built from format strings; initView sets each to 0 until refresh supplies a
     * size.
     */
    private TextView tv_no_callback;
    private TextView tv_has_callback;
    private TextView tv_refund;

    private ViewPager viewPager;
    /**
     * Pager pages in tab order: 0 is noCallbackFragment, 1 is hasCallbackFragment and 2 is
     * refundFragment, matching the setCurrentItem indices in onClick.
     */
    private ArrayList<Fragment> fragmentList;
    private FollowUpFragment noCallbackFragment;
    private FollowUpFragment hasCallbackFragment;
    private FollowUpFragment refundFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_follow_up);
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
        setTitle(getString(R.string.follow_up_title));
        setTitleRight(getString(R.string.follow_up_setting));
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

        // A count of 0 is formatted into each string resource so the labels read sensibly before
        // any data arrives.
        tv_no_callback.setText(getString(R.string.follow_up_not_excute, 0));
        tv_has_callback.setText(getString(R.string.follow_up_overdue, 0));
        tv_refund.setText(getString(R.string.service_finish, 0));

        // The pager opens on page 0, so this copies the enabled state that onPageSelected would
        // give index 0.
        rl_no_callback.setEnabled(false);
        rl_has_callback.setEnabled(true);
        rl_refund.setEnabled(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each branch sets all three tabs so no earlier highlight survives. The selected
                // label gets #e64a4a and the others #333333, and only the selected tab's child 1
                // is visible. The selected tab is also disabled, so tapping it again does nothing
                // while the other two stay clickable.
                if (i == 0) {
                    ((TextView) rl_no_callback.getChildAt(0)).setTextColor(Color.parseColor("#e64a4a"));
                    ((TextView) rl_has_callback.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) rl_refund.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                    rl_no_callback.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_has_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_refund.getChildAt(1).setVisibility(View.GONE);

                    rl_no_callback.setEnabled(false);
                    rl_has_callback.setEnabled(true);
                    rl_refund.setEnabled(true);
                }else if (i == 1) {
                    ((TextView) rl_no_callback.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) rl_has_callback.getChildAt(0)).setTextColor(Color.parseColor("#e64a4a"));
                    ((TextView) rl_refund.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                    rl_no_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_has_callback.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_refund.getChildAt(1).setVisibility(View.GONE);

                    rl_no_callback.setEnabled(true);
                    rl_has_callback.setEnabled(false);
                    rl_refund.setEnabled(true);
                } else {
                    ((TextView) rl_no_callback.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) rl_has_callback.getChildAt(0)).setTextColor(Color.parseColor("#333333"));
                    ((TextView) rl_refund.getChildAt(0)).setTextColor(Color.parseColor("#e64a4a"));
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

        // The list is built fresh here and its order fixes the page indices that the tabs and the
        // listener use.
        fragmentList = new ArrayList<>();

        noCallbackFragment = new FollowUpFragment();
        // The second argument 1, 2, 3 follows page order and matches the status codes that
        // refresh() maps to the first, second and third label.
        noCallbackFragment.setTypeStatus(1, 1);
        hasCallbackFragment = new FollowUpFragment();
        hasCallbackFragment.setTypeStatus(1, 2);
        refundFragment = new FollowUpFragment();
        refundFragment.setTypeStatus(1, 3);

        fragmentList.add(noCallbackFragment);
        fragmentList.add(hasCallbackFragment);
        fragmentList.add(refundFragment);

        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count (3) keeps every page retained, so switching tabs does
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
        // The base handler runs before the tab cases. Tab ids only arrive while that tab is
        // enabled, which means it is not the current page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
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
        // Status 1, 2 and 3 select the first, second and third label, and any other value is
        // ignored. Example: refresh(2, 5) formats 5 into follow_up_overdue on tv_has_callback.
        if (status == 1) {
            tv_no_callback.setText(getString(R.string.follow_up_not_excute, size));
        } else if (status == 2) {
            tv_has_callback.setText(getString(R.string.follow_up_overdue, size));
        } else if (status == 3) {
            tv_refund.setText(getString(R.string.service_finish, size));
        }
    }

}

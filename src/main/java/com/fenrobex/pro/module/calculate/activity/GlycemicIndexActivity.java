/*
 * Screen with three tabs backed by GlycemicIndexFragment pages, labeled high, middle and low
 * through string resources. initView styles the TabLayout's tab strip with vertical dividers.
 * initData builds the fragments, hands them with the titles to TabAdapter and links the TabLayout
 * to the ViewPager so tabs and pages move together.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.TabAdapter;
import com.fenrobex.pro.module.calculate.fragment.GlycemicIndexFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GlycemicIndexActivity extends BaseActivity {
    private TabLayout tabGroup;
    private TabAdapter tabAdapter;
    private ViewPager viewPagerDrug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drug);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.small_tools_list));
    }

    @Override
    public void initView() {
        tabGroup = (TabLayout) findViewById(R.id.tabGroup);
        viewPagerDrug = (ViewPager) findViewById(R.id.viewPagerDrug);
        // The cast relies on the TabLayout's first child being the LinearLayout that holds the tab
        // views.
        LinearLayout linearLayout = (LinearLayout) tabGroup.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(ScreenUtil.px2dip(150.f));
    }

    @Override
    public void initData() {
        String[] titles = {getString(R.string.small_tools_glycemic_index_high), getString(R.string.small_tools_glycemic_index_middle),
                getString(R.string.small_tools_glycemic_index_low)};

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Pages get descending arguments: i = 0, 1, 2 yields 3, 2, 1, so the high title pairs
            // with 3 and the low title with 1.
            fragments.add(GlycemicIndexFragment.newInstance(titles.length - i));
        }
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPagerDrug.setAdapter(tabAdapter);
        tabGroup.setupWithViewPager(viewPagerDrug);
        // Both the tab and the pager are set to position 0 so the high page opens first.
        tabGroup.getTabAt(0).select();
        viewPagerDrug.setCurrentItem(0);
    }

    @Override
    public void setListener() {

    }
}

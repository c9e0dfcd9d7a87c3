/*
 * Reuses the guide pager adapter unchanged: the fragment list gives the pages, in order, and a
 * null list gives none.
 */
package com.fenrobex.pro.module.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenrobex.pro.module.login.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed screen, one fragment per tab, in list order.
 */
public class MyFragmentPagerAdapter extends ViewPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}

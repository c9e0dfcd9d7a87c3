/*
 * Pager adapter that pairs two lists by position: fragments give the pages and categories give the
 * tab titles. The page count comes from the fragment list alone, so the title lookup has to allow
 * for the two lists differing in length.
 */
package com.fenrobex.pro.module.drug.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrobex.pro.module.drug.bean.EmsDrugCategoryBean;

import java.util.List;

/**
 * Drug category tabs: one fragment per top category, titled with the category name, in the order
 * the server sent them.
 */
public class DrugTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private List<EmsDrugCategoryBean> categories;

    public DrugTabAdapter(FragmentManager fm, List<Fragment> fragments, List<EmsDrugCategoryBean> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // No bounds check, since the pager asks only for positions below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of a crash.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // categories may be null or shorter than the fragments, so a missing title becomes "". For
        // example, 4 fragments and 3 categories give an empty fourth tab title.
        if (categories == null || position >= categories.size()) {
            return "";
        }
        String name = categories.get(position).getCategoryName();
        return name == null ? "" : name;
    }
}

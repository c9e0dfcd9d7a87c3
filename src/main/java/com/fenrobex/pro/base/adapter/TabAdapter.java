/*
 * Pairs FragmentViewPagerAdapter's pages with titles from a fixed array.
 */
package com.fenrobex.pro.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** Fragment pages with a tab title each (titles[i] names page i), for a TabLayout. */
public class TabAdapter extends FragmentViewPagerAdapter {

    private final String[] titles;

    public TabAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than pages: a page with no title, or any page when the array
        // is null, gets an empty string.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}

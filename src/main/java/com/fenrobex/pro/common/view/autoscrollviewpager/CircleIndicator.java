/*
 * Builds one round dot view per item inside an external LinearLayout and keeps the highlighted dot
 * in step with the pager. init needs the pager, the dot group and a positive count set beforehand,
 * otherwise it does nothing. It then registers a page listener that maps every selected position
 * back to a dot with modulo. That way a looping pager with a huge page count still lights dot
 * position % itemsCount.
 */
package com.fenrobex.pro.common.view.autoscrollviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Page dots under a banner pager: one dot per banner in the given dot group, the current one
 * highlighted. Set the pager, the dot group and the count, then call init().
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;
    private LinearLayout dotGroup;
    private int itemsCount;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setPageDotGroup(LinearLayout dotGroup) {
        this.dotGroup = dotGroup;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public void init() {
        if (dotGroup == null || viewPager == null || itemsCount <= 0) {
            return;
        }
        dotGroup.removeAllViews();
        // 6dp in pixels; each dot also gets half that as left and right margin, so neighbouring
        // dots are 6dp apart edge to edge.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < itemsCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dotGroup.addView(dot, lp);
        }
        // Marks the dot for the pager's position at setup time; a looping pager started at 1000
        // with 3 items lights dot 1.
        select(viewPager.getCurrentItem() % itemsCount);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position % itemsCount);
            }
        });
    }

    private void select(int index) {
        for (int i = 0; i < dotGroup.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The other dots get white at half alpha; every selection gives each dot a new oval
            // drawable.
            d.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
            dotGroup.getChildAt(i).setBackgroundDrawable(d);
        }
    }
}

/*
 * Shows a doctor's appointment-service orders as three swipeable pages: waiting for a return
 * visit, finished, and refunded. A row of three tabs sits above a ViewPager. Tapping a tab moves
 * the pager to that page, and the page-change listener then restyles all three tabs. initData
 * builds the three fragments in page order. refresh(type, count) rewrites one tab label with a
 * count. The title's right button opens OrderServiceSettingActivity.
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
import com.fenrobex.pro.module.studio.fragment.TelConsultNewFragment;

import java.util.ArrayList;

public class OrderServiceActivity extends BaseActivity {
    /**
     * Page 1 (status 2) and page 2 (status 3); both use ConsultFragment, while page 0 uses a
     * different fragment class.
     */
    private ConsultFragment hasCallbackFragment, refundFragment;
    private TelConsultNewFragment noCallbackFragment;
    private ArrayList<Fragment> fragmentList;
    private ViewPager viewPager;
    /**
     * Each tab layout must have a TextView as child 0 and an indicator view as child 1, because
     * the page listener casts and toggles those children by index.
     */
    private RelativeLayout rl_no_callback, rl_has_callback, rl_refund;
    private TextView tv_no_callback, tv_has_callback, tv_refund;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_service);
        // The order matters. initView must run before initData, which sets the adapter on the
        // viewPager found there, and before setListener, which attaches click handlers to the tab
        // layouts.
        initTitle();
        initView();
        initData();
        setListener();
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
        setTitle(getString(R.string.order_service_title));
        setTitleRight(getString(R.string.genetic_setting));
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.free_consult_viewpager);
        rl_no_callback = (RelativeLayout) findViewById(R.id.rl_no_callback);
        rl_has_callback = (RelativeLayout) findViewById(R.id.rl_has_callback);
        rl_refund = (RelativeLayout) findViewById(R.id.rl_refund);
        tv_no_callback = (TextView) findViewById(R.id.tv_no_callback);
        tv_has_callback = (TextView) findViewById(R.id.tv_has_callback);
        tv_refund = (TextView) findViewById(R.id.tv_refund);
        // Every label starts with a count of 0 until refresh supplies a real number.
        tv_no_callback.setText(getString(R.string.service_wait_visit, 0));
        tv_has_callback.setText(getString(R.string.service_finish, 0));
        tv_refund.setText(getString(R.string.service_back, 0));
        // Page 0 is shown first, so its tab starts disabled; a disabled view fires no click, which
        // stops the current tab from being tapped again.
        rl_no_callback.setEnabled(false);
        rl_has_callback.setEnabled(true);
        rl_refund.setEnabled(true);

        // The selected tab uses the title-bar color; the other tabs use a fixed dark grey.
        final int selectedColor = ResLoader.Color(this,
                R.color.default_titlebar);
        final int normalColor = Color.parseColor("#333333");

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each branch sets the same three things for every tab: text color, indicator
                // visibility (child 1), and enabled state. The selected tab is highlighted and
                // disabled, and the others are reset. The final else covers position 2.
                if (position == 0) {
                    ((TextView) rl_no_callback.getChildAt(0))
                            .setTextColor(selectedColor);
                    ((TextView) rl_has_callback.getChildAt(0))
                            .setTextColor(normalColor);
                    ((TextView) rl_refund.getChildAt(0))
                            .setTextColor(normalColor);
                    rl_no_callback.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_has_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_refund.getChildAt(1).setVisibility(View.GONE);
                    rl_no_callback.setEnabled(false);
                    rl_has_callback.setEnabled(true);
                    rl_refund.setEnabled(true);
                } else if (position == 1) {
                    ((TextView) rl_no_callback.getChildAt(0))
                            .setTextColor(normalColor);
                    ((TextView) rl_has_callback.getChildAt(0))
                            .setTextColor(selectedColor);
                    ((TextView) rl_refund.getChildAt(0))
                            .setTextColor(normalColor);
                    rl_no_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_has_callback.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_refund.getChildAt(1).setVisibility(View.GONE);
                    rl_no_callback.setEnabled(true);
                    rl_has_callback.setEnabled(false);
                    rl_refund.setEnabled(true);
                } else {
                    ((TextView) rl_no_callback.getChildAt(0))
                            .setTextColor(normalColor);
                    ((TextView) rl_has_callback.getChildAt(0))
                            .setTextColor(normalColor);
                    ((TextView) rl_refund.getChildAt(0))
                            .setTextColor(selectedColor);
                    rl_no_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_has_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_refund.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_no_callback.setEnabled(true);
                    rl_has_callback.setEnabled(true);
                    rl_refund.setEnabled(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<Fragment>();

        // All three fragments get 3 as their first setTypeStatus argument. The second argument is
        // 1, 2 and 3 in page order, matching the type values that refresh accepts.
        noCallbackFragment = new TelConsultNewFragment();
        noCallbackFragment.setTypeStatus(3, 1);
        hasCallbackFragment = new ConsultFragment();
        hasCallbackFragment.setTypeStatus(3, 2);
        refundFragment = new ConsultFragment();
        refundFragment.setTypeStatus(3, 3);
        // Adding order fixes the page positions 0, 1 and 2. Both onClick's setCurrentItem indices
        // and the listener's branches assume this order.
        fragmentList.add(noCallbackFragment);
        fragmentList.add(hasCallbackFragment);
        fragmentList.add(refundFragment);

        viewPager.setAdapter(new FragmentViewPagerAdapter(
                getSupportFragmentManager(), fragmentList));
        // The offscreen limit equals the page count (3), so once a page is created it is kept
        // alive rather than rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void setListener() {
        rl_has_callback.setOnClickListener(this);
        rl_no_callback.setOnClickListener(this);
        rl_refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The tab ids map to pages 0–2. The pager's listener, not this method, updates the tab
        // styling.
        switch (view.getId()) {
            case R.id.rl_no_callback:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_has_callback:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rl_refund:
                viewPager.setCurrentItem(2);
                break;
            // btn_right is the title's right button, whose label is set in initTitle. It opens the
            // service settings screen.
            case R.id.btn_right:
                skip(OrderServiceSettingActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * The type selects the tab: 1 for waiting, 2 for finished, 3 for refunded. Any other value is
     * ignored. For example, refresh(2, 5) formats the finished label with 5 and leaves the other
     * labels unchanged.
     */
    public void refresh(int type, int count) {
        if (type == 1) {
            tv_no_callback.setText(getString(R.string.service_wait_visit, count));
        } else if (type == 2) {
            tv_has_callback.setText(getString(R.string.service_finish, count));
        } else if (type == 3) {
            tv_refund.setText(getString(R.string.service_back, count));
        }
    }
}

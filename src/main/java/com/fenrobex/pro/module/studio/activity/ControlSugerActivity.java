/*
 * Shows one ViewPager with three ControlSugerFragment pages: in service, finished and refunding.
 * Three header layouts act as tabs above it. Tapping a header moves the pager to that page, and
 * the page-change listener then restyles all three headers. A header is restyled by its label
 * colour, the visibility of its indicator and whether it is enabled. The title's right button
 * opens ControlSugerSettingActivity, and the public refresh method updates the count shown in each
 * header.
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
import com.fenrobex.pro.module.studio.fragment.ControlSugerFragment;

import java.util.ArrayList;

/**
 * @Description: 管理管家
 */
public class ControlSugerActivity extends BaseActivity {

    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private ControlSugerFragment onServiceFragment;
    private ControlSugerFragment overFragment;
    private ControlSugerFragment refundFragment;
    /**
     * Each header layout must hold its label TextView as child 0 and its selection indicator as
     * child 1, because onPageSelected casts and toggles the children by those positions.
     */
    private RelativeLayout rl_no_callback, rl_has_callback, rl_refund;
    private TextView tv_no_callback, tv_has_callback, tv_refund;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_control_suger);
        // initView must run before initData, which sets the adapter on viewPager, and before
        // setListener, which registers the header layouts for clicks.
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
        setTitle(getString(R.string.control_suger_title));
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
        // Every count starts at 0 and is replaced later through refresh.
        tv_no_callback.setText(getString(R.string.in_service, 0));
        tv_has_callback.setText(getString(R.string.service_finish, 0));
        tv_refund.setText(getString(R.string.service_back, 0));

        // These enabled states match page 0, because ViewPager does not call onPageSelected for
        // the page shown first. A disabled header ignores clicks, so tapping the current tab does
        // nothing.
        rl_no_callback.setEnabled(false);
        rl_has_callback.setEnabled(true);
        rl_refund.setEnabled(true);

        // Both colours are resolved once and captured by the listener below.
        final int selectedColor = ResLoader.Color(ControlSugerActivity.this, R.color.default_titlebar);
        final int normalColor = Color.parseColor("#333333");
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each branch highlights one header: its label gets the selected colour, its
                // indicator is shown and it is disabled. The other two headers get the normal
                // colour, a hidden indicator and are enabled. Any position other than 0 or 1 is
                // treated as the refund page.
                if (position == 0) {
                    ((TextView) rl_no_callback.getChildAt(0)).setTextColor(selectedColor);
                    ((TextView) rl_has_callback.getChildAt(0)).setTextColor(normalColor);
                    ((TextView) rl_refund.getChildAt(0)).setTextColor(normalColor);
                    rl_no_callback.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_has_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_refund.getChildAt(1).setVisibility(View.GONE);
                    rl_no_callback.setEnabled(false);
                    rl_has_callback.setEnabled(true);
                    rl_refund.setEnabled(true);
                } else if (position == 1) {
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
                    rl_no_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_has_callback.getChildAt(1).setVisibility(View.GONE);
                    rl_refund.getChildAt(1).setVisibility(View.VISIBLE);
                    rl_no_callback.setEnabled(true);
                    rl_has_callback.setEnabled(true);
                    rl_refund.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        // The second setTypeStatus argument, 1 to 3, equals the page position plus one and the
        // type accepted by refresh. The first argument, 4, is the same for all three fragments.
        onServiceFragment = new ControlSugerFragment();//在服务中
        onServiceFragment.setTypeStatus(4, 1);
        overFragment = new ControlSugerFragment();//已结束
        overFragment.setTypeStatus(4, 2);
        refundFragment = new ControlSugerFragment();//退款中
        refundFragment.setTypeStatus(4, 3);

        fragmentList.add(onServiceFragment);
        fragmentList.add(overFragment);
        fragmentList.add(refundFragment);
        // Pager positions follow the list order: 0 is in service, 1 is finished and 2 is
        // refunding.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not rebuild any of them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public void setListener() {
        rl_has_callback.setOnClickListener(this);
        rl_no_callback.setOnClickListener(this);
        rl_refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Header clicks only move the pager; the restyling happens in onPageSelected, which
            // setCurrentItem triggers when the page changes.
            case R.id.rl_no_callback:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_has_callback:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rl_refund:
                viewPager.setCurrentItem(2);
                break;
            // btn_right opens the settings screen; its text is set by setTitleRight in initTitle.
            case R.id.btn_right:
                skip(ControlSugerSettingActivity.class, false);
                break;
        }
    }

    /**
     * Types 1, 2 and 3 update the in-service, finished and refund labels, and any other type is
     * ignored. For example, refresh(2, 5) formats 5 into service_finish and shows the result on
     * tv_has_callback.
     */
    public void refresh(int type, int count) {
        if (type == 1) {
            tv_no_callback.setText(getString(R.string.in_service, count));
        } else if (type == 2) {
            tv_has_callback.setText(getString(R.string.service_finish, count));
        } else if (type == 3) {
            tv_refund.setText(getString(R.string.service_back, count));
        }
    }
}

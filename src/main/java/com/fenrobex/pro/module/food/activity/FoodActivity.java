/*
 * Hosts three food tabs in a ViewPager and a search button in the title bar. onCreate sets the
 * layout first because every later step looks up views in it, then runs title, view, data and
 * listener setup. initData puts one fragment per tab behind a TabAdapter and links the TabLayout
 * to the pager. A tab listener keeps foodKind in step with the selected tab, and the search button
 * reads foodKind to choose the search mode it passes to DFSearchActivity.
 */
package com.fenrobex.pro.module.food.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.TabAdapter;
import com.fenrobex.pro.module.drug.activity.DFSearchActivity;
import com.fenrobex.pro.module.food.fragment.FoodCookBookCategoryListFragment;
import com.fenrobex.pro.module.food.fragment.FoodListCategoryFragment;
import com.fenrobex.pro.module.food.fragment.FoodRecipeCategoryListFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食
 */
public class FoodActivity extends BaseActivity {
    private TabLayout tabGroup;
    private ViewPager viewPagerDrug;
    private TabAdapter tabAdapter;
    private FoodListCategoryFragment foodListFragment;
    private FoodCookBookCategoryListFragment cookListFragment;
    private FoodRecipeCategoryListFragment recipeListFragment;
    private int foodKind = 0;// 当前食物的种类 0：食材 1：菜谱 2：食谱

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
        setTitle(getString(R.string.food_title));

        LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // The click listener is set on the whole right-hand title layout, so a tap on the added
        // search image or on anything else inside that layout starts the search.
        LinearLayout mPullLayout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
        rightParam.setMargins(3, 3, 3, 3);
        ImageView view = new ImageView(this);
        view.setBackgroundResource(R.drawable.patient_home_search);
        mPullLayout.addView(view, rightParam);
        mPullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // foodKind 0 sends SEARCH_KEY 7 and 1 sends 8; any other value, including tab 2,
                // sends 9, and SEARCH_KIND is always 0 here.
                if (foodKind == 0) {
                    bundle.putInt("SEARCH_KEY", 7);
                } else if (foodKind == 1) {
                    bundle.putInt("SEARCH_KEY", 8);
                } else {
                    bundle.putInt("SEARCH_KEY", 9);
                }
                bundle.putInt("SEARCH_KIND", 0);
                skip(DFSearchActivity.class,bundle,false);
            }
        });
        mPullLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText(getString(R.string.basic_back));

        tabGroup = (TabLayout) findViewById(R.id.tabGroup);
        viewPagerDrug = (ViewPager) findViewById(R.id.viewPagerDrug);

        // This assumes the TabLayout's first child is a LinearLayout holding the tabs, so the cast
        // fails if that structure differs; dividers are drawn only between tabs.
        LinearLayout v = (LinearLayout) tabGroup.getChildAt(0);
        v.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        v.setDividerDrawable(getResources().getDrawable(R.drawable.layout_divider_vertical));
        v.setDividerPadding(ScreenUtil.px2dip(150.0F));
    }

    @Override
    public void initData() {
        String[] strings = new String[]{getString(R.string.food_material), getString(R.string.food_menu), getString(R.string.food_recipe)};
        foodListFragment = new FoodListCategoryFragment();
        cookListFragment = new FoodCookBookCategoryListFragment();
        recipeListFragment = new FoodRecipeCategoryListFragment();
        List<Fragment> list = new ArrayList<>();
        list.add(foodListFragment);
        list.add(cookListFragment);
        list.add(recipeListFragment);
        // Fragment order must match the titles array (index 0 material, 1 menu, 2 recipe), and
        // foodKind's positions refer to the same indexes.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), list, strings);
        viewPagerDrug.setAdapter(tabAdapter);
        tabGroup.setupWithViewPager(viewPagerDrug);
        tabGroup.getTabAt(0).select();
        viewPagerDrug.setCurrentItem(0);

        // The listener is added after tab 0 is selected, so that first selection never reaches it;
        // foodKind relies on its field default of 0 to match.
        tabGroup.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                foodKind = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void setListener() {
        // onClick below receives the back button's clicks and finishes the activity; clicks from
        // any other view id are ignored.
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {
            finish();
        }
    }
}

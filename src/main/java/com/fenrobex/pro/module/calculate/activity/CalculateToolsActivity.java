/*
 * Shows a menu of tool tiles, opens the matching screen or web page when one is tapped, and loads
 * a category list from the server for a fit-or-avoid grid. initView finds tiles in four rows that
 * share one item layout, relabels three of those rows, and tags every clickable view; onClick
 * dispatches on those tags. initData sends request 100704, whose reply reaches onSuccessCallBack,
 * which stores dataList and fills the grid, or onFailureCallBack, which hides that section.
 * dataList is shared by the grid click, the header click and startActivity, which passes it on to
 * FitOrAvoidListActivity.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.util.ViewUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.calculate.adapter.CheckListCategoryAdapter;
import com.fenrobex.pro.module.calculate.bean.EmsCheckListCategoryBean;
import com.fenrobex.pro.module.calculate.response.GetCheckListCategoryResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;

/**
 *小工具
 */
public class CalculateToolsActivity extends BaseActivity {
    private TextView tv_bmi, tv_nutrient, tv_weight, tv_balance;// 健康
    private TextView tv_eliminate, tv_bloodsugar, tv_insulin, tv_kidney;// 医疗
    private TextView tv_grain, tv_vegetables, tv_fruits, tv_soybean;// 热量
    private TextView tv_milk, tv_meat, tv_nut, tv_grease, tv_calculation;// 热量
    private TextView tv_small_tools_list;
    private LinearLayout ll_healthy, ll_medical, ll_heat_first, ll_heat_second;
    private RelativeLayout rl_heat, rl_fit_or_avoid;
    private MyGridView gv_fit_or_avoid;
    private CheckListCategoryAdapter adapter;
    /**
     * Categories from the 100704 reply; null until a successful reply arrives, then read by the
     * grid click handler and the rl_fit_or_avoid branch, and passed whole to the list screen.
     */
    private ArrayList<EmsCheckListCategoryBean> dataList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_calculate_tools);
        // Views are found before the request goes out, so the grid and header that the reply
        // handlers touch already exist; listeners are attached last, once every tile field is set.
        initView();
        initData();
        initTitle();
        setListener();
    }


    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.small_tools_title));
    }

    @Override
    public void initView() {
        ll_healthy = (LinearLayout) findViewById(R.id.layout_small_tools_healthy);
        ll_medical = (LinearLayout) findViewById(R.id.layout_small_tools_medical);
        ll_heat_first = (LinearLayout) findViewById(R.id.layout_small_tools_heat_first);
        ll_heat_second = (LinearLayout) findViewById(R.id.layout_small_tools_heat_second);
        // Only the second heat row gets extra bottom padding, 14 dp passed through ViewUtil.dp2px.
        ll_heat_second.setPadding(0, 0, 0, ViewUtil.dp2px(14.0F, this));
        // The four rows reuse one item layout, so each row's four TextViews share the ids
        // tv_small_tools_bmi, _nutrient, _weight and _balance and must be looked up through the
        // row container; the healthy row keeps the layout's own text and icons.
        tv_bmi = (TextView) ll_healthy.findViewById(R.id.tv_small_tools_bmi);
        tv_nutrient = (TextView) ll_healthy.findViewById(R.id.tv_small_tools_nutrient);
        tv_weight = (TextView) ll_healthy.findViewById(R.id.tv_small_tools_weight);
        tv_balance = (TextView) ll_healthy.findViewById(R.id.tv_small_tools_balance);

        // These tags are the keys the onClick switch dispatches on; a tag changed here must be
        // changed in its matching case too.
        tv_bmi.setTag("tv_bmi");
        tv_nutrient.setTag("tv_nutrient");
        tv_weight.setTag("tv_weight");
        tv_balance.setTag("tv_balance");

        tv_eliminate = (TextView) ll_medical.findViewById(R.id.tv_small_tools_bmi);
        tv_bloodsugar = (TextView) ll_medical.findViewById(R.id.tv_small_tools_nutrient);
        tv_insulin = (TextView) ll_medical.findViewById(R.id.tv_small_tools_weight);
        tv_kidney = (TextView) ll_medical.findViewById(R.id.tv_small_tools_balance);

        tv_eliminate.setTag("tv_eliminate");
        tv_bloodsugar.setTag("tv_bloodsugar");
        tv_insulin.setTag("tv_insulin");
        tv_kidney.setTag("tv_kidney");

        // The medical row replaces the layout's text and its top compound drawable; passing null
        // for left, right and bottom leaves only the top icon.
        tv_eliminate.setText(R.string.small_tools_eliminate);
        tv_bloodsugar.setText(R.string.small_tools_bloodsugar);
        tv_insulin.setText(R.string.small_tools_insulin);
        tv_kidney.setText(R.string.small_tools_kidney);

        tv_eliminate.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_eliminate), null, null);
        tv_bloodsugar.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_bloodsugar), null, null);
        tv_insulin.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_insulin), null, null);
        tv_kidney.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_kidney), null, null);

        rl_fit_or_avoid = (RelativeLayout) findViewById(R.id.rl_fit_or_avoid);
        gv_fit_or_avoid = (MyGridView) findViewById(R.id.gv_fit_or_avoid);
        // The fit-or-avoid header is tagged so it goes through the same switch; the grid is not
        // tagged, because its clicks go through an item listener that is set only after data
        // arrives.
        rl_fit_or_avoid.setTag("rl_fit_or_avoid");

        rl_heat = (RelativeLayout) findViewById(R.id.rl_heat);
        tv_grain = (TextView) ll_heat_first.findViewById(R.id.tv_small_tools_bmi);
        tv_vegetables = (TextView) ll_heat_first.findViewById(R.id.tv_small_tools_nutrient);
        tv_fruits = (TextView) ll_heat_first.findViewById(R.id.tv_small_tools_weight);
        tv_soybean = (TextView) ll_heat_first.findViewById(R.id.tv_small_tools_balance);

        tv_milk = (TextView) ll_heat_second.findViewById(R.id.tv_small_tools_bmi);
        tv_meat = (TextView) ll_heat_second.findViewById(R.id.tv_small_tools_nutrient);
        tv_nut = (TextView) ll_heat_second.findViewById(R.id.tv_small_tools_weight);
        tv_grease = (TextView) ll_heat_second.findViewById(R.id.tv_small_tools_balance);

        rl_heat.setTag("rl_heat");
        tv_grain.setTag("tv_grain");
        tv_vegetables.setTag("tv_vegetables");
        tv_fruits.setTag("tv_fruits");
        tv_soybean.setTag("tv_soybean");

        tv_milk.setTag("tv_milk");
        tv_meat.setTag("tv_meat");
        tv_nut.setTag("tv_nut");
        tv_grease.setTag("tv_grease");

        // Both heat rows are relabeled and given new top icons the same way as the medical row.
        tv_grain.setText(R.string.small_tools_grain);
        tv_vegetables.setText(R.string.small_tools_vegetables);
        tv_fruits.setText(R.string.small_tools_fruits);
        tv_soybean.setText(R.string.small_tools_soybean);
        tv_grain.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_grain), null, null);
        tv_vegetables.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_vegetables), null, null);
        tv_fruits.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_fruits), null, null);
        tv_soybean.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_soybean), null, null);

        tv_milk.setText(R.string.small_tools_milk);
        tv_meat.setText(R.string.small_tools_meat);
        tv_nut.setText(R.string.small_tools_nut);
        tv_grease.setText(R.string.small_tools_grease);
        tv_milk.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_milk), null, null);
        tv_meat.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_meat), null, null);
        tv_nut.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_nut), null, null);
        tv_grease.setCompoundDrawablesWithIntrinsicBounds(null, ResLoader.Drawable(this, R.drawable.small_tools_grease), null, null);

        // These two sit outside the four rows, so they are found at activity level.
        tv_calculation = (TextView) findViewById(R.id.tv_small_tools_calculation);
        tv_calculation.setTag("tv_calculation");
        tv_small_tools_list = (TextView) findViewById(R.id.tv_small_tools_list);
        tv_small_tools_list.setTag("tv_small_tools_list");
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void setListener() {
        // Every tile and both headers use this activity as their listener, so all of their clicks
        // meet in onClick.
        tv_bmi.setOnClickListener(this);
        tv_nutrient.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_balance.setOnClickListener(this);

        tv_eliminate.setOnClickListener(this);
        tv_bloodsugar.setOnClickListener(this);
        tv_insulin.setOnClickListener(this);
        tv_kidney.setOnClickListener(this);

        tv_grain.setOnClickListener(this);
        tv_vegetables.setOnClickListener(this);
        tv_fruits.setOnClickListener(this);
        tv_soybean.setOnClickListener(this);

        tv_milk.setOnClickListener(this);
        tv_meat.setOnClickListener(this);
        tv_nut.setOnClickListener(this);
        tv_grease.setOnClickListener(this);

        tv_calculation.setOnClickListener(this);
        tv_small_tools_list.setOnClickListener(this);

        rl_heat.setOnClickListener(this);

        rl_fit_or_avoid.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the title's back button (btn_left) is left to it, and the
        // method returns before that view's tag is read.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            return;
        }
        // Every other view routed here must carry a tag, since getTag() is dereferenced without a
        // check; the tag string chooses the branch, and an unknown tag matches no case and does
        // nothing.
        String tag = v.getTag().toString();
        switch (tag) {
            case "tv_bmi":
                skip(BmiActivity.class, false);
                break;
            case "tv_nutrient":
                skip(NutrientActivity.class, false);
                break;
            case "tv_weight":
                skip(WeightActivity.class, false);
                break;
            case "tv_balance":
                skip(BodyFatActivity.class, false);
                break;
            case "tv_eliminate":
                skip(EliminateActivity.class, false);
                break;
            case "tv_bloodsugar":
                skip(BloodSugarActivity.class, false);
                break;
            case "tv_insulin":
                skip(InsulinActivity.class, false);
                break;
            case "tv_kidney":
                skip(KidneyActivity.class, false);
                break;
            // The eight food tiles open one shared page and differ only in the id query appended
            // after the formatted URL: grain 1, vegetables 2, fruits 3, soybean 4, milk 5, meat 6,
            // nut 7, grease 8. For example, a fruits tap loads the formatted HeatChange.html
            // address followed by ?id=3. All eight use the same title string.
            case "tv_grain":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=1", getString(R.string.small_tools_heat));
                break;
            case "tv_vegetables":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=2", getString(R.string.small_tools_heat));
                break;
            case "tv_fruits":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=3", getString(R.string.small_tools_heat));
                break;
            case "tv_soybean":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=4", getString(R.string.small_tools_heat));
                break;
            case "tv_milk":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=5", getString(R.string.small_tools_heat));
                break;
            case "tv_meat":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=6", getString(R.string.small_tools_heat));
                break;
            case "tv_nut":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=7", getString(R.string.small_tools_heat));
                break;
            case "tv_grease":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html")+"?id=8", getString(R.string.small_tools_heat));
                break;
            case "tv_calculation":
                skip(CalculateActivity.class, false);
                break;
            case "tv_small_tools_list":
                skip(GlycemicIndexActivity.class, false);
                break;
            // The heat header opens the same page without any id query.
            case "rl_heat":
                WebViewActivity2.startActivity(this, WAPI.urlFormatRemoteNew(
                        "events/fenrobex-docApp/HeatChange.html"), getString(R.string.small_tools_heat));
                break;
            case "rl_fit_or_avoid":
                // Does nothing until a successful reply has left a non-empty dataList. Otherwise
                // it marks the first category selected, clears isSelected on the rest and opens
                // the list at that category's id. Selection compares ids, so any entry that shares
                // the first entry's id is marked selected too.
                if (dataList != null && dataList.size() > 0) {
                    for (EmsCheckListCategoryBean bean : dataList) {
                        if (bean.getId() != dataList.get(0).getId()) {
                            bean.isSelected = false;
                        } else {
                            bean.isSelected = true;
                        }
                    }
                    startActivity(dataList.get(0).getId());
                }
                break;
        }
    }


    /**
     * 跳转
     *
     * @param id
     */
    private void startActivity(int id) {
        // A private overload that takes an int, separate from the framework's
        // startActivity(Intent). It sends the whole list under "content", carrying the isSelected
        // flags the caller just set, and sends the chosen id, boxed as an Integer, under "id".
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", dataList);
        bundle.putSerializable("id", id);
        skip(FitOrAvoidListActivity.class, bundle, false);
    }

    /**
     * 网络请求
     */
    private void getData() {
        // The code 100704 identifies this request both here and in getCallBack, which binds the
        // reply to GetCheckListCategoryResponseBean; the same code is matched in the success and
        // failure handlers and passed to baseCallBack.onDestroy.
        CommonRequestBean requestBean = new CommonRequestBean(100704, 0, GlobalConfig.getDoctorId());
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean, baseCallBack.getCallBack(100704, GetCheckListCategoryResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // Replies are told apart by a tag that ends in the request code, so only the 100704 reply
        // is handled here.
        if (tag.endsWith(String.valueOf(100704))) {
            GetCheckListCategoryResponseBean responseBean = (GetCheckListCategoryResponseBean) t;
            if (responseBean != null) {
                // dataList is replaced even when the new list is null or empty; in that case no
                // adapter is set, and the header click then does nothing.
                dataList = responseBean.getRecordList();
                if (dataList != null && dataList.size() > 0) {
                    adapter = new CheckListCategoryAdapter(this);
                    adapter.setData(dataList);
                    gv_fit_or_avoid.setAdapter(adapter);
                    // Each tap uses the position as an index into dataList, read when the tap
                    // happens. It marks that category selected by id, clears the rest and opens
                    // the list at that id, following the same steps as the header branch in
                    // onClick.
                    gv_fit_or_avoid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            for (EmsCheckListCategoryBean bean : dataList) {
                                if (bean.getId() != dataList.get(position).getId()) {
                                    bean.isSelected = false;
                                } else {
                                    bean.isSelected = true;
                                }
                            }
                            startActivity(dataList.get(position).getId());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String message, String tag) {
        super.onFailureCallBack(message, tag);
        if (tag.endsWith(String.valueOf(100704))) {
            // On failure both the header and the grid are hidden, so the header branch, which
            // needs dataList, cannot be reached by a tap.
            rl_fit_or_avoid.setVisibility(View.GONE);
            gv_fit_or_avoid.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback registered under 100704 after the base teardown, using the same
        // code as getData.
        baseCallBack.onDestroy(100704);
    }
}

/*
 * Screen showing check items for one category, split into a fit tab and an avoid tab. The category
 * list and starting id arrive in the launching intent's bundle, and initData requests that
 * category's items and attaches adapters for the category grid and the item list.
 * onSuccessCallBack sorts the returned records into fitList and avoidList by status and refills
 * dataList with the fit items, and the two tab headers then copy one of those lists into dataList.
 * Tapping a grid cell marks that category selected and requests its items again, and tapping a row
 * opens its link in a web view.
 */
package com.fenrobex.pro.module.calculate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.MyGridView;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.calculate.adapter.CheckListAdapter;
import com.fenrobex.pro.module.calculate.adapter.CheckListCategoryAdapter;
import com.fenrobex.pro.module.calculate.bean.EmsCheckListBean;
import com.fenrobex.pro.module.calculate.bean.EmsCheckListCategoryBean;
import com.fenrobex.pro.module.calculate.request.GetCheckListRequestBean;
import com.fenrobex.pro.module.calculate.response.GetCheckListResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;

public class FitOrAvoidListActivity extends BaseActivity {
    private CheckListCategoryAdapter categoryAdapter;
    private ArrayList<EmsCheckListCategoryBean> checkListCategoryBeans;//检查项目分类
    /**
     * Rows currently shown in the list, refilled in place from fitList or avoidList; the row click
     * handler reads it by position, so it must match what is shown.
     */
    private ArrayList<EmsCheckListBean> dataList = new ArrayList<>();
    private ArrayList<EmsCheckListBean> fitList = new ArrayList<>();
    private ArrayList<EmsCheckListBean> avoidList = new ArrayList<>();
    private CheckListAdapter listAdapter;
    private MyGridView gv_fit_or_avoid;
    private RelativeLayout rl_fit;
    private RelativeLayout rl_avoid;
    private ListView lv_fit_or_avoid;
    /**
     * Category whose items were last requested; stays 0 when the intent carries no bundle.
     */
    private int currentId;

    private int selectedColor;
    private int normalColor;
    /**
     * Grid position of the last tapped cell; -1 means none yet, so the first tap on any cell,
     * including the starting category, triggers a reload.
     */
    private int cusPos = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fit_or_avoid);
        initView();
        initData();
        initTitle();
        setListener();
    }


    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.small_tools_fit_or_avoid));
    }

    @Override
    public void initView() {
        gv_fit_or_avoid = (MyGridView) findViewById(R.id.gv_fit_or_avoid);
        rl_fit = (RelativeLayout) findViewById(R.id.rl_fit);
        rl_avoid = (RelativeLayout) findViewById(R.id.rl_avoid);
        lv_fit_or_avoid = (ListView) findViewById(R.id.lv_fit_or_avoid);

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            checkListCategoryBeans = (ArrayList<EmsCheckListCategoryBean>) bundle.getSerializable("content");
            // The value under "id" is unboxed to int, so a bundle passed here must carry an
            // integer under that key.
            currentId = (int) bundle.getSerializable("id");
        }
        selectedColor = ResLoader.Color(this, R.color.default_titlebar);
        normalColor = ResLoader.Color(this, R.color.color_text_gray_black);
        // Loads the items for the starting category; the grid's selected flags are not set here
        // and come as stored in the passed beans.
        getData(currentId);
        categoryAdapter = new CheckListCategoryAdapter(this);
        categoryAdapter.setData(checkListCategoryBeans);
        gv_fit_or_avoid.setAdapter(categoryAdapter);
        listAdapter = new CheckListAdapter(this);
        listAdapter.setData(dataList);
        lv_fit_or_avoid.setAdapter(listAdapter);
    }

    @Override
    public void setListener() {
        gv_fit_or_avoid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the same cell twice in a row is ignored, so no duplicate request is
                // sent.
                if (cusPos != i) {
                    currentId = checkListCategoryBeans.get(i).getId();
                    // Every bean whose id equals the chosen one is flagged selected and all others
                    // cleared, so the grid highlights one category when ids are distinct.
                    for (EmsCheckListCategoryBean emsCheckListCategoryBean : checkListCategoryBeans) {
                        if (emsCheckListCategoryBean.getId() == currentId) {
                            emsCheckListCategoryBean.isSelected = true;
                        } else {
                            emsCheckListCategoryBean.isSelected = false;
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    getData(currentId);
                    cusPos = i;
                }
            }
        });
        lv_fit_or_avoid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows without a link do nothing when tapped.
                if (!TextUtils.isEmpty(dataList.get(i).getCheckUrl())) {
                    WebViewActivity2.startActivity(FitOrAvoidListActivity.this, dataList.get(i).getCheckUrl(), dataList.get(i).getCheckTitle());
                }
            }
        });

        rl_fit.setOnClickListener(this);
        rl_avoid.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // Each tab header has a TextView as child 0 and an indicator as child 1; the chosen
            // tab is colored, shows its indicator and is disabled so tapping it again does
            // nothing, while the other tab is re-enabled.
            case R.id.rl_fit:
                ((TextView) rl_fit.getChildAt(0)).setTextColor(selectedColor);
                ((TextView) rl_avoid.getChildAt(0)).setTextColor(normalColor);
                rl_fit.getChildAt(1).setVisibility(View.VISIBLE);
                rl_fit.setSelected(true);
                rl_fit.setEnabled(false);
                rl_avoid.getChildAt(1).setVisibility(View.GONE);
                rl_avoid.setSelected(false);
                rl_avoid.setEnabled(true);
                if (fitList != null) {
                    dataList.clear();
                    dataList.addAll(fitList);
                    listAdapter.notifyDataSetChanged();
                }
                break;
            // Mirror of the fit case, showing the avoid items instead.
            case R.id.rl_avoid:
                ((TextView) rl_fit.getChildAt(0)).setTextColor(normalColor);
                ((TextView) rl_avoid.getChildAt(0)).setTextColor(selectedColor);
                rl_fit.getChildAt(1).setVisibility(View.GONE);
                rl_fit.setSelected(false);
                rl_fit.setEnabled(true);
                rl_avoid.getChildAt(1).setVisibility(View.VISIBLE);
                rl_avoid.setSelected(true);
                rl_avoid.setEnabled(false);
                if (avoidList != null) {
                    dataList.clear();
                    dataList.addAll(avoidList);
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void getData(int categoryId) {
        // The number 100705 keys this request, is matched in onSuccessCallBack through the tag
        // suffix and is handed to baseCallBack in onDestroy, so all three must stay in step.
        GetCheckListRequestBean getCheckListRequestBean = new GetCheckListRequestBean(100705, categoryId, 0);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(getCheckListRequestBean, baseCallBack.getCallBack(100705, GetCheckListResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T response, String requestTag) {
        super.onSuccessCallBack(response, requestTag);
        // Only responses whose tag ends with the request number are handled here; others get only
        // the base class handling.
        if (requestTag.endsWith(String.valueOf(100705))) {
            GetCheckListResponseBean getCheckListResponseBean = (GetCheckListResponseBean) response;
            if (getCheckListResponseBean != null) {
                // Both lists are emptied first, so a category with no records leaves both tabs
                // empty instead of showing the previous category's items.
                fitList.clear();
                avoidList.clear();
                ArrayList<EmsCheckListBean> checkListBeans = getCheckListResponseBean.getRecordList();
                if (checkListBeans != null && checkListBeans.size() > 0) {
                    for (EmsCheckListBean checkBean : checkListBeans) {
                        // Status 1 goes to fit and 2 to avoid; records with any other status
                        // appear in neither tab.
                        if (checkBean.getCheckStatus() == 1) {
                            fitList.add(checkBean);
                        } else if (checkBean.getCheckStatus() == 2) {
                            avoidList.add(checkBean);
                        }
                    }
                }
                ((TextView) rl_fit.getChildAt(0)).setTextColor(selectedColor);
                ((TextView) rl_avoid.getChildAt(0)).setTextColor(normalColor);
                // These steps and the color change just above reset the view to the fit tab after
                // each load, whichever tab was open before.
                rl_fit.getChildAt(1).setVisibility(View.VISIBLE);
                rl_fit.setSelected(true);
                rl_fit.setEnabled(false);
                rl_avoid.getChildAt(1).setVisibility(View.GONE);
                rl_avoid.setSelected(false);
                rl_avoid.setEnabled(true);
                dataList.clear();
                dataList.addAll(fitList);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailureCallBack(String errorCode, String errorMessage) {
        super.onFailureCallBack(errorCode, errorMessage);
        // Only the error code is toasted; errorMessage is not shown.
        ToastUtil.showToast(errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the request number to baseCallBack when the screen goes away, matching the number
        // used in getData.
        baseCallBack.onDestroy(100705);
    }

}

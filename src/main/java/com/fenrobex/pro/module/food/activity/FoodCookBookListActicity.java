/*
 * Shows a paged list of cookbook entries for one category, and opens an entry's URL in a web view
 * when it is tapped. The category id and name come from the "data" Bundle in the launching Intent.
 * Pages are requested through getFoodData with request code 100717. onSuccessCallBack appends each
 * returned page to cookbookList, which the adapter reads directly, and advances pageNum. A header
 * pull resets to page 1, while footer and scroll-to-bottom events fetch the next page. No request
 * is sent during onCreate itself; loading starts from the refresh callbacks.
 */
package com.fenrobex.pro.module.food.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.calculate.request.GetCheckListRequestBean;
import com.fenrobex.pro.module.drug.activity.DFSearchActivity;
import com.fenrobex.pro.module.food.adapter.FoodCookBookAdapter;
import com.fenrobex.pro.module.food.bean.EmsCookbookBean;
import com.fenrobex.pro.module.food.response.GetCookBookResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;

/**
 * 菜谱类别列表
 */
public class FoodCookBookListActicity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refresh_layout;
    private ListView lv_food;
    private FoodCookBookAdapter cookBookAdapter;
    /**
     * The adapter shares this list by reference, so changes here show once notifyDataSetChanged is
     * called.
     */
    private ArrayList<EmsCookbookBean> cookbookList = new ArrayList<>();
    /**
     * The next page to request: it starts at 1, resets to 1 on a header pull, and goes up by one
     * after each non-empty page.
     */
    private int pageNum = 1;
    private int categoryId;
    private String categoryName;
    private RelativeLayout default_relative;
    private TextView de_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_food_list);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            // The "id" entry must be present, because a null Integer throws on unboxing; with no
            // bundle at all, categoryId stays 0 and the title is null.
            categoryId = (Integer) bundle.getSerializable("id");
            categoryName = (String) bundle.getSerializable("name");
        }
        setTitleLeft();
        setTitle(categoryName);

        LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout mPullLayout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
        rightParam.setMargins(3, 3, 3, 3);
        ImageView view = new ImageView(this);
        view.setBackgroundResource(R.drawable.patient_home_search);
        mPullLayout.addView(view, rightParam);
        mPullLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // SEARCH_KEY 8 matches the value FoodActivity sends for its menu tab, and
                // SEARCH_KIND carries this category's id.
                bundle.putInt("SEARCH_KEY", 8);
                bundle.putInt("SEARCH_KIND", categoryId);
                skip(DFSearchActivity.class, bundle, false);
            }
        });
        mPullLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        lv_food = (ListView) findViewById(R.id.lv_category);
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);
        de_text.setText(R.string.no_data);
    }

    @Override
    public void initData() {
        cookBookAdapter = new FoodCookBookAdapter(this);
        cookBookAdapter.setData(cookbookList);
        lv_food.setAdapter(cookBookAdapter);
        lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose cook URL is null or empty are ignored on tap.
                if (!TextUtils.isEmpty(cookbookList.get(position).getCookUrl())) {
                    WebViewActivity2.startActivity(FoodCookBookListActicity.this, cookbookList.get(position).getCookUrl(), cookbookList.get(position).getCookName());
                }
            }
        });
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void getFoodData(int cid, int pageNum) {
        BaseAPI api = RestAdapterUtils.getRestAPI(BaseAPI.class);
        // The pageNum here is the parameter, not the field. 100717 is both the request code and
        // the key the callback is registered under, and onSuccessCallBack and onDestroy reuse it.
        GetCheckListRequestBean getCheckListRequestBean = new GetCheckListRequestBean(100717, cid, pageNum);
        api.requestPostBaseV4(getCheckListRequestBean, baseCallBack.getCallBack(100717, GetCookBookResponseBean.class));
    }

    @Override
    public <T> void onSuccessCallBack(T o, String key) {
        super.onSuccessCallBack(o, key);
        // Only keys ending in the request code are handled here; any other response goes to the
        // base class only.
        if (key.endsWith(String.valueOf(100717))) {
            // Page 1 means a fresh load, so old rows are dropped before the new page is added. For
            // example, a header pull after three loaded pages clears them and leaves only the new
            // first page.
            if (pageNum == 1) {
                cookbookList.clear();
            }

            // Both refresh indicators are completed, whichever one started the request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            GetCookBookResponseBean getCookBookResponseBean = (GetCookBookResponseBean) o;
            if (getCookBookResponseBean != null) {
                ArrayList<EmsCookbookBean> list = getCookBookResponseBean.getRecordList();
                if (list != null && list.size() > 0) {
                    cookbookList.addAll(list);
                    cookBookAdapter.notifyDataSetChanged();
                    // For example, once page 1 returns rows pageNum becomes 2, so the next footer
                    // or scroll-bottom request asks for page 2.
                    pageNum++;
                    refresh_layout.setCanRefresh();
                } else {
                    refresh_layout.setCanAutoRefresh(false);// 没有数据
                    // An empty or null page stops automatic loading and shows the response's error
                    // message in the refresh view; a header pull turns auto loading back on.
                    refresh_layout.setDoneRefresh(getCookBookResponseBean.getErrMsg());
                }

                // This checks the whole loaded list, so an empty later page keeps the earlier
                // pages shown.
                if (cookbookList.isEmpty()) {
                    default_relative.setVisibility(View.VISIBLE);
                    lv_food.setVisibility(View.GONE);
                    refresh_layout.setVisibility(View.GONE);
                } else {
                    default_relative.setVisibility(View.GONE);
                    lv_food.setVisibility(View.VISIBLE);
                    refresh_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailureCallBack(String error, String key) {
        super.onFailureCallBack(error, key);
        // Any failure shows a toast and marks the pull-to-refresh views complete.
        if (refresh_layout.isHead()) {
            refresh_layout.onHeaderRefreshComplete();
        }
        if (refresh_layout.isFoot()) {
            refresh_layout.onFooterRefreshComplete();
        }
        ToastUtil.showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This uses the same 100717 code that getFoodData registers its callback under.
        baseCallBack.onDestroy(100717);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getFoodData(categoryId, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // This re-enables the auto loading that an empty page switched off, then restarts from
        // page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        getFoodData(categoryId, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int code) {
        // This requests the current pageNum, the same as a footer pull does.
        getFoodData(categoryId, pageNum);
    }
}
